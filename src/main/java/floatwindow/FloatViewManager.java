/*
 * Holds one shared floating view in a static field. show creates and shows it only while the field
 * is empty, hide and collapse pass through to it, and release destroys it and clears the field.
 */
package floatwindow;

import android.content.Context;

import com.zaldenia.sdk.common.view.floatView.GameFloatView;

public class FloatViewManager {
    public static GameFloatView floatView;

    public static void show(Context context) {
        // After hide, a later show does nothing, because the field is still set until release
        // runs.
        if (floatView == null) {
            floatView = new GameFloatView(context);
            floatView.show();
        }
    }

    public static void hide() {
        if (floatView != null) {
            floatView.hide();
        }
    }

    public static void release() {
        if (floatView != null) {
            floatView.destroy();
        }
        floatView = null;
    }

    public static void collapse() {
        if (floatView != null) {
            floatView.collapse();
        }
    }
}
