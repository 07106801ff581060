/*
 * Runs the code-and-new-password step of a reset. baseInit starts a 60 s resend countdown, and
 * submit checks the inputs and sends resetPassword. A 200 reply triggers a login with the same
 * encoded password, and the login result goes to the handler. The handler finishes the login only
 * after both the 1 s delay message and the login bean have arrived, and whichever comes second
 * triggers the work. loginBean and delayPassed hold that shared state and are reset on every
 * submit. Each request's tag routes its answer through onSuccessData or failData, which close the
 * loading dialog and re-enable the buttons.
 */
package app.ui.login

import android.annotation.SuppressLint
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
import app.dialog2.LoadingDialog
import app.autologin.AutoLoginStore
import com.google.gson.Gson
import com.zaldenia.sdk.CodeType
import com.zaldenia.sdk.R
import com.zaldenia.sdk.FenlaDexEvent
import com.zaldenia.sdk.FenlaDexSdk
import com.zaldenia.sdk.bean.LoginBean
import com.zaldenia.sdk.common.manager.ConfigManager
import com.zaldenia.sdk.common.mvp.fragment.CommonFragment
import com.zaldenia.sdk.model.CommonPresenter
import logging.ActivityStack
import logging.ToastUtil
import logging.Logger
import logging.PasswordEncoder
import java.util.HashMap

/**
 * Second step of password reset: the user enters the emailed code and a new password, and on
 * success is logged in with that password. Call updateEmail first, because every request here uses
 * that address.
 */
class NewPasswordFragment : CommonFragment<CommonPresenter>() {
    lateinit var resendButton: TextView
    lateinit var submitButton: LinearLayout
    lateinit var exitButton: ImageView
    lateinit var codeClearButton: ImageView
    lateinit var passwordEyeButton: ImageView
    lateinit var passwordClearButton: ImageView
    lateinit var codeInput: EditText
    lateinit var passwordInput: EditText
    /**
     * This is toggled by the eye icon. False means the password is masked.
     */
    var passwordVisible = false
    /**
     * Holds the login result while it waits for the delay. It stays null until ResetLoginResult
     * succeeds and is cleared on every submit.
     */
    var loginBean: LoginBean? = null
    /**
     * Only the what-0 message sets this to true, and every submit resets it.
     */
    var delayPassed = false
    /**
     * Set by updateEmail. It is sent as email when resending and as username in the reset and
     * login requests.
     */
    var email: String = ""
    /**
     * Shared by resend and submit. dismissDialog closes it only while it is visible.
     */
    var loadingDialog = LoadingDialog()

    /**
     * Runs for 60 s and ticks every second. The label shows whole seconds left, so 42 300 ms
     * remaining displays "42s". onFinish is the point where resend becomes clickable again.
     */
    var countDownTimer: CountDownTimer = object : CountDownTimer(60 * 1000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            if (resendButton != null) {
                // The unclickable background is applied again on every tick. Only onFinish
                // restores the normal one.
                resendButton.setBackgroundResource(R.drawable.sp_button_send_bg_unclickable)
                // Integer division truncates, so 999 ms left shows as 0s.
                resendButton.text = "" + millisUntilFinished / 1000 + "s"
            }
        }

        override fun onFinish() {
            if (resendButton != null) {
                resendButton.text = getString(R.string.sp_inputBox_resendCode)
                resendButton.setBackgroundResource(R.drawable.sp_button_send_bg_selector)
                // After a successful resend, this is the only place that turns the button back on.
                resendButton.isEnabled = true
            }
        }
    }

    override fun createPresenter(): CommonPresenter {
        return CommonPresenter(this, context)
    }

    override fun getLayoutViewId(): Int {
        return R.layout.resetpassword_reset_activity
    }

    override fun baseInit() {
        resendButton = rootView.findViewById(R.id.tv_code_resend)
        submitButton = rootView.findViewById(R.id.tv_submit)
        exitButton = rootView.findViewById(R.id.fl_exit)
        codeClearButton = rootView.findViewById(R.id.iv_code_clear)
        passwordEyeButton = rootView.findViewById(R.id.iv_password_eye)
        passwordClearButton = rootView.findViewById(R.id.iv_password_clear)
        codeInput = rootView.findViewById(R.id.et_code)
        passwordInput = rootView.findViewById(R.id.et_password)

        setListener(resendButton)
        setListener(submitButton)
        setListener(exitButton)
        setListener(codeClearButton)
        setListener(passwordEyeButton)
        setListener(passwordClearButton)
        // Resend stays disabled while the countdown started on the next line is running.
        resendButton.isEnabled = false
        // Starting here treats the first code as just sent when the screen opens. A successful
        // resend restarts the countdown in onSuccessData.
        countDownTimer.start()
        // The clear icon follows the code field: it shows while the field has text and hides when
        // the field is empty.
        codeInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrEmpty().not()) {
                    codeClearButton.visibility = View.VISIBLE
                } else {
                    codeClearButton.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // The eye and clear icons appear together, and only while the password field has text.
        passwordInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrEmpty().not()) {
                    passwordEyeButton.visibility = View.VISIBLE
                    passwordClearButton.visibility = View.VISIBLE
                } else {
                    passwordEyeButton.visibility = View.GONE
                    passwordClearButton.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v == null) {
            return
        }
        val id = v.id
        if (id == R.id.iv_password_clear) {
            // setText(null) empties the field, which also fires the watcher and hides that field's
            // icons.
            passwordInput.setText(null)
        } else if (id == R.id.iv_code_clear) {
            codeInput.setText(null)
        } else if (id == R.id.iv_password_eye) {
            if (passwordVisible.not()) {
                passwordVisible = true
                passwordEyeButton.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.sp_eye_open))
                passwordInput.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                passwordVisible = false
                passwordEyeButton.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.sp_eye_close))
                passwordInput.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // Changing the transformation method can move the cursor, so put it back at the end of
            // the text.
            passwordInput.setSelection(passwordInput.length())
        } else if (id == R.id.tv_code_resend) {
            // A false result aborts before the button is disabled, so the user can retry.
            if (ConfigManager.CONFIG_MANAGER.isNetWorkDialog(context) == false) {
                return
            }
            // Disabling the button before the request means repeated taps send only one request.
            // The answer or a failure decides when the button comes back on.
            resendButton.isEnabled = false
            loadingDialog.show(childFragmentManager, "loadDialog")
            val map = HashMap<String, Any>()
            map["email"] = email
            map["type"] = "1"
            map["uuid"] = ""
            // The answer comes back in onSuccessData under the findPasswordResult tag.
            presenter.findPassword(map)
        } else if (id == R.id.tv_submit) {
            val code = codeInput.text.toString()
            val password = passwordInput.text.toString()

            if (TextUtils.isEmpty(code)) {
                ToastUtil.show(context, R.string.sp_error_code_empty)
                return
            }
            if (TextUtils.isEmpty(password)) {
                ToastUtil.show(context, R.string.sp_error_password_empty)
                return
            }
            // New passwords shorter than 6 characters are rejected locally without a request.
            if (password.length < 6) {
                ToastUtil.show(context, R.string.error_password_l)
                return
            }
            // The network check comes after all local checks, so input errors still show when
            // offline.
            if (ConfigManager.CONFIG_MANAGER.isNetWorkDialog(context) == false) {
                return
            }
            loadingDialog.show(childFragmentManager, "loadDialog")
            // Clear any result and delay flag left from an earlier attempt. Otherwise a stale bean
            // could finish the login as soon as the new delay fires.
            loginBean = null
            delayPassed = false
            // Submit stays disabled until dismissDialog runs, which blocks a second reset while
            // one is pending.
            submitButton.isEnabled = false
            // Starts the minimum 1 s wait. The handler sets delayPassed only when this message
            // arrives.
            handler.sendEmptyMessageDelayed(0, 1000)
            val map = HashMap<String, Any>()
            map["username"] = email
            map["verify_code"] = codeInput.text.toString()
            // The same encoding is used for the follow-up login and for the saved auto-login, so
            // all three values match.
            map["password"] = PasswordEncoder.encode(passwordInput.text.toString())
            // The answer comes back under the resetPasswordResult tag.
            presenter.resetPassword(map)
        } else if (id == R.id.fl_exit) {
            // Without a fragment listener, the exit tap does nothing.
            if (FenlaDexSdk.GAME_SDK.getiFragmentListener() != null) {
                FenlaDexSdk.GAME_SDK.getiFragmentListener().closeFragment("closeReseet")
            }
        }
    }

    // Completes the login once both the minimum delay (what 0) and the login result (what 1) have arrived
    var handler: Handler = @SuppressLint("HandlerLeak")
    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * fragment, and the delayed what-0 message is delivered there.
     */
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 0) {
                delayPassed = true
            }
            // Only the first result is kept. msg.obj must be a LoginBean or the cast throws.
            if (msg.what == 1 && loginBean == null) {
                loginBean = (msg.obj) as LoginBean
            }
            // Neither half is enough alone: both the delay and the bean must be present before
            // saving anything.
            if (delayPassed == false) {
                return
            }
            if (loginBean == null) {
                return
            }

            // Storage is written first, then the login event is recorded, then the listeners are
            // called, in that order.
            FenlaDexSdk.GAME_SDK.tokenLogic.saveLoginBean(context, loginBean?.login_token, loginBean)
            FenlaDexSdk.GAME_SDK.autoLoginLogic.saveLogin(
                context,
                email,
                PasswordEncoder.encode(passwordInput.text.toString()),
                AutoLoginStore.loginTypes[0],
                loginBean?.username
            )
            // Non-null here because of the check above.
            FenlaDexSdk.GAME_SDK.tokenLogic.saveBindList(loginBean!!.bind_list, context)

            // Records the login with the label "forget" for this path.
            FenlaDexEvent.SPEVENT.afLogin("forget")

            // Without a login listener, saving still happens and only the callbacks are skipped.
            if (FenlaDexSdk.GAME_SDK.getiLoginListener() != null) {
                FenlaDexSdk.GAME_SDK.getiLoginListener().loginSuccess(
                    loginBean?.uuid,
                    loginBean?.login_code
                )
                FenlaDexSdk.GAME_SDK.getiLoginListener().loginUserDetail(
                    loginBean?.uuid,
                    loginBean?.login_code,
                    loginBean?.ip,
                    loginBean?.timezone,
                    Gson().toJson(loginBean?.bind_list)
                )
            }

            FenlaDexSdk.GAME_SDK.loadData()
            // Storage and listeners are updated before the hosting activity is finished.
            ActivityStack.getInstance().finishActivity(activity)
            FenlaDexSdk.GAME_SDK.openNotice(context)

        }
    }

    /**
     * type names which request answered. Each branch must either close the dialog or start the
     * next request.
     */
    override fun onSuccessData(code: Int, data: String?, bean: Any?, type: String?) {
        super.onSuccessData(code, data, bean, type)
        when (type) {
            "findPasswordResult" -> {
                // The dialog is closed first, whatever the code, which also re-enables submit.
                dismissDialog()
                if (code == 200) {
                    ToastUtil.show(context, data)
                    // Restarts the 60 s countdown, so the button stays disabled from the click
                    // until the countdown ends.
                    countDownTimer.start()
                } else {
                    // On failure, resend is enabled at once so the user can try again.
                    resendButton.isEnabled = true
                    Logger.log(CodeType.COMMON_TYPE.getCodeType(code))
                    ToastUtil.showCode(context, code)
                }
            }
            "resetPasswordResult" -> {
                // The loading dialog stays open through the automatic login that follows. It is
                // closed only on failure or by the later steps.
                if (code == 200) {
                    //login
                    val map = HashMap<String, Any>()
                    map["username"] = email
                    map["password"] = PasswordEncoder.encode(passwordInput.text.toString())
                    map["login_type"] = AutoLoginStore.loginTypes[0]
                    // The ResetLoginResult tag routes this answer to the branch below.
                    presenter.login(map, "ResetLoginResult")
                } else {
                    dismissDialog()
                    Logger.log(CodeType.COMMON_TYPE.getCodeType(code))
                    ToastUtil.showCode(context, code)
                }
            }
            "ResetLoginResult" -> {
                if (code == 200) {
                    val msg = Message()
                    // The bean is passed on as msg.obj, and the handler casts it to LoginBean.
                    msg.obj = bean
                    msg.what = 1
                    // Called directly rather than posted, so it runs now on this thread and
                    // removeMessages never affects it.
                    handler.handleMessage(msg)
                } else {
                    dismissDialog()
                    Logger.log(CodeType.COMMON_TYPE.getCodeType(code))
                    ToastUtil.showCode(context, code)
                }
            }
        }
    }


    /**
     * Any failed request closes the dialog and re-enables submit; a failed resend also re-enables
     * resend.
     */
    override fun failData(code: Int, data: String?, type: String?) {
        super.failData(code, data, type)
        ToastUtil.show(context, data)
        dismissDialog()
        // Only a failed resend turns resend back on. A failed reset or login leaves the countdown
        // in charge of it.
        if (type == "findPasswordResult") {
            resendButton.isEnabled = true
        }
    }

    override fun openNetUpdateData() {}

    /**
     * Re-enables submit. Resend is left to the countdown's end or a failed resend.
     */
    override fun dismissDialog() {
        super.dismissDialog()
        if (submitButton != null) {
            submitButton.isEnabled = true
        }
        // Only a visible dialog is dismissed, which avoids acting on one that was never shown.
        if (loadingDialog.isVisible) {
            loadingDialog.dismiss()
        }
    }

    fun updateEmail(email: String) {
        this.email = email
    }

    /**
     * The pending delay stays, so a login result that arrives around a pause still completes the
     * flow; onDestroy drops it.
     */
    override fun onPause() {
        super.onPause()
        dismissDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops ticks that would otherwise write to the view after destroy.
        countDownTimer.cancel()
        // This drops a pending delay message, so that message can no longer set delayPassed after
        // destroy.
        handler.removeMessages(0)
        handler.removeMessages(1)
    }
}
