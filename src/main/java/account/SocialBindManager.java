/*
 * Links a third-party social account to the signed-in game account. startBind stores the caller's
 * listener and checks the cached bind list. If that list already marks the platform, it reports
 * success at once; otherwise it starts that platform's sign-in through SocialBinder. Sign-in
 * failures and cancels from the binder, and error codes in the bind reply delivered to
 * onSuccessData, all end in onBindFail. A 200 reply refreshes the cached bind list and ends in
 * onBindSuccess.
 */
package account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zaldenia.sdk.CodeType;
import com.zaldenia.sdk.R;
import com.zaldenia.sdk.FenlaDexSdk;
import com.zaldenia.sdk.bean.BindListBean;
import com.zaldenia.sdk.bean.LoginBean;
import com.zaldenia.sdk.common.mvp.view.IView;
import com.zaldenia.sdk.model.CommonPresenter;
import com.zaldenia.sdk.model.listener.BindThirdListener;

import logging.Logger;
import logging.ToastUtil;

public class SocialBindManager implements IView{
    public BindThirdListener bindListener;
    public final SocialBinder binder;
    public String platformName;
    public Context context;
    public SocialBindManager(Context context){
        this.context = context;
        CommonPresenter presenter = new CommonPresenter(this,context);
        // The binder's fail and cancel paths both map to onBindFail, so the caller cannot tell a
        // user cancel from an error. bindListener is only assigned in startBind, so these
        // callbacks rely on startBind having run first.
        binder = new SocialBinder(context, presenter, new SocialBinder.BindCallback() {

            @Override
            public void onFail() {
                bindListener.onBindFail();
            }

            @Override
            public void onCancel() {
                bindListener.onBindFail();
            }
        });
    }

    /**
     * 通用子的回调的处理
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // The host Activity must forward its results here; the binder uses the request code to
        // route them to Google, Line or Facebook handling.
        binder.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onSuccessData(int code, String msg, Object data, String typeData) {
        // The bind-error code is checked before the generic non-200 branch so that its message
        // names the platform chosen in startBind, e.g. "Google" for type 1.
        if (code == CodeType.LOGIN_BIND_ERROR.getCode()) {
            bindListener.onBindFail();
            Logger.warn(CodeType.COMMON_TYPE.getCodeType(code));
            String errorText = String.format(context.getString(R.string.user_bind_account_error), platformName);
            ToastUtil.show(context, errorText);
        } else if (code != 200) {
            bindListener.onBindFail();
            Logger.warn(CodeType.COMMON_TYPE.getCodeType(code));
            ToastUtil.showCode(context, code);
        } else {
            //绑定成功、返回最新的状态
            LoginBean loginBean = (LoginBean) data;
            //刷新bind 状态数据
            BindListBean bean = loginBean.getBind_list();
            // On code 200 the data is cast to LoginBean, and its bind list replaces the cached one
            // so later isBound calls see the new link.
            FenlaDexSdk.GAME_SDK.getTokenLogic().saveBindList(bean,context);
            bindListener.onBindSuccess();
        }
    }

    @Override
    public void failData(int code, String msg, String typeData) {

    }

    @Override
    public void noNetwork(String typeData) {

    }

    @Override
    public void onCompleted(String typeData) {

    }

    @Override
    public void dismissDialog() {

    }

    /**
     * 入口调用
     */
    public void startBind(Context context, int socialType,BindThirdListener mBindListener){
        // Stored first because every later outcome is reported to it, whether immediate or through
        // the binder and presenter callbacks.
        bindListener = mBindListener;
        if (isBound(context, socialType)) {
            bindListener.onBindSuccess();
        } else {
            // The context is cast to Activity for every platform, so a non-Activity context fails
            // here. A type outside 1 to 4 starts nothing and never calls the listener.
            switch (socialType) {
                case 4:
                    //Naver登录方式
                    platformName = "Naver";
                    binder.signInWithNaver((Activity) context);
                    break;
                case 1://Google  登录方式
                    platformName = "Google";
                    binder.signInWithGoogle((Activity) context);
                    break;
                case 2://facebook 登录方式
                    platformName = "Facebook";
                    binder.signInWithFacebook((Activity) context);
                    break;
                case 3:
                    platformName = "Line";
                    binder.signInWithLine((Activity) context);
                    break;

            }
        }
    }

    // 当前平台是不是 已经绑定了
    public final boolean isBound(Context context, int bindType) {
        boolean isbind = false;
        BindListBean bindList = FenlaDexSdk.GAME_SDK.getTokenLogic().getBindList(context);
        // Each platform has its own flag in the cached bind list, and a value of 1 counts as
        // bound. For any other type the result stays false, e.g. isBound(ctx, 5) returns false.
        if (2 == bindType) {
            isbind = bindList.getFacebook() == 1;
        } else if (1 == bindType) {
            isbind = bindList.getGoogle() == 1;
        }  else if (3 == bindType) {
            isbind = bindList.getLine() == 1;
        }  else if (4 == bindType) {
            isbind = bindList.getNaver() == 1;
        }
        return isbind;
    }
}
