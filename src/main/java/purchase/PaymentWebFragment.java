package purchase;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaldenia.sdk.R;
import com.zaldenia.sdk.FenlaDexSdk;
import com.zaldenia.sdk.common.mvp.fragment.CommonFragment;
import com.zaldenia.sdk.model.CommonPresenter;

import logging.ActivityStack;

public class PaymentWebFragment extends CommonFragment<CommonPresenter> {

    public WebView webView;
    public String pendingPackage;

    @Override
    public void openNetUpdateData() {

    }

    @Override
    public int getLayoutViewId() {
        return R.layout.activity_payment;
    }

    @Override
    public void baseInit() {
        webView = rootView.findViewById(R.id.wv_pay);
        rootView.findViewById(R.id.fl_back).setOnClickListener(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);/**是否支持缩放*/
        webView.getSettings().setBuiltInZoomControls(false);/**是否显示缩放按钮*/
        webView.getSettings().setUseWideViewPort(true);/**支持viewport的meta属性*/
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);/**布局调整*/
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Page scripts can call the @JavascriptInterface methods of this fragment (onSuccess and
        // onFail) through the name "payutil".
        webView.addJavascriptInterface(this, "payutil");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps http(s) navigation inside the WebView. Other schemes go to
                // openExternalUrl, and returning true stops the WebView from trying to load them.
                // Any exception there is swallowed.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }

                // Otherwise allow the OS to handle things like tel, mailto, etc.
                try {
                    openExternalUrl(url);
                } catch (Exception e) {
                    // Just ignore
                }
                return true;
            }
        });
        // The fragment's arguments must carry a "url" string before baseInit runs.
        webView.loadUrl(getArguments().getString("url"));
    }

    private void openExternalUrl(String url) {

        try {
            Intent intent;
            if (url.startsWith("intent://")) {
                // Adding CATEGORY_BROWSABLE and clearing the component and selector make the
                // parsed intent resolve like a link opened from a browser instead of targeting a
                // named component.
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                pendingPackage = intent.getPackage();
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            startActivity(intent);
        } catch (Exception e) {
            // Any failure to parse or start the intent, including no app to handle it, leads to
            // the store fallback.
            openPendingStore(e);
        }
    }

    public final void openPendingStore(Exception e) {
        if (pendingPackage != null) {
            openStore(pendingPackage);
        }
    }

    public final void openStore(String packageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.fl_back){
            // Sets the pay status before finishing the activity.
            FenlaDexSdk.GAME_SDK.setPayStatus(4);
            ActivityStack.getInstance().finishActivity(getActivity());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @JavascriptInterface
    public void onFail(String fail){
        FenlaDexSdk.GAME_SDK.getiPurchasingListener().fail();
        ActivityStack.getInstance().finishActivity(getActivity());
    }
    @JavascriptInterface
    public void onSuccess(String success){
        FenlaDexSdk.GAME_SDK.getiPurchasingListener().success();
        ActivityStack.getInstance().finishActivity(getActivity());
    }

    @Override
    public void onSuccessData(int codeNo, String message, Object data, String successType) {
        super.onSuccessData(codeNo, message, data, successType);
        // Only googlePlayReceiptResult is handled. Code 200 reports success, any other code
        // reports failure, and the activity is finished in both cases.
        switch (successType) {
            case "googlePlayReceiptResult":
                if (codeNo == 200)
                    FenlaDexSdk.GAME_SDK.getiPurchasingListener().success();
                else {
                    FenlaDexSdk.GAME_SDK.getiPurchasingListener().fail();
                }
                ActivityStack.getInstance().finishActivity(getActivity());
                break;
        }
    }

    @Override
    public CommonPresenter createPresenter() {
        return new CommonPresenter(this, getContext());
    }
    
}
