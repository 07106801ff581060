/*
 * Shows the user-policy dialog, with its text and two close controls. The text is filled in only
 * when the launching intent carries a non-empty type extra, and the support email placed into it
 * depends on the configured API server.
 */
package account;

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

public class UserPolicyActivity extends CommonActivity<CommonPresenter> {
    @Override
    public CommonPresenter createPresenter() {
        // No presenter is created, so this screen works without one.
        return null;
    }

    @Override
    public void subscribeEvent(Object data) {

    }

    @Override
    public void baseInit() {
        TextView content = findViewById(R.id.dialog_userpolicy_content);
        String type = getIntent().getStringExtra(IntentTool.strType);
        if (!TextUtils.isEmpty(type)) {
            // The string resource contains the placeholder emaildata. It is replaced with one of
            // two support addresses, chosen by whether the API server string contains "sm".
            String html = getString(R.string.sp_user_policy_content);
            String apiServer = ConfigManager.CONFIG_MANAGER.getSdkParam().getApiServer();
            if (apiServer.contains("sm")) {
                html = html.replace("emaildata", "cs@southwind.example");
            } else {
                html = html.replace("emaildata", "cs@northwind.example");
            }

            content.setText(html);
        }

        // The submit and close controls both finish the activity through ActivityStack.
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStack.getInstance().finishActivity(UserPolicyActivity.this);
            }
        });

        findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStack.getInstance().finishActivity(UserPolicyActivity.this);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public Object getLayoutViewId() {
        return R.layout.dialog_userpolicy;
    }
}
