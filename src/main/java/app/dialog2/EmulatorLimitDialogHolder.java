/*
 * Keeps one shared alert that tells the user the app cannot run here and ends the process when its
 * only button is pressed. createDialog must be called before show.
 */
package app.dialog2;

import android.app.AlertDialog;
import android.content.Context;

import com.zaldenia.sdk.R;

public class EmulatorLimitDialogHolder {
    public static EmulatorLimitDialogHolder instance;
    public AlertDialog dialog;

    /**
     * Lazy singleton; the class lock stops two threads from each creating a holder.
     */
    public static synchronized EmulatorLimitDialogHolder getInstance() {
        if (instance == null) {
            instance = new EmulatorLimitDialogHolder();
        }

        return instance;
    }


    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void createDialog(Context context) {
        if (dialog == null) {

            dialog = new AlertDialog.Builder(context)
                    .setTitle(R.string.sp_gameTips_title)
                    .setMessage(R.string.sp_emulator_limit_tips)
                    .setPositiveButton(R.string.sp_network_dialog_ok, (dialogInterface, which) -> System.exit(0))
                    .create();
            // With back presses and outside taps both disabled, the exit button is the only way to
            // leave the alert.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }


    }

}
