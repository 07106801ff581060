/*
 * Runs the launcher activity under Robolectric against SdkServer. It polls until the SDK's init
 * reply arrives, then prints the reply's status and area and the visible view tree of the activity
 * and of any showing dialog. It also prints every activity the launch started and each message
 * sent to the game. The server is stopped in finally, so it stops even when the launch throws.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.zaldenia.sdk.FenlaDexSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sdkserver.SdkServer;

/**
 * The start command (README "Start"): the host's part only. Starts the stand-in SDK server,
 * launches the manifest's launcher activity and prints the screen and the game's messages.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void start() throws Exception {
        SdkServer.start();
        try {
            Context app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The launcher is taken from the manifest's launch intent rather than named, so the
            // run follows whichever activity the manifest marks as launcher.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // the SDK's init request runs on an io thread and answers on the main thread
            for (int i = 0; i < 100 && FenlaDexSdk.GAME_SDK.getInitBean() == null; i++) {
                // The wait is capped at 100 rounds of 50 ms, about five seconds. Each round drains
                // the main looper so a reply posted there gets delivered. If no reply comes, the
                // run prints none instead of failing.
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("== SDK init reply: " + (FenlaDexSdk.GAME_SDK.getInitBean() == null ? "none"
                    : "status " + FenlaDexSdk.GAME_SDK.getInitBean().getStatus() + ", area " + FenlaDexSdk.GAME_SDK.getInitBean().getArea()));
            System.out.println("== screen: " + activity.getClass().getName());
            print(activity.getWindow().getDecorView(), "  ");
            // Only the most recent dialog is printed, and only while it is still showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog: " + dialog.getClass().getName());
                print(dialog.getWindow().getDecorView(), "  ");
            }
            // Drains the activity's queue of started intents, printing each target class.
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                System.out.println("== opened: " + next.getComponent().getClassName());
            }
            System.out.println("== messages to the game: " + UnityPlayer.MESSAGES.size());
            for (String[] m : UnityPlayer.MESSAGES) {
                // Each message is printed as receiver object, then method, then the argument in
                // parentheses.
                System.out.println("  " + m[0] + "." + m[1] + "(" + m[2] + ")");
            }
        } finally {
            SdkServer.stop();
        }
    }

    /**
     * Prints depth-first with two more spaces per level. A view that is not VISIBLE is skipped
     * together with its whole subtree, so a GONE container hides its children too.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
