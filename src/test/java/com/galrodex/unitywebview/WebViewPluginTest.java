/*
 * Checks WebViewPlugin inside a Robolectric-built DodUnityPlayerActivity. The JavaScript bridge
 * named "Unity" must forward page calls to the game as (object, method, payload) triples, which
 * are recorded in UnityPlayer.MESSAGES. Both the plugin's WebView and the DodWebView screen must
 * keep universal access from file URLs off. Plugin calls made from a background thread must be
 * carried out on the main looper. Each test builds the activity before calling Init, because the
 * plugin's WebView is later found under that activity's content view by findWebView.
 */
package com.galrodex.unitywebview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
        // Runs whatever Init posted to the main looper; without this the WebView may not be in the
        // view tree yet and findWebView would return null.
        shadowOf(Looper.getMainLooper()).idle();

        // The page calls window.Unity.call(...): the bridge the plugin gave its WebView.
        WebView webView = findWebView(activity.findViewById(android.R.id.content));
        // MESSAGES is static and may still hold entries from Init or from earlier tests, so it is
        // cleared to make index 0 the bridge call.
        UnityPlayer.MESSAGES.clear();
        ((WebViewPluginInterface) shadowOf(webView).getJavascriptInterface("Unity")).call("{\"action\":\"close\"}");

        // The expected triple is the game object name given to Init, the method CallFromJS, and
        // the page's JSON string passed through unchanged.
        assertArrayEquals(new String[]{"WebViewObject", "CallFromJS", "{\"action\":\"close\"}"}, UnityPlayer.MESSAGES.get(0));
    }

    @Test
    public void fileUrlsGetNoUniversalAccess() {
        DodUnityPlayerActivity activity = Robolectric.buildActivity(DodUnityPlayerActivity.class).setup().get();
        new WebViewPlugin().Init("WebViewObject");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(findWebView(activity.findViewById(android.R.id.content)).getSettings().getAllowUniversalAccessFromFileURLs());

        // Starts DodWebView the way the game would: the extras name the game object and a local
        // asset page to load.
        Intent page = new Intent(activity, DodWebView.class).putExtra("gameObject", "WebViewObject").putExtra("url", "file:///android_asset/h5/index.html");
        DodWebView h5 = Robolectric.buildActivity(DodWebView.class, page).setup().get();
        // This screen's WebView sits under the window's decor view, so the search starts there
        // instead of at android.R.id.content.
        assertFalse(findWebView(h5.getWindow().getDecorView()).getSettings().getAllowUniversalAccessFromFileURLs());
    }

    @Test
    public void gameThreadCallsRunOnUiThread() throws Exception {
        DodUnityPlayerActivity activity = Robolectric.buildActivity(DodUnityPlayerActivity.class).setup().get();
        WebViewPlugin plugin = new WebViewPlugin();
        Throwable[] thrown = new Throwable[1];
        // All three calls run on a plain thread with no looper, as the game's own thread would.
        // Any exception is stored in thrown, because an exception on another thread would not fail
        // the test.
        Thread game = new Thread(() -> {
            try {
                plugin.Init("WebViewObject");
                plugin.LoadURL("https://example.com/a");
                plugin.OpenInBrowser();
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        game.start();
        // join makes sure all three calls have returned before the looper runs the UI work they
        // posted.
        game.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(thrown[0]);
        // The browser intent's data is the URL given to LoadURL, so the order Init, LoadURL,
        // OpenInBrowser is what this check depends on.
        assertEquals("https://example.com/a", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * Depth-first search that returns the first WebView at or under view. A match in an earlier
     * child wins over later children, and null means there is no WebView anywhere in the tree.
     */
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
