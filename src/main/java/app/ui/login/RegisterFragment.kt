/*
 * Drives an email sign-up screen: baseInit binds the views, wires clicks and text watchers, and
 * builds the agreement line whose clickable spans depend on the area. A tap on sign up runs
 * onClick's chain of input, agreement, network and throttle checks, then submitRegister disables
 * the button, shows a loading dialog and asks the presenter to register. Results return through
 * onSuccessData or failData; a 200 result is posted to the handler, which pairs it with a
 * one-second delay message before storing the token, throttle counters and auto-login data and
 * notifying the login listener. dismissDialog re-enables the button and hides the dialog after a
 * failure or a pause.
 */
package app.ui.login

import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.autologin.AutoLoginStore
import app.dialog2.LoadingDialog
import com.google.gson.Gson
import com.zaldenia.sdk.CodeType
import com.zaldenia.sdk.R
import com.zaldenia.sdk.FenlaDexEvent
import com.zaldenia.sdk.FenlaDexSdk
import com.zaldenia.sdk.bean.LoginBean
import com.zaldenia.sdk.common.http.HttpConfig
import com.zaldenia.sdk.common.manager.ConfigManager
import com.zaldenia.sdk.common.mvp.fragment.CommonFragment
import com.zaldenia.sdk.common.util.IntentTool
import com.zaldenia.sdk.common.util.SystemUtil
import com.zaldenia.sdk.model.CommonPresenter
import com.zaldenia.sdk.model.login.AgreementActivity
import logging.ActivityStack
import logging.CooldownChecker
import logging.DisplayUtil
import logging.EmailValidator
import logging.Logger
import logging.PasswordEncoder
import logging.ToastUtil
import java.util.HashMap

class RegisterFragment: CommonFragment<CommonPresenter>() {
    /**
     * Set from the email field on each sign-up tap and read again by the handler to save the
     * auto-login record, so it is always assigned before submitRegister runs.
     */
    lateinit var email: String
    /**
     * Holds the encoded password, produced by PasswordEncoder before validation; submitRegister
     * sends it as the password parameter.
     */
    lateinit var password: String
    /**
     * Mirrors the agreement check box: it is seeded from the box in baseInit and kept in step by
     * the box's change listener, and onClick refuses sign-up while it is false.
     */
    var agreed = false //是否已经同意用户协议
    /**
     * Created in baseInit and used only after a success, to store the email, encoded password,
     * first login type and returned username.
     */
    lateinit var autoLoginLogic: AutoLoginStore
    /**
     * Replaced by each submitRegister and null until the first attempt, which is why dismissDialog
     * checks it before dismissing.
     */
    var loadDialog: LoadingDialog? = null
    /**
     * Starts false with the password masked and is flipped at the end of every eye tap.
     */
    var passwordVisible = false

    lateinit var signUpButton : LinearLayout
    lateinit var userAgreementText: TextView
    lateinit var exitButton: ImageView
    lateinit var emailClearButton: ImageView
    lateinit var passwordClearButton: ImageView
    lateinit var passwordEyeButton: ImageView
    lateinit var agreeCheckBox: CheckBox
    lateinit var emailEdit: EditText
    lateinit var passwordEdit: EditText

    //允许接收email
    lateinit var emailNotifyLayout: LinearLayout
    lateinit var emailNotifyText: TextView
    /**
     * Read only at sign-up time; when it is checked, the config manager is told to allow email
     * before the request is sent.
     */
    lateinit var notifyCheckBox: CheckBox


    /**
     * Every lateinit view field is assigned here, so this must run before any click or callback;
     * the listeners send taps back to onClick, which tells them apart by view id.
     */
    override fun baseInit() {
        signUpButton = rootView.findViewById<LinearLayout>(R.id.tv_signUp)
        userAgreementText = rootView.findViewById(R.id.tv_user_agreement)
        exitButton = rootView.findViewById(R.id.fl_exit)
        emailClearButton = rootView.findViewById(R.id.iv_email_clear)
        passwordClearButton = rootView.findViewById(R.id.iv_password_clear)
        agreeCheckBox = rootView.findViewById(R.id.cb_agree)
        passwordEyeButton = rootView.findViewById(R.id.iv_password_eye)
        emailEdit = rootView.findViewById(R.id.et_email)
        passwordEdit = rootView.findViewById(R.id.et_password)

        emailNotifyLayout = rootView.findViewById(R.id.ll_email_notify)
        emailNotifyText = rootView.findViewById(R.id.tv_email_notify)
        notifyCheckBox = rootView.findViewById(R.id.cb_notify)



        autoLoginLogic = AutoLoginStore()

        setListener(signUpButton)
        setListener(exitButton)
        setListener(emailClearButton)
        setListener(passwordClearButton)
        setListener(agreeCheckBox)
        setListener(passwordEyeButton)

        // Areas JP and GL use the policy wording and every other area uses the user agreement
        // wording; buildAgreementText then looks for the link words inside whichever text was
        // picked.
        userAgreementText.text =
            buildAgreementText(if (ConfigManager.CONFIG_MANAGER.sdkArea=="JP"||ConfigManager.CONFIG_MANAGER.sdkArea=="GL") getString(R.string.login_agree_policy) else getString(
                R.string.agree_user_agreement
            ))


        // Only GL shows the email opt-in row and moves the agreement text 5 dp from its left
        // neighbour. Other areas set the row to INVISIBLE, which unlike GONE still keeps its space
        // in the layout.
        if(ConfigManager.CONFIG_MANAGER.sdkArea=="GL"){
            emailNotifyLayout.visibility=View.VISIBLE

            val layoutParams = userAgreementText.layoutParams as LinearLayout.LayoutParams
            layoutParams.leftMargin= DisplayUtil.dpToPx(requireContext(), 5.0)

        }else{
            emailNotifyLayout.visibility=View.INVISIBLE
        }

        userAgreementText.highlightColor = Color.TRANSPARENT //将选中的背景颜色设置为透明
        // Without a LinkMovementMethod the ClickableSpan regions would still be drawn but would
        // never receive taps.
        userAgreementText.movementMethod = LinkMovementMethod.getInstance()

        // Reads the box's starting state, so a box that is checked in the layout counts as
        // agreement even if it is never touched.
        agreed = agreeCheckBox.isChecked //勾选即视为同意用户协议

        agreeCheckBox.setOnCheckedChangeListener { _, isChecked ->
            agreed = isChecked
        }

        // The clear button follows the field's content, so tapping it empties the field and this
        // watcher then hides the button again.
        emailEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                sequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                sequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // 有输入内容，显示清除按钮，否则隐藏
                emailClearButton.visibility = if (!sequence.isNullOrEmpty()) View.VISIBLE else View.GONE
            }

            override fun afterTextChanged(editable: Editable?) {
            }
        })

        // Both icons hide when the field is empty, but passwordVisible is not reset, so the
        // masking chosen earlier stays when text is typed again.
        passwordEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                sequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                sequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // 有输入内容，显示清除按钮和可见按钮，否则隐藏
                if (!sequence.isNullOrEmpty()) {
                    passwordClearButton.visibility = View.VISIBLE
                    passwordEyeButton.visibility = View.VISIBLE
                } else {
                    passwordClearButton.visibility = View.GONE
                    passwordEyeButton.visibility = View.GONE
                }
            }

            override fun afterTextChanged(editable: Editable?) {
            }
        })
    }


    /**
     * Called from failData, from onSuccessData on a non-200 code, and from onPause; it re-enables
     * sign-up for a retry. The visibility check means dismiss only runs on a dialog that is
     * currently shown.
     */
    override fun dismissDialog() {
        super.dismissDialog()

        if(signUpButton!=null) signUpButton.isEnabled = true

        if (loadDialog != null && loadDialog!!.isVisible) {
            loadDialog?.dismiss()
        }
    }

    /**
     * Shows the server message as a toast and ends the loading state. The pending delay message
     * still arrives later, but the handler stops there because no result is stored.
     */
    override fun failData(code: Int, msg: String?, tag: String?) {
        super.failData(code, msg, tag)
        ToastUtil.show(getContext(), msg)
        dismissDialog()

    }

    override fun getLayoutViewId(): Int {
        return R.layout.register_activity
    }

    /**
     * Dispatches on the id of each view given a listener. Sign-up taps go through the checks in
     * order, and each failing check shows one toast and returns before any request is made.
     */
    override fun onClick(view: View?) {
        super.onClick(view)

        when (view?.id) {
            R.id.tv_signUp -> {


                email = emailEdit.text.toString()
                // The password is encoded before the checks, but the empty and length checks below
                // read the raw field text, so "abc12" (5 characters) is rejected and "abc123"
                // passes.
                password = PasswordEncoder.encode(passwordEdit.text.toString())

                if (TextUtils.isEmpty(email)) {
                    ToastUtil.show(getContext(), R.string.sp_error_email_empty)
                    return
                }

                // Reached only with a non-empty email; EmailValidator decides whether the format
                // is accepted.
                if (!EmailValidator.isValid(email)) {
                    ToastUtil.show(getContext(), R.string.sp_error_email_invalid)
                    return
                }

                if (TextUtils.isEmpty(passwordEdit.text)) {
                    ToastUtil.show(getContext(), R.string.sp_error_password_empty)
                    return
                }

                if (passwordEdit.text.toString().length< 6) {
                    ToastUtil.show(getContext(), R.string.error_password_l)
                    return
                }

                if (!agreed) {
                    ToastUtil.show(getContext(), R.string.sp_register_agree_error)
                    return
                }

                if(!ConfigManager.CONFIG_MANAGER.isNetWorkDialog(context)) return


                // Stored in a field so that the handler can write back the count plus one after a
                // success. The test is strictly greater: with a limit of 3, a stored count of 3
                // passes and a count of 4 is refused.
                registerDayCount = FenlaDexSdk.GAME_SDK.tokenLogic.getRegisterDayCount(getContext())

                if(registerDayCount>FenlaDexSdk.GAME_SDK.tokenLogic.getRegisterNumber(getContext())){
                    ToastUtil.show(getContext(), R.string.register_error)
                    return
                }


                // Compares the time of the last successful sign-up with the configured interval. A
                // refusal shows the same toast as the daily limit.
                if(!CooldownChecker.isIntervalPassed(
                        FenlaDexSdk.GAME_SDK.tokenLogic.getRegisterLastTime(
                            getContext()
                        ),
                        FenlaDexSdk.GAME_SDK.tokenLogic.getRegisterInterval(
                            getContext()
                        ))){
                    ToastUtil.show(getContext(), R.string.register_error)
                    return
                }


                if(!ConfigManager.CONFIG_MANAGER.isNetWorkDialog(getContext())) return

                // Only a checked box writes "1"; an unchecked box leaves the value the config
                // manager already holds.
                if(notifyCheckBox.isChecked){
                    ConfigManager.CONFIG_MANAGER.setEmailAllow("1")
                }

                submitRegister()
            }
            // The icon and the transformation change together: the open eye goes with plain text
            // and the closed eye with masked text. passwordVisible records the new state only
            // after both are set.
            R.id.iv_password_eye -> {
                // 密码是否可见切换
                if (!passwordVisible) {
                    // 密码可见
                    passwordEyeButton.setImageBitmap(
                        BitmapFactory.decodeResource(
                            resources,
                            R.drawable.sp_eye_open
                        )
                    )
                    passwordEdit.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    // 密码不可见
                    passwordEyeButton.setImageBitmap(
                        BitmapFactory.decodeResource(
                            resources,
                            R.drawable.sp_eye_close
                        )
                    )
                    passwordEdit.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                passwordEdit.setSelection(passwordEdit.length()) //将光标定位到输入框文字最后面
                passwordVisible = !passwordVisible
            }
            // Clearing a field fires its watcher with empty text, which hides its clear button,
            // and for the password the eye button as well.
            R.id.iv_password_clear -> passwordEdit.setText(null)
            R.id.iv_email_clear -> emailEdit.setText(null)
            // Closing goes through the registered fragment listener with the "closeRegister" tag.
            R.id.fl_exit -> FenlaDexSdk.GAME_SDK.getiFragmentListener().closeFragment("closeRegister")
        }

    }

    /**
     * Bound to the looper of the thread that creates the fragment. Both message kinds update
     * loginBean and delayPassed, which are declared further down and reset by submitRegister.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            try {
                // Success runs only after both messages arrive: what 0 comes 1000 ms after submit
                // and sets delayPassed, what 1 carries the result. So the result is acted on no
                // sooner than one second after submit, whichever message comes first.
                if (msg.what == 0) delayPassed = true
                if (msg.what == 1 && loginBean == null) {
                    // Only the first result of an attempt is kept; a later what 1 is ignored until
                    // submitRegister clears the field.
                    loginBean = msg.obj as LoginBean
                }
                if (!delayPassed) return
                if (loginBean == null) return

                // After this point the steps run in order: token, throttle counters, listener
                // callbacks, auto-login record, bind list, event, data load, closing the activity
                // and opening the notice. An exception stops the remaining steps and is only
                // logged.
                FenlaDexSdk.GAME_SDK.tokenLogic.saveLoginBean(getContext(), loginBean!!.login_token, loginBean)
                // The throttle's day count and time, checked on the next sign-up.
                FenlaDexSdk.GAME_SDK.tokenLogic.setRegisterDayCount(getContext(), registerDayCount + 1)
                FenlaDexSdk.GAME_SDK.tokenLogic.setRegisterLastTime(getContext(), CooldownChecker.currentTime())

                if (FenlaDexSdk.GAME_SDK.getiLoginListener() != null) {
                    FenlaDexSdk.GAME_SDK.getiLoginListener().loginSuccess(
                        loginBean!!.uuid,
                        loginBean!!.login_code
                    )
                    FenlaDexSdk.GAME_SDK.getiLoginListener().loginUserDetail(
                        loginBean!!.uuid,
                        loginBean!!.login_code,  loginBean!!.ip,loginBean!!.timezone,
                        Gson().toJson(loginBean!!.bind_list))
                }
                // The password saved here is encoded again from the current field text, while the
                // email is the value captured at tap time.
                autoLoginLogic.saveLogin(
                    getContext(),
                    email, PasswordEncoder.encode(passwordEdit.text.toString()),
                    AutoLoginStore.loginTypes[0],  loginBean!!.username
                )
                FenlaDexSdk.GAME_SDK.tokenLogic.saveBindList(loginBean!!.bind_list, context)
                FenlaDexEvent.SPEVENT.afLogin("register")
                FenlaDexSdk.GAME_SDK.loadData()
                // The host activity is finished before openNotice is called.
                ActivityStack.getInstance().finishActivity(activity)
                FenlaDexSdk.GAME_SDK.openNotice(getContext())
            } catch (e: Exception) {
                Logger.error(e.message)
            }
        }
    }

    // Pending messages stay, so a result that arrives around a pause is still saved and reported;
    // onDestroy drops them.
    override fun onPause() {
        super.onPause()
        dismissDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // With both message kinds removed, a delay or result that is still queued is never
        // handled, so nothing is saved for it.
        if (handler == null) return
        handler.removeMessages(0)
        handler.removeMessages(1)
    }

    /**
     * Read at tap time; after a success the handler stores this value plus one.
     */
    var registerDayCount: Int=0
    /**
     * Null between submit and result; the handler treats null as a result that has not yet
     * arrived.
     */
    var loginBean: LoginBean? = null
    /**
     * Set to true only by what 0, 1000 ms after submitRegister, and false otherwise.
     */
    var delayPassed = false

    /**
     * "registerResult" and "LoginResult" are handled alike: code 200 posts the object as what 1,
     * and any other code ends loading and shows a toast based on the code. Other types are
     * ignored. The handler casts the object to LoginBean.
     */
    override fun onSuccessData(
        code: Int,
        msg: String?,
        obj: Any?,
        type: String?
    ) {
        super.onSuccessData(code, msg, obj, type)

        if(type=="registerResult"){
            if (code== 200) {
                val message = Message()
                message.obj = obj
                message.what = 1
                handler.sendMessage(message)
            } else {
                dismissDialog()
                Logger.debug(CodeType.COMMON_TYPE.getCodeType(code))
                ToastUtil.showCode(getContext(), code)
            }
        }else if(type=="LoginResult"){

            if (code== 200) {
                val message = Message()
                message.obj = obj
                message.what = 1
                handler.sendMessage(message)
            } else {
                dismissDialog()
                Logger.debug(CodeType.COMMON_TYPE.getCodeType(code))
                ToastUtil.showCode(getContext(), code)
            }
        }



    }

    /**
     * Empty, so the network update hook has no effect on this screen.
     */
    override fun openNetUpdateData() {
    }

    /**
     * Pairs the presenter with this fragment and its context; submitRegister calls register on it.
     */
    override fun createPresenter(): CommonPresenter {
        return CommonPresenter(this, getContext())
    }

    //建造《用户协议》和《隐私政策》两个可以点击的部分
    fun buildAgreementText(agreedPolicyText: String): SpannableString {
        val userAgreementStr = getString(R.string.user_agreement)
        val privacyPolicyStr = getString(R.string.tips_privacy_policy)
        val spannableString = SpannableString(agreedPolicyText)
        var startIndex = agreedPolicyText.indexOf(userAgreementStr)
        spannableString.setSpan(
            UserAgreementSpan(),
            startIndex,
            startIndex + userAgreementStr.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // KR and TW get only the agreement link, with no privacy link.
        if (!(ConfigManager.CONFIG_MANAGER.sdkArea == "KR" ||
                    ConfigManager.CONFIG_MANAGER.sdkArea == "TW")
            ) {
            startIndex = agreedPolicyText.indexOf(privacyPolicyStr)
            spannableString.setSpan(
                PrivacyPolicySpan(),
                startIndex,
                startIndex + privacyPolicyStr.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }

    //用户协议
    internal class UserAgreementSpan  : ClickableSpan() {
        override fun onClick(widget: View) {
            val userAgreementBundle = Bundle()
            userAgreementBundle.putString(
                "url", HttpConfig.HttpConfig.apiServerUrl
                        + "/site/policy?app_id=" + ConfigManager.CONFIG_MANAGER.sdkParam.getmAppID()
                        + "&area=" + FenlaDexSdk.GAME_SDK.tokenLogic.getServerArea(FenlaDexSdk.GAME_SDK.application.applicationContext)
                        + "&lang=" + SystemUtil.getPolicyLanguage(FenlaDexSdk.GAME_SDK.application.applicationContext)
            )
            userAgreementBundle.putString("type", "1") //用户协议：1；隐私条款：2
            IntentTool.setBundleIntent(FenlaDexSdk.GAME_SDK.activity, AgreementActivity::class.java, userAgreementBundle)
        }

        override fun updateDrawState(ds: TextPaint) {
            // Not calling super drops ClickableSpan's default underline and link color, leaving
            // only this fixed color.
            ds.color = Color.parseColor("#52A1DD")
        }

    }

    //隐私政策
    internal class PrivacyPolicySpan  : ClickableSpan() {
        override fun onClick(widget: View) {
            val privacyPolicyBundle = Bundle()
            privacyPolicyBundle.putString(
                "url", HttpConfig.HttpConfig.apiServerUrl
                        + "/site/policy?app_id=" + ConfigManager.CONFIG_MANAGER.sdkParam.getmAppID()
                        + "&area=" + FenlaDexSdk.GAME_SDK.tokenLogic.getServerArea(FenlaDexSdk.GAME_SDK.application.applicationContext)
                        + "&lang=" + SystemUtil.getPolicyLanguage(FenlaDexSdk.GAME_SDK.application.applicationContext)
            )
            privacyPolicyBundle.putString("type", "2") //用户协议：1；隐私条款：2
            IntentTool.setBundleIntent(
                FenlaDexSdk.GAME_SDK.activity,
                AgreementActivity::class.java,
                privacyPolicyBundle
            )
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = Color.parseColor("#52A1DD")
        }
    }

    /**
     * Resetting loginBean and delayPassed before scheduling what 0 starts each attempt with no
     * result from an earlier one.
     */
    fun submitRegister() {
        // The button stays disabled until dismissDialog runs, so a second tap cannot start another
        // request while one is pending.
        signUpButton.isEnabled = false
        loadDialog = LoadingDialog()
        loginBean = null
        delayPassed = false
        // The delay is scheduled before the request is sent, so the one-second window starts at
        // submit time.
        handler.sendEmptyMessageDelayed(0, 1000)
        val params: MutableMap<String, Any> =HashMap()
        params["username"] = email
        params["password"] = password

        if (loadDialog != null) {
            loadDialog!!.show(childFragmentManager, "loadDialog")
        }

        presenter.register(params)
    }

}
