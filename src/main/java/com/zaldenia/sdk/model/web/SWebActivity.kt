/*
 * Hosts a DWebView that loads the services URL from FenlaDexSdk's token logic, gives page scripts
 * a WebJsBridge, and handles navigation, file uploads and the back key. Navigation goes through
 * the WebViewClient: http and https links stay in the view, other links go to outside apps, and a
 * crashed renderer leads to a rebuilt view and a rerun of baseInit. For uploads, the
 * WebChromeClient stores the page's callback in uploadMessage or uploadMessageArray and launches a
 * picker under imageRequestCode or videoRequestCode. onActivityResult then answers the stored
 * callback that matches the returned code. Start and pause events resume and pause the player
 * through FenlaDexSdk.
 */
package com.zaldenia.sdk.model.web

import bridge.WebJsBridge
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.zaldenia.sdk.R
import com.zaldenia.sdk.FenlaDexSdk
import com.zaldenia.sdk.common.mvp.activity.CommonActivity
import com.zaldenia.sdk.model.CommonPresenter
import logging.ToastUtil
import java.io.File
import java.io.IOException
import wendu.dsbridge.DWebView

class SWebActivity : CommonActivity<CommonPresenter>() {

    /**
     * Nullable because the render-crash handler destroys this view and sets it to null; baseInit
     * then finds the replacement by the same id.
     */
    var webView: DWebView? = null
    var targetPackage:String? = null
    private lateinit var progressBar:ProgressBar
    var isPaused = false
    /**
     * The single-Uri callback from the older openFileChooser hooks, answered under
     * imageRequestCode.
     */
    var uploadMessage: ValueCallback<Uri>? = null
    /**
     * The array callback from onShowFileChooser, answered under videoRequestCode.
     */
    var uploadMessageArray: ValueCallback<Array<Uri>>? = null
    /**
     * 199 * 1024 * 1024 = 208,666,624 bytes; isFileSmallEnough accepts only sizes strictly below
     * this.
     */
    val MAX_VIDEO_SIZE = 199 * 1024 * 1024 // 199MB 视频大小限制


    /**
     * This handler is passed to WebJsBridge, so any message it posts marks the activity as paused;
     * onResume clears the flag.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            isPaused = true
        }
    }

    /**
     * The request code tells onActivityResult which stored callback to answer and which result
     * path to use.
     */
    val imageRequestCode = 1
    val videoRequestCode = 2

    override fun subscribeEvent(data: Any?) {

    }

    override fun getLayoutViewId(): Any {
        return R.layout.web_service
    }

    private fun getScreenOrientation(context: Context): Int {
        return context.resources.configuration.orientation
    }

    /**
     * Runs at setup and again after a renderer crash; it looks up R.id.common_web each time, so it
     * configures whichever view currently holds that id.
     */
    override fun baseInit() {
        var url = FenlaDexSdk.GAME_SDK.tokenLogic.getCafeServicesUrl(this)

        webView = findViewById(R.id.common_web)
        progressBar = findViewById(R.id.loadProgressBar)

        webView!!.isHorizontalScrollBarEnabled = false
        webView!!.isVerticalScrollBarEnabled = false

        val bundle = intent.getBundleExtra("bundle")

        webView!!.setWebChromeClient(chromeClient)

        /**
         * 初始化js工具类，实现切片内交互逻辑
         */
        webView!!.addJavascriptObject(
            WebJsBridge(
                this,
                this,
                handler
            ),
            null
        )



        if (bundle != null) {
            val url = bundle.getString("url")!!

            if (url.indexOf("#") > 0) {
                val urlParams = HashMap<String, String>()
            }
        }

        webView!!.setWebViewClient(object : WebViewClient() {

            // Handles only a crash of the current view. That view is detached and destroyed, a new
            // DWebView with the same id and layout params is added, and baseInit reconfigures and
            // reloads it; returning true reports the crash as handled, so the app is not killed.
            // Crashes of other views fall through to the default.
            override fun onRenderProcessGone(
                view: WebView?,
                detail: RenderProcessGoneDetail?
            ): Boolean {

                if (view === webView) {
                    val viewGroup = webView!!.parent as ViewGroup
                    val layoutParams = webView!!.layoutParams
                    viewGroup.removeView(webView)
                    webView!!.destroy()
                    webView = null
                    // 重新创建和布局webview
                    val newWebView: WebView = DWebView(this@SWebActivity)
                    newWebView.id = R.id.common_web
                    // Index 0 with the old layout params puts the new view at the front of the
                    // child order, where the old one sat.
                    viewGroup.addView(newWebView, 0, layoutParams)
                    // 重新加载
                    baseInit()
                    return true
                }

                return super.onRenderProcessGone(view, detail)
            }

            // facebook 链接和非 http(s) 链接交由外部应用打开
            override fun shouldOverrideUrlLoading(
                view: WebView,
                authUrl: String
            ): Boolean {
                // The host check comes first because such links are usually https and would
                // otherwise load in the view. Returning false lets the WebView load plain http(s)
                // itself, and every other branch returns true to cancel loading in the view. For
                // example, a "tel:123" link goes to openIntentOrUrl.
                if (authUrl.contains("www.facebook.com")) {
                    openUri(authUrl)
                } else if (authUrl.startsWith("http:") || authUrl.startsWith("https:")) {
                    return false
                } else {
                    openIntentOrUrl(authUrl)
                }
                return true
            }
        })


        webView!!.loadUrl(url)
    }

    var chromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            if (newProgress == 100) {
                progressBar.visibility = View.GONE //加载完网页进度条消失
            } else {
                // The bar is shown again only when it is INVISIBLE; in every other state only its
                // progress value changes.
                if (View.INVISIBLE == progressBar.visibility) {  //开始加载网页时显示进度条
                    progressBar.visibility = View.VISIBLE
                }
                progressBar.progress = newProgress      //设置进度值
            }
            super.onProgressChanged(view, newProgress)
        }

        override fun onShowFileChooser(
            mWebView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: WebChromeClient.FileChooserParams?
        ): Boolean {
            // On API 33 and later, the system photo picker replaces the activity's own intent
            // property, and the first accept type becomes the MIME type. The result returns under
            // videoRequestCode, so it takes the array path with the size check. Older versions use
            // the private GET_CONTENT chooser below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                uploadMessageArray = filePathCallback
                // 替换当前 Activity 的 intent 为系统图片选择器
                intent = Intent(MediaStore.ACTION_PICK_IMAGES)
                intent.type = fileChooserParams!!.acceptTypes[0]
                startActivityForResult(intent, videoRequestCode)
            } else {
                this@SWebActivity.openFileChooser(
                    filePathCallback,
                    fileChooserParams!!.acceptTypes[0]
                )
            }
            // Returning true tells the WebView that the app will call filePathCallback itself.
            return true
        }

        fun openFileChooser(uploadMsg: ValueCallback<Uri>?) {
            uploadMessage = uploadMsg

            val i = Intent(Intent.ACTION_GET_CONTENT)
            i.addCategory(Intent.CATEGORY_OPENABLE)
            i.type = "image/*"

            startActivityForResult(
                Intent.createChooser(i, "File Chooser"),
                imageRequestCode
            )
        }

        fun openFileChooser(
            uploadMsg: ValueCallback<Uri>?, acceptType: String?
        ) {
            uploadMessage = uploadMsg

            val i = Intent(Intent.ACTION_GET_CONTENT)
            i.addCategory(Intent.CATEGORY_OPENABLE)
            i.type = "*/*"

            startActivityForResult(
                Intent.createChooser(i, "File Browser"),
                imageRequestCode
            )
        }

        // the platform's own (hidden) three-argument chooser hook
        override fun openFileChooser(
            uploadMsg: ValueCallback<Uri>?, acceptType: String?,
            capture: String?
        ) {
            uploadMessage = uploadMsg

            val i = Intent(Intent.ACTION_GET_CONTENT)
            i.addCategory(Intent.CATEGORY_OPENABLE)
            i.type = "image/*"

            startActivityForResult(
                Intent.createChooser(i, "File Chooser"),
                imageRequestCode
            )
        }
    }

    /**
     * Wraps a GET_CONTENT request in ACTION_CHOOSER, so the user picks the providing app each
     * time; the request travels in EXTRA_INTENT.
     */
    private fun openFileChooser(
        filePathCallback: ValueCallback<Array<Uri>>?,
        acceptType: String
    ) {
        uploadMessageArray = filePathCallback

        val contentIntent = Intent(Intent.ACTION_GET_CONTENT)
        contentIntent.addCategory(Intent.CATEGORY_OPENABLE)
        contentIntent.type = acceptType

        val chooserIntent = Intent(Intent.ACTION_CHOOSER)
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentIntent)
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser")

        startActivityForResult(chooserIntent, videoRequestCode)
    }

    private fun openUri(uri: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        startActivity(intent)
    }

    private fun openIntentOrUrl(uri: String) {
        try {
            val intent = if (uri.startsWith("intent://")) {
                val parsedIntent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME)
                parsedIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                parsedIntent.component = null
                parsedIntent.selector = null
                // ANDing with the inverse of the four grant flags clears exactly those bits and
                // keeps every other flag the link set.
                parsedIntent.flags = parsedIntent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                        Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                        Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
                targetPackage = parsedIntent.getPackage()
                parsedIntent
            } else {
                Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            }
            // Any exception, such as a malformed link or no app to handle it, is swallowed, so the
            // tap does nothing.
            startActivity(intent)
        } catch (e: Exception) {
        }
    }


    override fun onClick(v: View?) {
        super.onClick(v)
    }

    override fun createPresenter(): CommonPresenter {

        return CommonPresenter(this, null)
    }

    /**
     * Reads the SIZE column of the first row. A null uri gives no cursor and returns true. A 250
     * MB file gives 262,144,000 bytes, which is not below the limit, so the method returns false.
     */
    fun isFileSmallEnough(uri: Uri?): Boolean {
        val projection =
            arrayOf<String>(MediaStore.Video.Media.SIZE)
        val cursor = if (uri != null) getContentResolver().query(
            uri,
            projection,
            null,
            null,
            null
        ) else null
        // A provider that gives no cursor, or no row, tells no size: the file is let through.
        if (cursor == null || !cursor.moveToFirst()) {
            cursor?.close()
            return true
        }
        val columnIndex = cursor.getColumnIndex(projection[0])
        val fileSize = cursor.getLong(columnIndex)
        cursor.close()

        return fileSize < MAX_VIDEO_SIZE
    }

    override fun onSuccessData(code: Int, msg: String?, data: Any?, tag: String?) {
        super.onSuccessData(code, msg, data, tag)
        if (tag == "adsRecord") {
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or empty pick passes null to the callback and clears it. Otherwise the image
        // is decoded, its "_data" path is looked up, and a file Uri for that path is sent to the
        // callback.
        if (requestCode == imageRequestCode) {
            if (uploadMessage == null) {
                return
            }
            val result = if (data != null && resultCode == Activity.RESULT_OK) data.data else null
            if (result == null) {
                uploadMessage!!.onReceiveValue(result)
                uploadMessage = null
                return
            }
            val resolver = contentResolver
            try {
                val uri = data!!.data
                // The decoded bitmap is discarded. The call matters only because an IOException
                // from it skips the rest of this block.
                MediaStore.Images.Media.getBitmap(resolver, uri)
                val cursor = managedQuery(uri, arrayOf("_data"), null, null, null)
                val columnIndex = cursor.getColumnIndexOrThrow("_data")
                cursor.moveToFirst()
                val path = cursor.getString(columnIndex)
                val fileUri = Uri.fromFile(File(path))
                uploadMessage!!.onReceiveValue(fileUri)
            } catch (e: IOException) {
            }
        } else if (requestCode == videoRequestCode) {
            if (uploadMessageArray == null) {
                return
            }
            val result = if (data != null && resultCode == Activity.RESULT_OK) data.data else null
            if (result != null) {
                if (isFileSmallEnough(result)) {
                    uploadMessageArray!!.onReceiveValue(arrayOf(result))
                } else {
                    ToastUtil.show(this, getString(R.string.sp_video_oversize))
                    uploadMessageArray!!.onReceiveValue(arrayOf<Uri>())
                }
            } else {
                uploadMessageArray!!.onReceiveValue(arrayOf<Uri>())
            }
            uploadMessageArray = null
        }
    }

    override fun onResume() {
        super.onResume()
        if (isPaused) {
            isPaused = false
        }
    }

    override fun onStart() {
        super.onStart()
        runOnUiThread(Runnable {
            // Posting to the UI thread keeps the player call on the main thread.
            FenlaDexSdk.GAME_SDK.fenlaDexSdkLogic.resumeUnityPlayer(this)
        })
    }

    public override fun onPause() {
        super.onPause()
        runOnUiThread(Runnable {
            FenlaDexSdk.GAME_SDK.fenlaDexSdkLogic.pauseUnityPlayer(this)
        })
    }

    public override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 监听返回键。
     */
    public override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back first steps through the page history. With no history left, the activity finishes
        // and the key still goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView!!.canGoBack()) {
                webView!!.goBack()
                return true;
            } else {
                finish()
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
