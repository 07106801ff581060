package com.galrodex.unitywebview;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galrodex.unityplayer.DodUnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewPluginTest {
    @Test
    public void jsCallReachesGame() {
        DodUnityPlayerActivity activity = Robolectric.buildActivity(DodUnityPlayerActivity.class).setup().get();
        new WebViewPlugin().Init("WebViewObject");
        shadowOf(Looper.getMainLooper()).idle();

        // The page calls window.Unity.call(...): the bridge the plugin gave its WebView.
        WebView webView = findWebView(activity.findViewById(android.R.id.content));
        UnityPlayer.MESSAGES.clear();
        ((WebViewPluginInterface) shadowOf(webView).getJavascriptInterface("Unity")).call("{\"action\":\"close\"}");

        assertArrayEquals(new String[]{"WebViewObject", "CallFromJS", "{\"action\":\"close\"}"}, UnityPlayer.MESSAGES.get(0));
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView)
            return (WebView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }
}
