/*
 * Activity that shows the user policy text in a dialog layout and closes itself through
 * ActivityStack when either the submit or the close button is tapped.
 */
package app.sdk.store;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zaldenia.sdk.R;
import com.zaldenia.sdk.common.manager.ConfigManager;
import com.zaldenia.sdk.common.mvp.activity.CommonActivity;
import com.zaldenia.sdk.common.util.IntentTool;
import com.zaldenia.sdk.model.CommonPresenter;

import logging.ActivityStack;

/**
 * Shows the user policy text. The submit and close buttons both finish it through ActivityStack.
 */
public class UserPolicyDialog extends CommonActivity<CommonPresenter> {

    @Override
    public void baseInit() {
        TextView contentView = findViewById(R.id.dialog_userpolicy_content);
        String strType = getIntent().getStringExtra(IntentTool.strType);
        // The text is filled in only when the intent carries a non-empty type extra; otherwise the
        // layout's own text stays.
        if(!TextUtils.isEmpty(strType)){
            // The "emaildata" placeholder gets one of two support addresses, chosen by whether the
            // API server string contains "sm".
            String policyText = ConfigManager.CONFIG_MANAGER.getSdkParam().getApiServer().contains("sm") ? getString(R.string.sp_user_policy_content).replace("emaildata", "support@first-brand.example") : getString(R.string.sp_user_policy_content).replace("emaildata", "support@second-brand.example");
            contentView.setText(policyText);
        }


        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStack.getInstance().finishActivity(UserPolicyDialog.this);
            }
        });

        findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStack.getInstance().finishActivity(UserPolicyDialog.this);
            }
        });
    }

    @Override
    public Object getLayoutViewId() {
        return R.layout.dialog_userpolicy;
    }

    /**
     * No presenter is created for this screen.
     */
    @Override
    public CommonPresenter createPresenter() {
        return null;
    }

    @Override
    public void subscribeEvent(Object event) {

    }

    /**
     * Returns false without calling the superclass, so key presses are reported as unhandled and
     * skip Activity's own key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
