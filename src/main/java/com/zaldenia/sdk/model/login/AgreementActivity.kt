/*
 * Shows an agreement page in a WebView. The page comes either from a URL passed in the intent or
 * from the URL returned by the presenter's userPolicy request. baseInit chooses between the two:
 * with a URL it loads the page directly, and without one the presenter's reply reaches
 * onSuccessData, which loads that reply's "url". The chrome client drives the progress bar for
 * both loads. Lifecycle and focus callbacks forward to the SDK logic object, which pauses and
 * resumes the Unity player around this screen.
 */
package com.zaldenia.sdk.model.login

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import com.google.gson.JsonObject
import com.zaldenia.sdk.CodeType
import com.zaldenia.sdk.R
import com.zaldenia.sdk.FenlaDexSdk
import com.zaldenia.sdk.common.manager.ConfigManager
import com.zaldenia.sdk.common.mvp.activity.CommonActivity
import com.zaldenia.sdk.model.CommonPresenter
import logging.ActivityStack
import logging.Logger
import logging.ToastUtil

class AgreementActivity : CommonActivity<CommonPresenter>() {
    var status = 0
    var startTime: Long = 0

    lateinit var backView:ImageView
    lateinit var contentWebView:WebView
    private lateinit var progressBar: ProgressBar
    override fun getLayoutViewId(): Int {
        return R.layout.layout_agree
    }

    override fun baseInit() {
        backView = findViewById(R.id.fl_back)
        contentWebView = findViewById(R.id.tv_content)
        progressBar=findViewById(R.id.loadProgressBar)
        // Clicks on the back view are routed to onClick, which closes the screen.
        setListener(backView)
        // The URL and type are read from a Bundle stored under the "bundle" extra, not from plain
        // intent extras. If that bundle is missing, url is null and the presenter path is taken.
        val bundle = intent.getBundleExtra("bundle")
        val url: String? = bundle?.getString("url")
        // A missing or empty URL falls back to asking the presenter for the policy; the page then
        // loads in onSuccessData.
        if(url==null||url.isEmpty()){
            this.presenter.userPolicy()
        }else{
            contentWebView.settings.javaScriptEnabled = true
            contentWebView.settings.useWideViewPort = true
            contentWebView.settings.loadWithOverviewMode = true
            // Outside the TW area the agreement type is passed as a query parameter
            val loadUrl = url + if (ConfigManager.CONFIG_MANAGER.sdkArea != "TW") {
                "&type=" + bundle?.getString("type")
            } else {
                ""
            }
            Logger.log(loadUrl)
            contentWebView.loadUrl(loadUrl)
        }
        // Set after both branches, so the progress bar follows both the direct load and the later
        // load started from onSuccessData.
        contentWebView.webChromeClient = chromeClient

    }

    override fun subscribeEvent(event: Any?) {}
    override fun onClick(view: View?) {
        super.onClick(view)
        if (view != null) {
            when(view.id){
                R.id.fl_back -> {
                    // Closes the screen through the shared ActivityStack instead of calling
                    // finish() here.
                    ActivityStack.getInstance().finishActivity(this)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Lifecycle callbacks already run on the UI thread, so runOnUiThread runs notifyPause at
        // once rather than posting it.
        runOnUiThread {
            notifyPause(this)
        }
    }

    override fun onStart() {
        super.onStart()
        runOnUiThread {
            notifyStart(this)
        }
    }

    override fun onSuccessData(code: Int, msg: String?, data: Any?, tag: String?) {
        super.onSuccessData(code, msg, data, tag)
        // Only code 200 is handled as data, and data is then expected to be a JsonObject with a "url"
        // string.
        if (code == 200) {
            // The cast throws if the presenter delivers anything other than a JsonObject. A
            // missing "url" key yields null, which then fails on asString.
            val json = data as JsonObject
            contentWebView.settings.javaScriptEnabled = true
            contentWebView.settings.useWideViewPort = true
            contentWebView.settings.loadWithOverviewMode = true
            // Only the page loaded from the presenter's reply gets a transparent background; the
            // direct-URL path keeps the WebView default.
            contentWebView.setBackgroundColor(Color.TRANSPARENT)
            contentWebView.background.alpha = 0
            contentWebView.loadUrl(json["url"].asString)
        } else {
            // Any other code is logged through CodeType.COMMON_TYPE and shown to the user via
            // ToastUtil.showCode.
            Logger.debug(CodeType.COMMON_TYPE.getCodeType(code))
            ToastUtil.showCode(this, code)
        }
    }

    var chromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            if (newProgress == 100) {
                progressBar.visibility=View.GONE
            } else {
                // The bar is shown again for each load, also once hidden as GONE at 100.
                if (progressBar.visibility != View.VISIBLE) {
                    progressBar.visibility = View.VISIBLE
                }
                progressBar.progress = newProgress
            }
            super.onProgressChanged(view, newProgress)
        }

    }

    /**
     * hasFocus is not passed on: every focus change, whether gained or lost, calls
     * setLogicEnabled, which always reports true.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        runOnUiThread {
            setLogicEnabled()
        }
    }

    private fun setLogicEnabled() {
        FenlaDexSdk.GAME_SDK.fenlaDexSdkLogic.onWindowFocusChanged(true)
    }

    /**
     * Called from onStart; resumes the Unity player, with this activity passed as the context.
     */
    private fun notifyStart(activity: Activity) {
        val fenlaDexSdkLogic = FenlaDexSdk.GAME_SDK.fenlaDexSdkLogic
        fenlaDexSdkLogic.resumeUnityPlayer(activity)
    }

    private fun notifyPause(activity: Activity) {
        val fenlaDexSdkLogic = FenlaDexSdk.GAME_SDK.fenlaDexSdkLogic
        fenlaDexSdkLogic.pauseUnityPlayer(activity)
    }

    override fun createPresenter(): CommonPresenter {
        // Requests such as userPolicy are made through this presenter, and their replies come back
        // in onSuccessData.
        return CommonPresenter(this, this)
    }
}
