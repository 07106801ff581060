/*
 * Lets the user attach an email to the current account by requesting a verification code and then
 * submitting the email, that code and a password. Resend validates the email and calls
 * presenter.findPassword. A 200 reply tagged "findPasswordResult" starts a 60-second countdown
 * that keeps the resend button disabled. Submit validates all three fields and calls
 * presenter.bindEmail. A 200 reply tagged "bindEmailResult" stores the email and encoded password
 * for auto login, marks the email as bound, notifies the registered bind callback and closes the
 * screen. emailStr and passwordStr are set by the clicks and read later when replies arrive.
 */
package com.zaldenia.sdk.model.bind

import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.autologin.AutoLoginStore
import app.dialog2.LoadingDialog
import com.zaldenia.sdk.CodeType
import com.zaldenia.sdk.R
import com.zaldenia.sdk.FenlaDexSdk
import com.zaldenia.sdk.bean.BindListBean
import com.zaldenia.sdk.common.manager.ConfigManager
import com.zaldenia.sdk.common.mvp.activity.CommonActivity
import com.zaldenia.sdk.model.CommonPresenter
import logging.ActivityStack
import logging.EmailValidator
import logging.Logger
import logging.PasswordEncoder
import logging.PrefsStore
import logging.ToastUtil

class BindEmailActivity : CommonActivity<CommonPresenter>() {
    lateinit var flBack: ImageView
    lateinit var tvSubmit: TextView
    lateinit var tvCodeResend: TextView
    lateinit var ivPasswordEye: ImageView
    lateinit var ivCodeClear: ImageView
    lateinit var ivEmailClear: ImageView
    lateinit var etEmail: EditText
    lateinit var etCode: EditText
    lateinit var etPassword: EditText
    /**
     * These three are filled from the input fields on each resend or submit click. The bind
     * success path reads emailStr and passwordStr, which a submit click always sets before sending
     * its request.
     */
    lateinit var emailStr: String
    lateinit var codeStr: String
    lateinit var passwordStr: String
    /**
     * False means the next eye tap reveals the password; onClick flips it after each swap.
     */
    var passwordVisible = false
    var dialog: LoadingDialog? = null
    /**
     * The last status delivered to handler by a what == 1 message; 0 means none yet and makes
     * handleMessage return early.
     */
    var statusCode = 0
    lateinit var llEmailNotify: LinearLayout
    lateinit var cbNotify: CheckBox
    lateinit var tvEmailNotify: TextView

    override fun getLayoutViewId(): Any = R.layout.activity_bind_email

    /**
     * Binds the views, routes the six clickable views to onClick, and adds watchers that show a
     * field's clear or eye icon only while that field has text.
     */
    override fun baseInit() {
        flBack = rootView.findViewById(R.id.fl_back)
        tvSubmit = rootView.findViewById(R.id.tv_submit)
        tvCodeResend = rootView.findViewById(R.id.tv_code_resend)
        ivPasswordEye = rootView.findViewById(R.id.iv_password_eye)
        ivCodeClear = rootView.findViewById(R.id.iv_code_clear)
        ivEmailClear = rootView.findViewById(R.id.iv_email_clear)
        etEmail = rootView.findViewById(R.id.et_email)
        etCode = rootView.findViewById(R.id.et_code)
        etPassword = rootView.findViewById(R.id.et_password)
        llEmailNotify = rootView.findViewById(R.id.ll_email_notify)
        cbNotify = rootView.findViewById(R.id.cb_notify)
        tvEmailNotify = rootView.findViewById(R.id.tv_email_notify)

        setListener(flBack)
        setListener(tvSubmit)
        setListener(tvCodeResend)
        setListener(ivPasswordEye)
        setListener(ivCodeClear)
        setListener(ivEmailClear)
        dialog = LoadingDialog()
        // Null or empty text hides the clear icon and any character shows it; the code and
        // password watchers below follow the same rule.
        etEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.isNotEmpty()) {
                    ivEmailClear.visibility = View.VISIBLE
                } else {
                    ivEmailClear.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.isNotEmpty()) {
                    ivCodeClear.visibility = View.VISIBLE
                } else {
                    ivCodeClear.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.isNotEmpty()) {
                    ivPasswordEye.visibility = View.VISIBLE
                } else {
                    ivPasswordEye.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // Only the "GL" area shows the opt-in row, but the resend branch reads cbNotify.isChecked
        // whatever its visibility.
        if (ConfigManager.CONFIG_MANAGER.getSDKArea() == "GL") {
            llEmailNotify.visibility = View.VISIBLE
        } else {
            llEmailNotify.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v!!.id) {
            R.id.iv_email_clear -> {
                etEmail.setText(null)
            }
            R.id.iv_code_clear -> {
                etCode.setText(null)
            }
            // Swaps the transformation and then flips the flag, so the flag always names the state
            // just set: from false, a tap switches to plain text and sets true.
            R.id.iv_password_eye -> {
                if (passwordVisible) {
                    etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                } else {
                    etPassword.transformationMethod =
                        HideReturnsTransformationMethod.getInstance()
                }
                passwordVisible = passwordVisible.not()
            }
            R.id.fl_back -> {
                ActivityStack.getInstance().finishActivity(this)
            }
            // Validates the email first (empty, then format), and isNetWorkDialog returning false
            // aborts before any state changes.
            R.id.tv_code_resend -> {
                emailStr = etEmail.text.toString()
                if (TextUtils.isEmpty(emailStr)) {
                    ToastUtil.show(
                        this,
                        R.string.sp_error_email_empty
                    )
                    return
                }
                if (!EmailValidator.isValid(
                        emailStr
                    )
                ) {
                    ToastUtil.show(
                        this,
                        R.string.sp_error_email_invalid
                    )
                    return
                }
                val configManager = ConfigManager.CONFIG_MANAGER
                if (!configManager.isNetWorkDialog(this)) return
                // Only a checked box writes "1"; an unchecked box writes nothing, so an earlier
                // "1" stays.
                if (cbNotify.isChecked) {
                    ConfigManager.CONFIG_MANAGER.setEmailAllow("1")
                }
                // This loading dialog is shown only for the code request and is dismissed by
                // onSuccessData.
                dialog?.show(supportFragmentManager, "loadDialg")
                // Disabled before the request so repeated taps can't send more codes. It is
                // re-enabled by a non-200 reply to it, by failData, or when the countdown ends.
                tvCodeResend.isEnabled = false
                val params: MutableMap<String, Any?> = HashMap()
                params["email"] = emailStr
                params["type"] = "2"
                params["uuid"] = FenlaDexSdk.GAME_SDK.tokenLogic.getUuid(this)
                presenter.findPassword(params)
            }
            // Checks stop at the first failure with a toast, in this order: email empty, email
            // format, code empty, password empty, then length. A 5-character password fails the
            // last check, while a 6-character one passes.
            R.id.tv_submit -> {
                codeStr = etCode.text.toString()
                passwordStr = etPassword.text.toString()
                emailStr = etEmail.text.toString()
                if (TextUtils.isEmpty(
                        emailStr
                    )
                ) {
                    ToastUtil.show(
                        this,
                        R.string.sp_error_email_empty
                    )
                    return
                }
                if (!EmailValidator.isValid(
                        emailStr
                    )
                ) {
                    ToastUtil.show(
                        this,
                        R.string.sp_error_email_invalid
                    )
                    return
                }
                if (TextUtils.isEmpty(codeStr)) {
                    ToastUtil.show(
                        this,
                        R.string.sp_error_code_empty
                    )
                    return
                }
                if (TextUtils.isEmpty(passwordStr)) {
                    ToastUtil.show(
                        this,
                        R.string.sp_error_password_empty
                    )
                    return
                }
                if (passwordStr.length < 6) {
                    ToastUtil.show(
                        this,
                        R.string.error_password_l
                    )
                    return
                }
                val params: MutableMap<String, Any?> = HashMap()
                params["email"] = emailStr
                params["code"] = codeStr
                // The same PasswordEncoder encoding is saved for auto login when the bind
                // succeeds.
                params["password"] = PasswordEncoder.encode(passwordStr)
                params["uuid"] = FenlaDexSdk.GAME_SDK.tokenLogic.getUuid(this)
                // No loading dialog is shown here; dismissDialog later does nothing because the
                // fragment is not visible.
                presenter.bindEmail(params)
            }
        }
    }

    /**
     * Ignores every event.
     */
    override fun subscribeEvent(data: Any?) {}

    /**
     * Cancels the countdown so its callbacks stop touching views once the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (countDownTimer != null) {
            countDownTimer.cancel()
        }
    }

    override fun createPresenter(): CommonPresenter {
        return CommonPresenter(this, this)
    }

    /**
     * Every reply dismisses the loading dialog first, then branches on the code and then on the
     * tag. Replies with other tags only get super's handling.
     */
    override fun onSuccessData(code: Int, msg: String?, data: Any?, tag: String?) {
        super.onSuccessData(code, msg, data, tag)
        dismissDialog()
        // A non-200 code for either tag ends here, and a failed resend re-enables resend, so both
        // tag branches below run only on 200.
        if (code != 200) {
            Logger.debug(
                CodeType.COMMON_TYPE.getCodeType(code)
            )
            ToastUtil.showCode(
                this,
                code
            )
            if (tag == "findPasswordResult") tvCodeResend.isEnabled = true
            return
        }
        if (tag == "findPasswordResult") {
            if (code == 200) {
                if (countDownTimer == null) return
                // Toast first, then start; from then on the timer owns the resend label until
                // onFinish or a cancel.
                ToastUtil.show(this, R.string.email_send_success)
                countDownTimer.start()
            } else {
                if (tvCodeResend == null) return
                tvCodeResend.isEnabled = true
            }
        } else if (tag == "bindEmailResult") {
            //设置账号
            FenlaDexSdk.GAME_SDK.tokenLogic.setEmail(this, emailStr)
            //自动登录设置
            FenlaDexSdk.GAME_SDK.autoLoginLogic.saveLogin(
                this, emailStr,
                PasswordEncoder.encode(passwordStr),
                AutoLoginStore.loginTypes[0],
                emailStr
            )
            ToastUtil.show(
                this,
                R.string.email_bind_success
            )
            val bindListBean = FenlaDexSdk.GAME_SDK.tokenLogic.getBindList(this)
            bindListBean.setEmail(1)
            FenlaDexSdk.GAME_SDK.tokenLogic.saveBindList(bindListBean, this)
            // In the "JP" area the caller gets result code 60008 and no reload. Other areas save
            // the email under "username_key" in "token_file" and call loadData.
            if ("JP" == ConfigManager.CONFIG_MANAGER.getSDKArea()) {
                setResult(60008)
            } else {
                PrefsStore.getInstance().put(
                    "token_file", "username_key",
                    emailStr,
                    this
                )
                FenlaDexSdk.GAME_SDK.loadData()
            }
            // The bind callback is optional; when it is null, notification is skipped.
            if (FenlaDexSdk.GAME_SDK.getiEmailBindResult() != null) {
                FenlaDexSdk.GAME_SDK.getiEmailBindResult().resultBindEmailSuccess()
            }
            ActivityStack.getInstance().finishActivity(this)
        }
    }

    /**
     * Counts down 60 seconds in 1-second steps. It is started only by a successful code reply and
     * stopped by onFinish, failData or onDestroy.
     */
    var countDownTimer: CountDownTimer =
        object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (tvCodeResend != null) {
                    tvCodeResend.setBackgroundResource(R.drawable.sp_button_send_bg_unclickable)
                    // The seconds are truncated, so 42 700 ms left shows "42s".
                    val time = (millisUntilFinished / 1000).toString() + "s"
                    tvCodeResend.text = time
                }
            }

            // Restores the label, the clickable background and the enabled state. cancel() skips
            // this callback, which is why failData re-enables the button itself.
            override fun onFinish() {
                tvCodeResend.text = getString(R.string.sp_msg_email_code)
                //can click
                tvCodeResend.setBackgroundResource(R.drawable.selector_send_btn_bg)
                tvCodeResend.isEnabled = true
            }
        }


    /**
     * The isVisible guard makes this a no-op beyond super when the dialog is not currently shown.
     */
    override fun dismissDialog() {
        super.dismissDialog()
        if (dialog != null) {
            if (dialog!!.isVisible) {
                dialog?.dismiss()
            }
        }
    }

    /**
     * Only the code request is handled here: the countdown is cancelled and resend re-enabled so
     * the user can ask again. A failed bind request gets only super's handling.
     */
    override fun failData(code: Int, msg: String?, tag: String?) {
        super.failData(code, msg, tag)
        if (TextUtils.equals(tag, "findPasswordResult")) {
            if (countDownTimer != null) {
                countDownTimer.cancel()
            }
            tvCodeResend.isEnabled = true
        }
    }

    /**
     * Reads a status from a what == 1 message whose obj must be an Int; other messages reuse the
     * last stored status. A status of 200 repeats the account, auto-login, reload and callback
     * steps of the bind reply, without the bind-list update or the area branch. Any other nonzero
     * status is logged and shown as a code toast, and in both cases the activity finishes.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                statusCode = msg.obj as Int
            }
            if (statusCode == 0) return
            dismissDialog()
            if (statusCode == 200) {
                //设置账号
                FenlaDexSdk.GAME_SDK.tokenLogic.setEmail(this@BindEmailActivity, emailStr)

                //自动登录设置
                FenlaDexSdk.GAME_SDK.autoLoginLogic.saveLogin(
                    this@BindEmailActivity, emailStr,
                    PasswordEncoder.encode(passwordStr),
                    AutoLoginStore.loginTypes[0],
                    emailStr
                )

                FenlaDexSdk.GAME_SDK.loadData()
                if (FenlaDexSdk.GAME_SDK.getiEmailBindResult() != null) {
                    FenlaDexSdk.GAME_SDK.getiEmailBindResult().resultBindEmailSuccess()
                }
            } else {
                Logger.debug(
                    CodeType.COMMON_TYPE.getCodeType(statusCode)
                )
                ToastUtil.showCode(
                    this@BindEmailActivity,
                    statusCode
                )
            }
            ActivityStack.getInstance().finishActivity(this@BindEmailActivity)
        }
    }
}
