/*
 * Rounds dp to pixels: 3 dp at density 1.5 gives 5.
 */
package logging;

import android.content.Context;

public class DisplayUtil {

    public static int dpToPx(Context context, double dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
