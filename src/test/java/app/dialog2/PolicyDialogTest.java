/*
 * Checks the policy dialog that DodUnityPlayerActivity shows through PolicyDialogHolder. Clicking
 * all_start must call the start listener, close the dialog and store Y under prstart_key in
 * prstart_file_init. A dialog left unanswered when its activity is destroyed must be showing
 * again, bound to the next activity.
 */
package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.galrodex.unityplayer.DodUnityPlayerActivity;
import com.zaldenia.sdk.FenlaDexSdk;
import com.zaldenia.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import logging.PrefsStore;

/** The policy dialog on the game's first start: agreeing stores the consent and starts the game. */
@RunWith(RobolectricTestRunner.class)
public class PolicyDialogTest {

    @Test
    public void firstStartAsksOnce() {
        // The holder is static, so it is cleared first to make the launch look like a first start.
        PolicyDialogHolder.instance = null;
        final boolean[] started = {false};
        FenlaDexSdk.GAME_SDK.setiStartListener(() -> started[0] = true);

        Activity activity = Robolectric.buildActivity(DodUnityPlayerActivity.class).setup().get();
        UserPolicyDialog dialog = PolicyDialogHolder.getInstance().dialog;
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.all_start).performClick();
        // Advancing the main looper by 300 ms lets whatever the click posted within that time run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertTrue(started[0]);
        assertFalse(dialog.isShowing());
        assertEquals("Y", PrefsStore.getInstance().getString("prstart_file_init", "prstart_key", activity));
        // A later start asks no more.
        Robolectric.buildActivity(DodUnityPlayerActivity.class).setup();
        // Only the first dialog object is checked here; starting a second activity must not reopen
        // it.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void unansweredDialogMovesToTheNextActivity() {
        PolicyDialogHolder.instance = null;
        Robolectric.buildActivity(DodUnityPlayerActivity.class).setup().pause().stop().destroy();

        Activity next = Robolectric.buildActivity(DodUnityPlayerActivity.class).setup().get();
        UserPolicyDialog dialog = PolicyDialogHolder.getInstance().dialog;
        // The holder's dialog now uses the new activity as its context instead of the destroyed
        // one.
        assertSame(next, dialog.context);
        assertTrue(dialog.isShowing());
    }
}
