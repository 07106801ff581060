/*
 * Screen asking the user to allow drawing over other apps: its button opens the system overlay
 * settings page, and no key press is handled by the activity.
 */
package app.dialog2;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import com.zaldenia.sdk.R;
import com.zaldenia.sdk.common.mvp.activity.CommonActivity;
import com.zaldenia.sdk.common.mvp.presenter.BasePresenter;

public class OverlayPermissionActivity extends CommonActivity {

    @Override
    public Object getLayoutViewId() {
        return R.layout.dialog_float;
    }

    @Override
    public void baseInit() {
        findViewById(R.id.dialog_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package URI points Settings at this app's own entry rather than at the full
                // list of apps.
                startActivityForResult(new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 0);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press is reported as unhandled, and the superclass handler is never called.
        return false;
    }

    @Override
    public void subscribeEvent(Object o) {

    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
