/*
 * Shows short toasts from plain text or from string resources. Server result codes are mapped to
 * string ids through CodeType, except the deleted-account code, which gets a formatted message.
 * Every entry point does nothing when the context is null.
 */
package logging;

import android.content.Context;
import android.widget.Toast;

import com.zaldenia.sdk.CodeType;
import com.zaldenia.sdk.FenlaDexSdk;
import com.zaldenia.sdk.R;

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

    /** A server code's text; a deleted account's names the init reply's contact, as UserDeleteActivity does. */
    public static void showCode(Context context, int code) {
        if (context != null && code == CodeType.USER_DELETE.getCode()) {
            // The deleted-account text is formatted with the service account taken from the init
            // bean that the token logic returns for this context.
            show(context, context.getString(R.string.user_delete, FenlaDexSdk.GAME_SDK.getTokenLogic().getInitBean(context).getServices_account()));
        } else {
            show(context, CodeType.COMMON_TYPE.getStringId(code));
        }
    }
}
