/*
 * An abstract base for the SDK's activities. In onCreate it applies the saved language, sets the
 * content view from whatever the subclass returns in getLayoutViewId, stores the context, and then
 * calls baseInit. Each time the activity restarts or resumes, it hides the system bars if the
 * SDK's isCloseBar flag is set.
 */
package com.zaldenia.sdk.common.mvp.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldenia.sdk.FenlaDexSdk;
import com.zaldenia.sdk.common.manager.LanguageManager;

public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;

    /**
     * 屏幕根布局
     */
    protected View rootView;
    /**
     * A subclass may return either an Integer layout resource or a ready View. Any other type sets
     * no content view. setContentLayoutView can call this up to three times, so it should return
     * the same object on every call.
     */
    public abstract Object getLayoutViewId();
    public abstract void baseInit();
    public abstract void subscribeEvent(Object object);

    public void hideSystemNavigationBar() {
        // Any exception thrown in this block is swallowed. A failure therefore leaves the system
        // bars as they were and reports no error.
        try {
            int api = Build.VERSION.SDK_INT;
            View v = this.getWindow().getDecorView();
            if (v == null) return;
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
            v.setSystemUiVisibility(uiOptions);
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            // The layoutInDisplayCutoutMode field and the SHORT_EDGES constant exist only from API
            // 28 (P), so the field is set only on those versions.
            if (api >= Build.VERSION_CODES.P) {
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs before setContentLayoutView, so the saved language is applied before the
        // layout is set.
        LanguageManager.getInstance().applySavedLanguage(this);
        setContentLayoutView();
        mContext = this;
        // baseInit runs last, after the content view is set and mContext is assigned. Subclasses
        // can therefore look up views and use mContext inside it.
        baseInit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (FenlaDexSdk.GAME_SDK.isCloseBar()) {
            hideSystemNavigationBar();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (FenlaDexSdk.GAME_SDK.isCloseBar()) {
            hideSystemNavigationBar();
        }
    }

    /**
     * 在activity里面.setContentView,而不能再不同的父类设置
     */
    public void setContentLayoutView() {
        try {
            if (getLayoutViewId() instanceof Integer) {
                setContentView((int) getLayoutViewId());
            } else if (getLayoutViewId() instanceof View) {
                rootView = (View) getLayoutViewId();
                setContentView(rootView);
            }
            // rootView is always replaced here with the window decor view's root. Even when
            // getLayoutViewId supplied a View, rootView ends up as the window root rather than
            // that View.
            rootView = getWindow().getDecorView().getRootView();
        } catch (Exception e) {
            // a layout that cannot be set fails here, not later in baseInit
            throw e;
        }
    }
}
