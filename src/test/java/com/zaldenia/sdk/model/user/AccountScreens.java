/*
 * Drives the SDK's screens under Robolectric for the account tests. startGame builds the game
 * activity and waits for init and consent. guestLogin and openCentre send the game's platform
 * calls, then use open to build the activity the SDK asked to start. told counts the entries
 * recorded in UnityPlayer.MESSAGES. Every wait goes through waitUntil, which moves the paused main
 * looper's clock forward so delayed posts run. open consumes the queue of started intents in
 * order, so an intent it passes over is gone for later callers.
 */
package com.zaldenia.sdk.model.user;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galrodex.platform.PlatformInterface;
import com.galrodex.unityplayer.DodUnityPlayerActivity;
import com.unity3d.player.UnityPlayer;
import com.zaldenia.sdk.FenlaDexSdk;
import com.zaldenia.sdk.R;
import com.zaldenia.sdk.common.manager.ConfigManager;
import com.zaldenia.sdk.model.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Steps the account tests share: start the game, log in as a guest, open screens, wait for the server. */
public final class AccountScreens {

    /** Runs the main looper (its clock too, for the screens' delays) until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        // The limit is 15 seconds of wall time, not looper time, so a condition that never holds
        // fails the test however far the idled clock has moved.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // idleFor advances the main looper's clock 100 ms and runs whatever falls due, so
            // postDelayed work runs without a real 100 ms wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The short real sleep gives other threads time to post their results before the
                // condition is checked again.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static DodUnityPlayerActivity startGame() {
        // Cleared so that told counts only what was sent from this start on.
        UnityPlayer.MESSAGES.clear();
        // setup() runs create, start, postCreate, resume and visible, so the activity's startup
        // code has run when this returns.
        DodUnityPlayerActivity game = Robolectric.buildActivity(DodUnityPlayerActivity.class).setup().get();
        // init's reply, then the GDPR consent it asks for
        waitUntil(() -> FenlaDexSdk.GAME_SDK.getInitBean() != null && ConfigManager.CONFIG_MANAGER.isAgreeGdprPolicy());
        return game;
    }

    /** The game asks for login; the player taps guest login, then "continue" on the bind-email warning. */
    public static void guestLogin() {
        PlatformInterface.GetPlatform().login();
        LoginActivity login = open(LoginActivity.class);
        // Taken before the tap so that a success message from an earlier login can't end the final
        // wait.
        int before = told("OnLoginSuccess");
        login.findViewById(R.id.tv_guest_login).performClick();
        // The continue view isn't there straight after the tap; waiting keeps the click below from
        // hitting a null view.
        waitUntil(() -> login.findViewById(R.id.tv_continue) != null);
        login.findViewById(R.id.tv_continue).performClick();
        waitUntil(() -> told("OnLoginSuccess") > before);
    }

    /** The game's "show platform user" event (13). */
    public static <T extends Activity> T openCentre(Class<T> centre) {
        // Event 13 is sent with an empty payload, then the first started activity of the given
        // class is built, skipping any others.
        PlatformInterface.GetPlatform().DealMessage(13, "");
        return open(centre);
    }

    /** Starts the next activity of this class that the program asked for. */
    public static <T extends Activity> T open(Class<T> cls) {
        Intent intent;
        do {
            // Idling first runs pending main-thread work, which may be what starts the activity.
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent from the queue, so intents of other
            // classes skipped here can't be read again.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Running out of started intents fails at once; open never waits for one to appear.
            assertNotNull("no " + cls.getSimpleName() + " started", intent);
        } while (!cls.getName().equals(intent.getComponent().getClassName()));
        // Built from the captured intent so that its extras reach the activity.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** How many times the game was told this. */
    public static int told(String method) {
        int n = 0;
        // The count runs under the list's lock, so code that also locks it can't change it in the
        // middle of the count.
        synchronized (UnityPlayer.MESSAGES) {
            for (String[] message : UnityPlayer.MESSAGES) {
                // The second element of each entry is matched, so two OnLoginSuccess entries and
                // one other give 2.
                if (method.equals(message[1])) {
                    n++;
                }
            }
        }
        return n;
    }

    /**
     * A view that isn't an EditText gives a ClassCastException, and an id missing from the layout
     * gives a NullPointerException.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The view of a dialog fragment the activity shows under this tag, once it is up. */
    public static View dialog(androidx.fragment.app.FragmentActivity activity, String tag) {
        // This waits only for the fragment to be added; requireView then throws if its view hasn't
        // been created yet.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return activity.getSupportFragmentManager().findFragmentByTag(tag).requireView();
    }

    public static boolean shows(View view, String text) {
        // Matches substrings, so "Gift" also matches a view showing "Gift for you".
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        // The search is depth-first and ends at the first match; visibility is never checked, so
        // hidden views count too.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
