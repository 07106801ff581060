/*
 * Hosts an update prompt. The "bundle" extra from the launching intent is handed, as it stands, as
 * arguments to a new UpdateNowDialogFragment, which is placed into sp_main_content. No presenter
 * is created and key presses are swallowed.
 */
package com.zaldenia.sdk.model.update;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaldenia.sdk.R;
import com.zaldenia.sdk.common.mvp.activity.CommonActivity;
import com.zaldenia.sdk.model.CommonPresenter;

import update.dialog.UpdateNowDialogFragment;

public class UpdateActivity extends CommonActivity<CommonPresenter> {

    public UpdateNowDialogFragment fragment;
    public FragmentManager fragmentManager;
    public FragmentTransaction fragmentTransaction;
    public Bundle bundle;

    @Override
    public void baseInit() {
        bundle = getIntent().getBundleExtra("bundle");
        fragment = new UpdateNowDialogFragment();
        fragment.setArguments(bundle);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // sp_main_content must exist in sp_activity_main. replace, rather than add, leaves a
        // single fragment in that container.
        fragmentTransaction.replace(R.id.sp_main_content, fragment).commit();
    }

    @Override
    public Object getLayoutViewId() {
        return R.layout.sp_activity_main;
    }

    @Override
    public CommonPresenter createPresenter() {
        return null;
    }

    @Override
    public void subscribeEvent(Object event) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is never called, so the default key handling, Back included, does not
        // run for this screen.
        return false;
    }
}
