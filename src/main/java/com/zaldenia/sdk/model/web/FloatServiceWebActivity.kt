/*
 * Shows the SDK service page in a DWebView and registers the same JavaScript bridge and handler as
 * the cafe screen, but without progress or navigation buttons. baseInit gets the service URL from
 * the token logic, sets a client that leaves every link to the WebView, and loads the page. File
 * inputs open an image picker, and onActivityResult answers and clears the callback stored under
 * the matching request code. The back key walks the web history before it finishes the activity,
 * and a bridge message sets pendingReload, which onResume resets.
 */
package com.zaldenia.sdk.model.web

import bridge.WebJsBridge
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zaldenia.sdk.R
import com.zaldenia.sdk.FenlaDexSdk
import com.zaldenia.sdk.common.mvp.activity.CommonActivity
import com.zaldenia.sdk.model.CommonPresenter
import java.io.File
import java.io.IOException
import wendu.dsbridge.DWebView

class FloatServiceWebActivity : CommonActivity<CommonPresenter>() {

    /**
     * Assigned in baseInit; later uses with !! depend on that having run.
     */
    var webView: DWebView? = null
    var pendingReload = false
    var fileCallback: ValueCallback<Uri>? = null

    override fun getLayoutViewId(): Any {
        return R.layout.web
    }
    override fun baseInit() {
        // The page that loads is always this service URL from the token logic.
        val url = FenlaDexSdk.GAME_SDK.getTokenLogic().getServiceUrl(this)
        webView = findViewById<DWebView>(R.id.common_web_cafe)
        var bundle: Bundle? = intent.getBundleExtra("bundle")
        webView!!.setWebChromeClient(webChromeClient)
        // The bridge gets the activity twice plus handler, and is registered with no namespace.
        webView!!.addJavascriptObject(WebJsBridge(this,this,handler), null);

        if (bundle != null) {
            // Throws if a bundle arrives without a "url" string.
            val bundleUrl = bundle.getString("url")!!
            var hashIndex = bundleUrl.indexOf("#")
            // Only a '#' after the first character counts; for example "a#b" gives 1.
            if (hashIndex > 0) {
                val maps = HashMap<String, Any>()
            }
        }
        // The client is set before loadUrl, so it already applies to the first page.
        webView!!.setWebViewClient(UrlPassthroughWebViewClient())
        webView!!.loadUrl(url)
    }

    // Leaves link navigation to the WebView's default handling.
    class UrlPassthroughWebViewClient : WebViewClient() {
        /**
         * The super call returns false, so the WebView loads every URL itself. Unlike the cafe
         * screen, no scheme is sent out as an intent, and no back button is updated.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            return super.shouldOverrideUrlLoading(view, request)
        }
    }

    var fileCallbacks: ValueCallback<Array<Uri>>? = null
    /**
     * Request code 1 goes with fileCallback (single Uri), and 2 goes with fileCallbacks (array).
     */
    val fileRequestCode = 1
    val fileArrayRequestCode = 2


    /**
     * Bound to the looper of the constructing thread; each bridge message just marks
     * pendingReload.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            pendingReload = true
        }
    }

    override fun subscribeEvent(message: Any) {}

    var webChromeClient: WebChromeClient = object : WebChromeClient() {
        // Stores the single-Uri callback and starts an image picker with fileRequestCode.
        fun chooseFile(cb: ValueCallback<Uri>) {
            fileCallback = cb
            val i = Intent(Intent.ACTION_GET_CONTENT)
            i.addCategory(Intent.CATEGORY_OPENABLE)
            i.type = "image/*"
            startActivityForResult(Intent.createChooser(i, "File Chooser"), fileRequestCode)
        }

        // Like chooseFile, but any MIME type can be picked.
        fun browseFile(cb: ValueCallback<Uri>, accept: String) {
            fileCallback = cb
            val i = Intent(Intent.ACTION_GET_CONTENT)
            i.addCategory(Intent.CATEGORY_OPENABLE)
            i.type = "*/*"
            startActivityForResult(Intent.createChooser(i, "File Browser"), fileRequestCode)
        }

        fun chooseImageFile(cb: ValueCallback<Uri>, accept: String, media: String) {
            fileCallback = cb
            val i = Intent(Intent.ACTION_GET_CONTENT)
            i.addCategory(Intent.CATEGORY_OPENABLE)
            i.type = "image/*"
            startActivityForResult(Intent.createChooser(i, "File Chooser"), fileRequestCode)
        }

        // Ignores fileChooserParams and always opens the image picker. Returning true promises
        // that the callback will be answered from onActivityResult.
        override fun onShowFileChooser(
            webView: WebView?,
            callback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            launchImageChooser(callback)
            return true
        }

        // Only delegates to super, because this layout has no progress bar to update.
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }
    }

    /**
     * Stores the array callback first, then wraps an openable image GET_CONTENT intent in a titled
     * chooser under fileArrayRequestCode.
     */
    private fun launchImageChooser(callback: ValueCallback<Array<Uri>>?) {
        fileCallbacks = callback
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        val chooserIntent = Intent(Intent.ACTION_CHOOSER)
        chooserIntent.putExtra(Intent.EXTRA_INTENT, intent)
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser")
        startActivityForResult(chooserIntent, fileArrayRequestCode)
    }


    /**
     * No view ids are handled here beyond the base class.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
    }

    override fun onSuccessData(code: Int, msg: String?, data: Any?, type: String?) {
        super.onSuccessData(code, msg, data, type)
        when (type) {
            "adsRecord" -> {//广告记录成功
            }
            else -> {
            }
        }
    }

    override fun createPresenter(): CommonPresenter {
        return CommonPresenter(this, null)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (pendingReload) {
            pendingReload = false
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Back goes one page back while history exists; otherwise the activity finishes
                // and the result of super is returned.
                return if (webView!!.canGoBack()) {
                    webView!!.goBack()
                    true
                } else {
                    // 退出
                    finish()
                    super.onKeyDown(keyCode, event)
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == fileRequestCode) {
            // Results with no stored callback are ignored.
            if (fileCallback == null) {
                return
            }
            var result: Uri? = null
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.data
            }
            // On cancel or with no data, the callback gets null and is cleared so the page request
            // is closed.
            if (result == null) {
                fileCallback?.onReceiveValue(result)
                fileCallback = null
                return
            }
            val cr = contentResolver
            try {
                val bitmap = MediaStore.Images.Media.getBitmap(cr, intent!!.data)
                val column = "_data"
                val items = arrayOf(column)
                val cursor = managedQuery(intent.data, items, null, null, null)
                val columnIndex = cursor.getColumnIndexOrThrow(column)
                cursor.moveToFirst()
                val str = cursor.getString(columnIndex)
                val uri = Uri.fromFile(File(str))
                fileCallback?.onReceiveValue(uri)
            } catch (ex: IOException) {

            }

        } else if (requestCode == fileArrayRequestCode) {
            if (fileCallbacks == null) {
                return
            }
            var result: Uri? = null

            // Check that the response is a good one
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.data
            }
            // A picked Uri is sent as a one-element array and a cancel as an empty one, and the
            // callback is then cleared so it cannot be answered twice.
            if (result != null) {
                fileCallbacks?.onReceiveValue(arrayOf(result))
            } else {
                fileCallbacks?.onReceiveValue(arrayOf())
            }
            fileCallbacks = null
        }
    }
}
