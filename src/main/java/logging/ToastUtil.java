package logging;

import android.content.Context;
import android.widget.Toast;

import com.zaldenia.sdk.CodeType;

/**
 * Short toasts. A server code is shown through its CodeType string id.
 */
public class ToastUtil {

    public static void show(Context context, String text) {
        if (context == null) return;
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** A string id of 0 (a code with no text) shows nothing. */
    public static void show(Context context, int resId) {
        if (context == null || resId == 0) return;
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /** A server code's text. */
    public static void showCode(Context context, int code) {
        show(context, CodeType.COMMON_TYPE.getStringId(code));
    }
}
