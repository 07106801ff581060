/*
 * Shows a purchase-choice dialog with four tappable views. Each view opens PurchasingActivity
 * through IntentTool.setStringIntent with a state constant and then closes this dialog through
 * ActivityStack. Only open_other passes STATE_WEB. open_gp, purchasing_close and iv_close_dialog
 * all pass STATE_GOOGLE_PLAY, so dismissing the dialog leads to the same screen as the first
 * option. No presenter is created and incoming events are ignored.
 */
package com.zaldenia.sdk.model.purchasing;

import android.view.View;

import com.zaldenia.sdk.R;
import com.zaldenia.sdk.common.mvp.activity.CommonActivity;
import com.zaldenia.sdk.common.util.IntentTool;
import com.zaldenia.sdk.model.CommonPresenter;

import logging.ActivityStack;

public class PurchasingUsDialogAct extends CommonActivity<CommonPresenter> {

    public int type;

    @Override
    public void baseInit() {
        // Falls back to 0 when the launching intent carries no extra under IntentTool.strType.
        type = getIntent().getIntExtra(IntentTool.strType, 0);

        findViewById(R.id.open_gp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next screen is started first and this one finished second, so one tap hands
                // over in a single step. The same pair of calls repeats in every listener below,
                // with only the state constant changing.
                IntentTool.setStringIntent(PurchasingUsDialogAct.this,PurchasingActivity.class,PurchasingActivity.STATE_GOOGLE_PLAY);

                ActivityStack.getInstance().finishActivity(PurchasingUsDialogAct.this);
            }
        });

        findViewById(R.id.open_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentTool.setStringIntent(PurchasingUsDialogAct.this,PurchasingActivity.class,PurchasingActivity.STATE_WEB);

                ActivityStack.getInstance().finishActivity(PurchasingUsDialogAct.this);
            }
        });

        findViewById(R.id.purchasing_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentTool.setStringIntent(PurchasingUsDialogAct.this,PurchasingActivity.class,PurchasingActivity.STATE_GOOGLE_PLAY);

                ActivityStack.getInstance().finishActivity(PurchasingUsDialogAct.this);
            }
        });
        findViewById(R.id.iv_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentTool.setStringIntent(PurchasingUsDialogAct.this,PurchasingActivity.class,PurchasingActivity.STATE_GOOGLE_PLAY);

                ActivityStack.getInstance().finishActivity(PurchasingUsDialogAct.this);
            }
        });

    }

    @Override
    public Object getLayoutViewId() {
        // The layout must contain open_gp, open_other, purchasing_close and iv_close_dialog.
        // baseInit looks up each one and calls setOnClickListener on the result, which throws if
        // any is missing.
        return R.layout.purchasing_dialog_us;
    }

    @Override
    public CommonPresenter createPresenter() {
        return null;
    }

    @Override
    public void subscribeEvent(Object event) {

    }

}
