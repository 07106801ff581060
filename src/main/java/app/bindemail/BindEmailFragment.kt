/*
 * A screen that binds an email to the account. The user enters a verification code and a password,
 * and the code is checked by a separate resend request. Submit checks the input, shows a loading
 * dialog, posts a one-second delay message and sends the bind request through the presenter. The
 * bind result is posted to the handler, which acts only after both the delay and the result have
 * arrived. A 60-second countdown controls when the resend button can be used. It starts in
 * baseInit and starts again after each successful resend. The fields delayPassed, resultCode,
 * email and password are shared by onClick, onSuccessData and the handler.
 */
package app.bindemail

import android.graphics.BitmapFactory
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.autologin.AutoLoginStore
import app.dialog2.LoadingDialog
import com.google.gson.Gson
import com.zaldenia.sdk.CodeType
import com.zaldenia.sdk.R
import com.zaldenia.sdk.FenlaDexSdk
import com.zaldenia.sdk.common.manager.ConfigManager
import com.zaldenia.sdk.common.mvp.fragment.CommonFragment
import com.zaldenia.sdk.model.CommonPresenter
import com.zaldenia.sdk.model.listener.IUnbindEmailListener
import logging.ActivityStack
import logging.Logger
import logging.PasswordEncoder
import logging.ToastUtil
import java.util.HashMap

/**
 * Presenter callbacks reach onSuccessData and failData with a tag string, and the tag picks the
 * branch: "bindEmailResult" for submit and "findPasswordResult" for resend.
 */
class BindEmailFragment : CommonFragment<CommonPresenter>() {


    /**
     * Stays disabled while the countdown runs and while a resend request is in flight. It is
     * turned back on by the countdown's onFinish or by a failed resend.
     */
    lateinit var resendButton  // 重发
            : TextView

    lateinit var exitButton  // 退出

            : ImageView
    /**
     * Disabled from the moment submit passes validation until dismissDialog runs.
     */
    lateinit var submitButton // 提交
            : LinearLayout
    lateinit var clearCodeButton  // 清除 code
            : ImageView

    // 密码
    lateinit var passwordEyeButton : ImageView

    lateinit var clearPasswordButton : ImageView

    lateinit var emailTips:TextView

    lateinit var codeEdit:EditText

    lateinit var passwordEdit:EditText

    // 邮箱
    lateinit var email : String
    //密码
    lateinit var password : String

    /**
     * Both are captured from the fields when submit is tapped. The handler reads password again on
     * success, to store the encoded login.
     */
    lateinit var code : String

    /**
     * Not assigned in this class, so it must be set before the exit button is tapped. Reading an
     * unset lateinit throws.
     */
    lateinit var unbindEmailListener : IUnbindEmailListener





    /**
     * Created in baseInit and shown under the tag "loadDialg" by both submit and resend.
     */
    var loadingDialog: LoadingDialog? = null
    override fun createPresenter(): CommonPresenter {
        return CommonPresenter(this, context)
    }


    /**
     * Chooses what follows a successful bind. True runs the login-success callbacks and false runs
     * the email-bind result callback. Nothing here changes it from true.
     */
    var loginFlow = true
    var passwordVisible = false
    /**
     * Reset to false on every submit and set by the what=0 handler message.
     */
    var delayPassed = false

    /**
     * Reset to 0 on every submit and filled from the what=1 handler message.
     */
    var resultCode = 0
    override fun getLayoutViewId(): Int {
        return R.layout.fragment_bindemail_bind
    }

    override fun baseInit() {
        // 重发
        resendButton = rootView.findViewById<TextView>(R.id.tv_code_resend)
        // 退出
        exitButton = rootView.findViewById<ImageView>(R.id.fl_exit)
        // 提交
        submitButton = rootView.findViewById<LinearLayout>(R.id.tv_submit)
        clearCodeButton = rootView.findViewById<ImageView>(R.id.iv_code_clear)
        passwordEyeButton = rootView.findViewById<ImageView>(R.id.iv_password_eye)
        clearPasswordButton = rootView.findViewById<ImageView>(R.id.iv_password_clear_del)

        emailTips = rootView.findViewById<TextView>(R.id.bind_email_tips)
        codeEdit = rootView.findViewById<EditText>(R.id.et_code)
        passwordEdit = rootView.findViewById<EditText>(R.id.et_password)
        setListener(exitButton)
        setListener(resendButton)
        setListener(submitButton)
        setListener(clearCodeButton)
        setListener(passwordEyeButton)
        setListener(clearPasswordButton)
        // The resend button starts disabled and the countdown starts at once. A code has
        // presumably just been sent, so another request is blocked for 60 seconds.
        resendButton.isEnabled = false
        countDownTimer.start()
        email = requireArguments().getString(
            "email"
        ).toString()

        // 显示标题头部信息 邮箱
        emailTips.setText(
            getString(R.string.sp_inputBox_email_hint) + " : " + email
        )
        loadingDialog = LoadingDialog()

        // The clear button shows only while the code field holds text. For example, deleting the
        // last character hides it again.
        codeEdit.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null || s.isEmpty()) {
                    clearCodeButton.visibility = View.GONE
                } else {
                    clearCodeButton.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        // The eye and clear buttons share one rule: both are hidden when the password field is
        // empty and both are shown otherwise.
        passwordEdit.addTextChangedListener(object :TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null || s.isEmpty()) {
                    passwordEyeButton.visibility = View.GONE
                    clearPasswordButton.visibility = View.GONE
                } else {
                    passwordEyeButton.visibility = View.VISIBLE
                    clearPasswordButton.visibility = View.VISIBLE
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

    }

    override fun openNetUpdateData() {
    }

    /**
     * Every outcome path (success, failure, pause) comes through here, so submit is turned back on
     * each time. Resend is left to the countdown's end or a failed resend.
     */
    override fun dismissDialog() {
        super.dismissDialog()
        if (submitButton != null) {
            submitButton.isEnabled = true
        }
        if (loadingDialog != null) {
            // The loading dialog is dismissed only while it is visible, because this method also
            // runs from onPause and on every result, when no dialog may be showing.
            if (loadingDialog!!.isVisible) {
                if (loadingDialog != null) {
                    loadingDialog!!.dismiss()
                }
            }
        }
    }

    /**
     * Each failure shows the message as a toast and turns submit back on through dismissDialog.
     * Resend is re-enabled only when the failing request was a resend.
     */
    override fun failData(code: Int, message: String?, tag: String?) {
        super.failData(code, message, tag)
        dismissDialog()
        ToastUtil.show(context, message)
        if (TextUtils.equals(tag, "findPasswordResult")) {
            if (resendButton == null) {
                return
            }
            resendButton.isEnabled = true
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v!=null) {
            when(v.id) {
                R.id.iv_code_clear -> {
                    codeEdit.setText(null)
                }
                R.id.iv_password_clear_del -> {passwordEdit.setText(null)}
                // Tells the listener to close, passing "closeBindEmail".
                R.id.fl_exit -> {unbindEmailListener.close("closeBindEmail")}
                R.id.tv_submit -> {
                    // The checks run in order and stop at the first failure: empty code, empty
                    // password, then a password under 6 characters. For example, "12345" passes
                    // the first two checks and is rejected by the length check.
                    code = codeEdit.text.toString()
                    password = passwordEdit.text.toString()
                    if (TextUtils.isEmpty(code)) {
                        ToastUtil.show(context, R.string.sp_error_code_empty)
                        return
                    }
                    if (TextUtils.isEmpty(password)) {
                        ToastUtil.show(context, R.string.sp_error_password_empty)
                        return
                    }
                    if (password.length < 6) {
                        ToastUtil.show(context, R.string.error_password_l)
                        return
                    }
                    // If the network check fails, the method returns before any state changes, so
                    // the buttons and the dialog stay as they were.
                    if (!ConfigManager.CONFIG_MANAGER.isNetWorkDialog(context)) {
                        return
                    }

                    submitButton.isEnabled = false
                    if (loadingDialog != null) {
                        loadingDialog!!.show(childFragmentManager, "loadDialg")
                    }

                    // The flag and result are reset before the delay message is posted and the
                    // request is sent, so an earlier submit's values cannot satisfy the handler.
                    // If the result arrives after 300 ms, it waits for the message at 1000 ms. If
                    // it arrives after 2500 ms, it is handled at once.
                    delayPassed = false

                    resultCode = 0

                    handler.sendEmptyMessageDelayed(0, 1000)

                    val params = HashMap<String, Any>()
                    params["email"] = email
                    params["code"] = code
                    // The password is sent encoded, together with the device uuid from the token
                    // logic.
                    params["password"] = PasswordEncoder.encode(password)
                    params["uuid"] = FenlaDexSdk.GAME_SDK.tokenLogic.getUuid(context)
                    presenter.bindEmail(params)

                }
                R.id.iv_password_eye -> {
                    // 密码可见和不可见状态，
                    if (!passwordVisible) {
                        // 不可见状态 -> 可见状态
                        passwordVisible = true
                        // 点击后应该为棵眼睛
                        passwordEyeButton.setImageBitmap(
                            BitmapFactory.decodeResource(
                                resources,
                                R.drawable.sp_eye_open
                            )
                        )
                        // 密码可见 即关闭屏蔽
                        passwordEdit.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    } else {
                        // 可见状态 -> 不可见状态
                        passwordVisible = false
                        // 点击后应该为闭眼睛
                        passwordEyeButton.setImageBitmap(
                            BitmapFactory.decodeResource(
                                resources,
                                R.drawable.sp_eye_close
                            )
                        )
                        // 屏蔽字符 密码保密
                        passwordEdit.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    // The cursor is moved back to the end of the text after the transformation
                    // method changes.
                    passwordEdit.setSelection(passwordEdit.length())
                }
                R.id.tv_code_resend -> {
                    // 重新发送验证码
                    if (!ConfigManager.CONFIG_MANAGER.isNetWorkDialog(context)) {
                        return
                    }
                    resendButton.isEnabled = false
                    if (loadingDialog != null) {
                        loadingDialog!!.show(childFragmentManager, "loadDialg")
                    }
                    val parmas: HashMap<String, Any> =
                        HashMap<String, Any>()
                    parmas["email"] = email
                    // The type is sent as the string "2". Its response is handled in the
                    // "findPasswordResult" branches.
                    val type = "2"
                    parmas["type"] = type
                    parmas["uuid"] =
                        FenlaDexSdk.GAME_SDK.tokenLogic.getUuid(context)
                    presenter.findPassword(parmas)
                }
            }
        }
    }

    /**
     * Runs for 60000 ms with 1000 ms ticks. Each tick shows the whole seconds left, so 59500 ms
     * becomes "59s". While it runs, the button uses the unclickable background.
     */
    var countDownTimer: CountDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            if (resendButton != null) {
                // 此时的样式
                resendButton.setBackgroundResource(R.drawable.sp_button_send_bg_unclickable)
                // 展示倒计时
                val time =
                    (millisUntilFinished / 1000).toString()
                resendButton.setText("${time}s")
            }
        }

        // Restores the resend text, the selectable background and the enabled state.
        override fun onFinish() {
            if (resendButton != null) {
                // 倒计时结束，恢复重发按钮
                resendButton.setText(getString(R.string.sp_inputBox_resendCode))
                resendButton.setBackgroundResource(R.drawable.sp_button_send_bg_selector)
                resendButton.isEnabled = true
            }
        }
    }


    /**
     * The timer is cancelled so no tick or finish touches the button after the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (countDownTimer != null) {
            countDownTimer.cancel()
        }
    }

    /**
     * Both message kinds are dropped, so a pending delay message or bind result is not acted on
     * after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (handler == null) {
            return
        }
        handler.removeMessages(0)
        handler.removeMessages(1)
    }



    /**
     * The loading dialog is closed and submit is turned back on. Pending messages stay, so a bind
     * result that arrives around a pause is still acted on; onDestroyView drops them.
     */
    override fun onPause() {
        super.onPause()
        dismissDialog()
    }

    /**
     * The bind result is not handled here. Its code is posted as what=1, so the handler can wait
     * for the minimum delay.
     */
    override fun onSuccessData(code: Int, message: String?, data: Any?, tag: String?) {
        super.onSuccessData(code, message, data, tag)
        if (TextUtils.equals(tag, "bindEmailResult")) {
            val msg = Message()
            msg.obj = code
            msg.what = 1
            handler.sendMessage(msg)
        } else {
            if (TextUtils.equals(tag, "findPasswordResult")) {
                dismissDialog()
                // A successful resend restarts the countdown, which keeps the button disabled for
                // another 60 seconds. Any other code turns the button back on and shows the
                // message.
                if (code == 200) {
                    if (countDownTimer == null) {
                        return
                    }
                    countDownTimer.start()
                } else {
                    if (resendButton == null) {
                        return
                    }
                    resendButton.isEnabled = true
                    ToastUtil.show(context, message)
                }
            }
        }
    }

    // what=0：最短延时已到；what=1：绑定结果。两者都到达后才处理结果
    var handler: Handler = object : Handler() {
        // Either message can arrive first. Nothing happens until delayPassed is true and resultCode
        // is non-zero, so a result code of 0 is treated the same as no result yet.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 0) {
                delayPassed = true
            }
            if (msg.what == 1) {
                resultCode = msg.obj as Int
            }
            if (!delayPassed) {
                return
            }
            if (resultCode == 0) {
                return
            }
            // The dialog is closed and submit is turned back on before the outcome is handled,
            // whether it succeeded or failed.
            dismissDialog()
            if (resultCode == 200) {
                // On code 200 the bound email is stored. The login is saved with the encoded
                // password and the first entry of loginTypes, data is reloaded, and the hosting
                // activity is finished.
                FenlaDexSdk.GAME_SDK.tokenLogic.setEmail(
                    context,
                    email
                )
                FenlaDexSdk.GAME_SDK.autoLoginLogic.saveLogin(
                    context,
                    email,
                    PasswordEncoder.encode(password),
                    AutoLoginStore.loginTypes[0],
                    email
                )
                FenlaDexSdk.GAME_SDK.loadData()
                //关闭相关界面
                ActivityStack.getInstance().finishActivity(activity)
                // In the login flow, the notice is opened and the login listener receives the
                // uuid, the login code, and then the details, with the bind list as JSON.
                if (loginFlow) {
                    FenlaDexSdk.GAME_SDK.openNotice(context)
                    FenlaDexSdk.GAME_SDK.iLoginListener.loginSuccess(
                        FenlaDexSdk.GAME_SDK.tokenLogic.getUuid(
                            context
                        ), FenlaDexSdk.GAME_SDK.tokenLogic.getLoginCode(context)
                    )
                    FenlaDexSdk.GAME_SDK.iLoginListener
                        .loginUserDetail(
                            FenlaDexSdk.GAME_SDK.tokenLogic.getUuid(context),
                            FenlaDexSdk.GAME_SDK.tokenLogic.getLoginCode(context),
                            FenlaDexSdk.GAME_SDK.tokenLogic.getIp(context),
                            FenlaDexSdk.GAME_SDK.tokenLogic.getTimeZone(context),
                            Gson().toJson(
                                FenlaDexSdk.GAME_SDK.tokenLogic.getBindList(
                                    activity
                                )
                            )
                        )
                } else {
                    // The bind result callback is called only when one is registered.
                    if (null != FenlaDexSdk.GAME_SDK.iEmailBindResult) {
                        FenlaDexSdk.GAME_SDK.iEmailBindResult
                            .resultBindEmailSuccess()
                    }
                }
            } else {
                // For any code other than 200, the code's type is logged and a toast for that code
                // is shown. The screen stays open so the user can try again.
                Logger.debug(CodeType.COMMON_TYPE.getCodeType(resultCode))
                ToastUtil.showCode(
                    context,
                    resultCode
                )
            }
        }
    }



}
