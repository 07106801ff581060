/*
 * Shows a web page in a WebView, taking the url and title from the launching bundle, and exposes
 * this activity to the page's JavaScript as androidUtils. Through that bridge the page can start a
 * network check and receive its output in its netback function. It can also read app and role data
 * as JSON from getInfo and close the screen through onSuccess. A photo-pick result that reaches
 * onActivityResult is Base64-encoded and passed to the page's image function. Bridge methods run
 * on a WebView background thread, so calls back into the WebView are posted to the UI thread.
 */
package com.zaldenia.sdk.model.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zaldenia.sdk.R;
import com.zaldenia.sdk.common.http.HttpConfig;
import com.zaldenia.sdk.common.mvp.activity.CommonActivity;
import com.zaldenia.sdk.model.CommonPresenter;

import logging.ActivityStack;
import logging.Base64Util;
import logging.Logger;

import org.json.JSONObject;

import java.util.ArrayList;

import app.text.PingTask;
import app.text.StringCallback;

import static com.zaldenia.sdk.FenlaDexSdk.GAME_SDK;
import static com.zaldenia.sdk.common.manager.ConfigManager.CONFIG_MANAGER;

/**
 * @description:  网页
 */
public class WebActivity extends CommonActivity<CommonPresenter> {

    /**
     * onActivityResult acts only on results that carry this request code.
     */
    public static final int REQUEST_PICK_PHOTO = 1;
    /**
     * The intent extra from which getSelectedPhotos reads the chosen file paths.
     */
    public static final String PHOTOS_EXTRA_KEY = "EXTRA_SELECTED_PHOTOS";

    public WebView webView;

    public TextView titleView;

    public String url;


    /**
     * Even empty, a WebViewClient makes links and redirects load inside this WebView instead of in
     * an external browser.
     */
    public WebViewClient webViewClient = new WebViewClient() {
    };

    public WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }


    };

    /**
     * Returns null when the extra is absent; the caller checks for that.
     */
    public static ArrayList<String> getSelectedPhotos(Intent data) {
        return data.getStringArrayListExtra(PHOTOS_EXTRA_KEY);
    }

    @Override
    public void baseInit() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // The bundle must be present or getString throws. A missing url key gives null, which is
        // passed to loadUrl as it stands.
        url = bundle.getString("url");

        titleView = findViewById(R.id.title);
        titleView.setText(bundle.getString("title"));

        webView = findViewById(R.id.web);
        setListener(findViewById(R.id.fl_back));

        //启用支持Javascript
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge is registered before loadUrl, so it exists when the page's scripts first run.
        // Only methods annotated with @JavascriptInterface are reachable from the page.
        webView.addJavascriptInterface(this, "androidUtils");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        /**
         * 用于设置webView放大、缩小
         */
        webView.getSettings().setSupportZoom(false); //支持缩放，默认为true。是下面那个的前提。
        webView.getSettings().setBuiltInZoomControls(false); //设置内置的缩放控件。若为false，则该WebView不可缩放
        webView.getSettings().setUseWideViewPort(true);//将图片调整到适合webview的大小

        // 设置布局，会引起 WebView 的重新布局
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // 缩放至屏幕的大小
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(url);

    }

    /**
     * 检验网络
     */
    @JavascriptInterface
    public void checkNet(String url) {
        PingTask pingTask = new PingTask(url, null, new StringCallback() {
            @Override
            public void onResult(String textData) {
                Logger.debug("textData=" + textData);
                // the ping thread calls back here; the page gets the output as a JS string
                runOnUiThread(() -> webView.loadUrl("javascript:netback(" + JSONObject.quote(textData) + ")"));
            }
        });
        // Returns at once. The page learns the result only when netback is called, not from a
        // return value.
        pingTask.execute();
    }

    /**
     * 返回应用与角色信息的 JSON
     */
    @JavascriptInterface
    public String getInfo() {
        // All seven keys are always present. Without role info the four role keys hold empty
        // strings, so the page never has to test for missing fields.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("appId", CONFIG_MANAGER.getSdkParam().getmAppID());
        jsonObject.addProperty("gameId", CONFIG_MANAGER.getSdkParam().getGameId());
        jsonObject.addProperty("uuid", GAME_SDK.getTokenLogic().getUuid(this));
        if (GAME_SDK.getRoleInfo() != null) {
            jsonObject.addProperty("server_id", GAME_SDK.getRoleInfo().getServer_id());
            jsonObject.addProperty("server_name", GAME_SDK.getRoleInfo().getServer_name());
            jsonObject.addProperty("game_role_id", GAME_SDK.getRoleInfo().getRole_id());
            jsonObject.addProperty("game_role_name", GAME_SDK.getRoleInfo().getRole_name());
        } else {
            jsonObject.addProperty("server_id", "");
            jsonObject.addProperty("server_name", "");
            jsonObject.addProperty("game_role_id", "");
            jsonObject.addProperty("game_role_name", "");
        }
        // Returned as a JSON string, which the page has to parse itself.
        return HttpConfig.HttpConfig.getGson().toJson(jsonObject);
    }

    /**
     * 图片
     */
    @JavascriptInterface
    public void openPic() {
    }

    @Override
    public Object getLayoutViewId() {
        return R.layout.web_view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a code other than RESULT_OK, so it is ignored here, as are
        // results for other request codes.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PICK_PHOTO) {
            ArrayList<String> ephotos = getSelectedPhotos(data);
            if (ephotos != null && !ephotos.isEmpty()) {
                Logger.debug("ephotos=" + ephotos.get(0));
                // Only the first chosen path is used. decodeFile returns null for a file it cannot
                // decode as an image.
                Bitmap bitmap = BitmapFactory.decodeFile(ephotos.get(0));
                String encodedImage = Base64Util.encodeBitmap(bitmap);
                Logger.debug(encodedImage);
                // onActivityResult already runs on the UI thread, so this post only queues the
                // call behind the current work.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // the page gets the Base64 text as a JS string
                        webView.loadUrl("javascript:image(" + JSONObject.quote(encodedImage) + ")");
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // After the base handling runs, only fl_back closes the page.
        if (v.getId() == R.id.fl_back) {
            ActivityStack.getInstance().finishActivity(this);
        }
    }

    /**
     * js回调成功后关闭页面
     */
    @JavascriptInterface
    public void onSuccess(String data) {
        // Whatever data the page passes, the screen closes.
        ActivityStack.getInstance().finishActivity(this);
    }

    @Override
    public void subscribeEvent(Object event) {

    }

    @Override
    public CommonPresenter createPresenter() {
        return new CommonPresenter(this, this);
    }
}
