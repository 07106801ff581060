/*
 * A generic MVP activity base built on BaseActivity. It creates its presenter before
 * BaseActivity's onCreate runs, registers itself in ActivityStack, and gives default IView
 * callbacks. Most of those callbacks are empty; two status codes open full-screen dialogs through
 * IntentTool. The lifecycle callbacks log through Logger. onDestroy detaches the presenter and
 * unregisters the activity. A touch that no view consumes hides the soft keyboard.
 */
package com.zaldenia.sdk.common.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zaldenia.sdk.common.manager.LanguageManager;
import com.zaldenia.sdk.common.mvp.presenter.BasePresenter;
import com.zaldenia.sdk.common.mvp.view.IView;
import com.zaldenia.sdk.common.util.IntentTool;
import com.zaldenia.sdk.model.dialog.LoginTokenDialog;
import com.zaldenia.sdk.model.dialog.NetErrorDialog;

import logging.ActivityStack;
import logging.Logger;

public abstract class CommonActivity<T extends BasePresenter> extends BaseActivity implements IView, View.OnClickListener {
    /**
     * Assigned in onCreate from createPresenter and only read after that. It is null if
     * createPresenter returns null.
     */
    public T presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter is created before super.onCreate because BaseActivity.onCreate calls
        // baseInit. This way the presenter already exists when a subclass's baseInit runs.
        presenter = createPresenter();
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        // The saved language is applied a second time here. BaseActivity.onCreate has already
        // applied it and set the layout.
        LanguageManager.getInstance().applySavedLanguage(this);
    }

    public abstract T createPresenter();

    @Override
    public void noNetwork(String typeData) {

    }

    @Override
    public void onCompleted(String typeData) {

    }

    @Override
    public void failData(int errorCode, String msg, String typeData) {
        // Only errorCode 429 opens NetErrorDialog. Every other failure is ignored unless a
        // subclass overrides this method.
        if (errorCode == 429) {
            IntentTool.setIntent(this, NetErrorDialog.class);
        }

    }

    @Override
    public void onSuccessData(int retCode, String message, Object result, String typeData) {
        // Only retCode 10008 opens LoginTokenDialog. Subclasses that need the result must override
        // this method and should call super to keep that behaviour.
        if (retCode == 10008) {
            IntentTool.setIntent(this, LoginTokenDialog.class);

        }
    }

    @Override
    public void dismissDialog() {

    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug("common===>onStart");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Logger.debug("common===>onRestart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("common===>onResume");
    }
    @Override
    public void onPause() {
        super.onPause();
        Logger.debug("common===>onPause");
    }
    @Override
    public void onStop() {
        super.onStop();
        Logger.debug("common===>onStop");
    }

    /**
     * 点击空白位置 隐藏软键盘
     */

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager mInputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        // Activity.onTouchEvent receives only touches that no view consumed, such as taps on blank
        // space. The keyboard is hidden only on ACTION_DOWN, and only when a focused view with a
        // window token exists.
        if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            mInputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // The event is still passed to super, so hiding the keyboard does not change how the touch
        // is handled.
        return super.onTouchEvent(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This null check covers a createPresenter that returned null.
        if (null != presenter) {
            presenter.detachView();
        }
        Logger.debug("common===>onDestroy");
        // The activity is removed from ActivityStack so that the stack holds only activities that
        // have not been destroyed.
        ActivityStack.getInstance().removeActivity(this);
    }
    public void setListener(View view) {
        // A null view is ignored. Otherwise clicks are routed to this activity's onClick.
        if (view != null) view.setOnClickListener(this);
    }
}
