/*
 * Lets the user choose a payment route. Each route button starts PurchasingActivity with
 * STATE_GOOGLE_PLAY or STATE_WEB as its type and closes this screen, while the close button just
 * closes it.
 */
package com.zaldenia.sdk.model.purchasing;

import android.view.View;

import com.zaldenia.sdk.R;
import com.zaldenia.sdk.common.mvp.activity.CommonActivity;
import com.zaldenia.sdk.common.util.IntentTool;
import com.zaldenia.sdk.model.CommonPresenter;

import logging.ActivityStack;

/**
 * 支付方式选择对话框
 */

public class PurchasingDialogAct extends CommonActivity<CommonPresenter> {
    /**
     * Read from the intent in baseInit; the buttons pass fixed states rather than this value.
     */
    public int type;

    @Override
    public void subscribeEvent(Object subject) {

    }

    @Override
    public CommonPresenter createPresenter() {
        // No presenter is created, so this screen sends no requests itself.
        return null;
    }

    @Override
    public Object getLayoutViewId() {
        return R.layout.purchasing_dialog;
    }

    @Override
    public void baseInit() {
        type = getIntent().getIntExtra(IntentTool.strType, 0);
        findViewById(R.id.open_gp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state passed here becomes the type extra that PurchasingActivity.baseInit
                // sends to requestPay.
                IntentTool.setStringIntent(PurchasingDialogAct.this, PurchasingActivity.class, PurchasingActivity.STATE_GOOGLE_PLAY);
                ActivityStack.getInstance().finishActivity(PurchasingDialogAct.this);
            }
        });

        findViewById(R.id.open_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentTool.setStringIntent(PurchasingDialogAct.this, PurchasingActivity.class, PurchasingActivity.STATE_WEB);
                ActivityStack.getInstance().finishActivity(PurchasingDialogAct.this);
            }
        });

        findViewById(R.id.purchasing_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStack.getInstance().finishActivity(PurchasingDialogAct.this);
            }
        });
    }
}
