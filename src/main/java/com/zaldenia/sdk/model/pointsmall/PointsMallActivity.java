/*
 * Shows the points mall in a full-screen WebView built in code, with JavaScript on. The page
 * address is read from the SDK's init data each time the activity is created.
 */
package com.zaldenia.sdk.model.pointsmall;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaldenia.sdk.FenlaDexSdk;
import com.zaldenia.sdk.SdkConfig;

/**
 * Points mall (landscape; PointsMallProtActivity is the portrait one): the init reply's
 * score_app_url with the account query, opened from the float ball's points item and from
 * "commission" pushes.
 */
public class PointsMallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // The account query from buildDefaultPassUrl is appended to the base address as it is, and
        // no separator is added here.
        webView.loadUrl(FenlaDexSdk.GAME_SDK.getTokenLogic().getInitBean(this).getScore_app_url()
                + SdkConfig.buildDefaultPassUrl());
    }
}
