/*
 * Checks a one-time tip built by ShowLPBtmTipsBuilder for a target view. Shown, the tip is added
 * to the activity's decor view. Its close_points button removes it and calls the callback once.
 * After that dismissal, a second tip built with the same displayOneTime value is never attached.
 */
package app.showtips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldenia.sdk.R;
import com.zaldenia.sdk.common.view.showtips.ShowLPBtmTipsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowLPBtmTipsTest {
    @Test
    public void shownOnceAndNotAgainAfterDismissal() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView points = new TextView(activity);
        points.setText("points");
        activity.setContentView(points);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int[] dismissed = {0};

        ShowLPBtmTipsView tips = show(activity, points, dismissed);
        assertEquals(decor, tips.getParent());
        tips.findViewById(R.id.close_points).performClick();
        assertEquals(1, dismissed[0]);
        assertEquals(null, tips.getParent());
        // The dismissal leaves TipsFlags.enabled true, so the skip below does not come from that
        // flag being cleared.
        assertTrue(TipsFlags.enabled);

        ShowLPBtmTipsView again = show(activity, points, dismissed);
        // Built and shown again with the same settings, the tip never gets a parent.
        assertEquals(null, again.getParent());
    }

    private static ShowLPBtmTipsView show(Activity activity, TextView target, int[] dismissed) {
        ShowLPBtmTipsView tips = new ShowLPBtmTipsBuilder(activity)
                .target(target)
                .bitmapRes(R.drawable.icon_userpolicy_presss)
                .descriptionBitmapRes(R.drawable.icon_userpolicy_nochoose)
                .displayOneTime(7)
                .callback(() -> dismissed[0]++)
                .build();
        tips.show(activity);
        // The main looper is drained so anything show posted has run before the parent is checked.
        shadowOf(Looper.getMainLooper()).idle();
        return tips;
    }
}
