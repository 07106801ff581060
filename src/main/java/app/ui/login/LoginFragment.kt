/*
 * Drives the login screen. baseInit finds the views, shows each login way according to its flag
 * and fills in a saved email. onClick checks the input and sends a login request through the
 * presenter under a tag, and onSuccessData maps that tag back to a login type. The email and
 * encoded password kept in fields during the click are read again when the email result returns.
 * Every request ends in onSuccessData or failData, and both close the loading dialog. On a 200
 * reply, LoginActivity.loginSuccess decides the outcome: the screen finishes and the notice opens
 * only when it returns true.
 */
package app.ui.login

import android.graphics.BitmapFactory
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import account.SocialLoginHelper
import app.autologin.AutoLoginStore
import app.dialog2.LoadingDialog
import com.google.gson.JsonObject
import com.zaldenia.sdk.CodeType
import com.zaldenia.sdk.FenlaDexSdk
import com.zaldenia.sdk.R
import com.zaldenia.sdk.bean.LoginBean
import com.zaldenia.sdk.common.mvp.fragment.CommonFragment
import com.zaldenia.sdk.model.CommonPresenter
import com.zaldenia.sdk.model.login.LoginActivity
import logging.ActivityStack
import logging.EmailValidator
import logging.Logger
import logging.PasswordEncoder
import logging.ToastUtil

/**
 * The login screen: email and password, guest, saved accounts, the social logins the init reply
 * turned on, and the ways to register, reset the password or log in with a link code.
 */
class LoginFragment : CommonFragment<CommonPresenter>() {
    lateinit var emailLayout: LinearLayout
    lateinit var emailEdit: EditText
    /**
     * This button is shown only when baseInit finds at least one saved account. It is hidden again
     * when removeLoginEmail returns true.
     */
    lateinit var emailMoreButton: ImageView
    lateinit var savedLoginsLayout: LinearLayout
    lateinit var passwordEdit: EditText
    lateinit var passwordEyeButton: ImageView
    /**
     * The helper is given the presenter and the activity in baseInit, before any click can reach
     * it.
     */
    val socialLoginHelper = SocialLoginHelper()
    /**
     * One instance is reused for every request. dismissDialog closes it only while it is added.
     */
    var loadDialog = LoadingDialog()
    /**
     * This is toggled by the eye icon. False means the password is masked.
     */
    var passwordVisible = false
    /**
     * Holds the trimmed email of the latest email login attempt. onSuccessData hands it to
     * LoginActivity when that result arrives.
     */
    var email = ""
    /**
     * Holds the encoded form of the password, never the raw text, for the latest email login. It
     * is passed on only for an email login result.
     */
    var password = ""

    override fun getLayoutViewId(): Int {
        return R.layout.sp_fg_login
    }

    override fun createPresenter(): CommonPresenter {
        return CommonPresenter(this, context)
    }

    /**
     * Left empty, so this screen fetches nothing through this hook.
     */
    override fun openNetUpdateData() {
    }

    override fun baseInit() {
        emailLayout = rootView.findViewById(R.id.ll_email)
        emailEdit = rootView.findViewById(R.id.et_email)
        emailMoreButton = rootView.findViewById(R.id.iv_email_more)
        savedLoginsLayout = rootView.findViewById(R.id.ll_saved_logins)
        passwordEdit = rootView.findViewById(R.id.et_password)
        passwordEyeButton = rootView.findViewById(R.id.iv_password_eye)
        setListener(rootView.findViewById(R.id.fl_exit))
        setListener(rootView.findViewById(R.id.tv_login))
        setListener(rootView.findViewById(R.id.tv_register))
        setListener(rootView.findViewById(R.id.tv_forget_password))
        setListener(emailMoreButton)
        setListener(passwordEyeButton)

        // The login ways the init reply turned on.
        val tokenLogic = FenlaDexSdk.GAME_SDK.tokenLogic
        showWay(R.id.tv_guest_login, tokenLogic.getLoginTourist(context))
        showWay(R.id.tv_link_code_login, tokenLogic.getLoginRepeater(context))
        showWay(R.id.tv_login_google, tokenLogic.getLoginGoogle(context))
        showWay(R.id.tv_login_facebook, tokenLogic.getLoginFacebook(context))
        showWay(R.id.tv_login_line, tokenLogic.getLoginLine(context))
        showWay(R.id.tv_login_naver, tokenLogic.getLoginNaver(context))
        // These are set before any click, so the social branches in onClick find the helper's
        // presenter and activity already in place.
        socialLoginHelper.setPresenter(presenter)
        socialLoginHelper.activity = mActivity

        // The last email account is filled in; the saved ones open under the arrow.
        val saved = FenlaDexSdk.GAME_SDK.autoLoginLogic.loadAutoJson(context).getAsJsonArray("loginData")
        // A missing or empty array leaves the field blank and the arrow as the layout has it.
        // Otherwise only entry 0's email is filled in and the arrow is shown.
        if (saved != null && saved.size() > 0) {
            emailEdit.setText(saved.get(0).asJsonObject.get("email").asString)
            emailMoreButton.visibility = View.VISIBLE
        }
    }

    /**
     * The view is shown only when on is exactly 1. Any other value, such as 0 or 2, hides it with
     * GONE so it takes no space. The listener is attached in both cases.
     */
    fun showWay(id: Int, on: Int) {
        val view = rootView.findViewById<View>(id)
        view.visibility = if (on == 1) View.VISIBLE else View.GONE
        setListener(view)
    }

    fun showSavedLogins() {
        // The accounts are reloaded from storage on every call, so the list reflects deletions
        // made through deleteListener.
        socialLoginHelper.showSavedLogins(context, emailEdit, passwordEdit, emailLayout,
            FenlaDexSdk.GAME_SDK.autoLoginLogic.loadAutoJson(context), deleteListener, savedLoginsLayout)
    }

    // A saved account's delete icon carries its entry.
    val deleteListener = View.OnClickListener { view ->
        val entry = view.tag as JsonObject
        // The returned boolean picks the branch. True hides both the list and the arrow, and false
        // redraws the list from storage.
        if (FenlaDexSdk.GAME_SDK.autoLoginLogic.removeLoginEmail(context, entry.get("email").asString)) {
            savedLoginsLayout.visibility = View.GONE
            emailMoreButton.visibility = View.GONE
        } else {
            showSavedLogins()
        }
    }

    fun showLoadDialog() {
        // The dialog is made cancelable before every show, so the user can back out of a slow
        // login.
        loadDialog.setCancelable(true)
        loadDialog.show(childFragmentManager, "loadDialog")
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // A null view, or an id not listed here, falls through and does nothing.
        when (v?.id) {
            R.id.fl_exit -> (activity as LoginActivity).closeLogin()
            R.id.tv_login -> {
                // The email is kept in the field because onSuccessData passes this same value on
                // when the result returns.
                email = emailEdit.text.toString().trim()
                if (TextUtils.isEmpty(email)) {
                    ToastUtil.show(context, R.string.sp_error_email_empty)
                    return
                }
                if (!EmailValidator.isValid(email)) {
                    ToastUtil.show(context, R.string.sp_error_email_invalid)
                    return
                }
                if (TextUtils.isEmpty(passwordEdit.text)) {
                    ToastUtil.show(context, R.string.sp_error_password_empty)
                    return
                }
                // Only the encoded form is kept and sent; the raw text stays in the edit box.
                password = PasswordEncoder.encode(passwordEdit.text.toString())
                showLoadDialog()
                val map = HashMap<String, Any>()
                map["username"] = email
                map["password"] = password
                // Index 0 is the type that onSuccessData maps the LoginResult tag back to, so the
                // index and the tag must stay paired.
                map["login_type"] = AutoLoginStore.loginTypes[0]
                presenter.login(map, "LoginResult")
            }
            R.id.tv_guest_login -> {
                showLoadDialog()
                val map = HashMap<String, Any>()
                // A guest login sends the device uid instead of credentials. It uses type index 2,
                // which matches the touristResult tag below.
                map["login_type"] = AutoLoginStore.loginTypes[2]
                map["uid"] = FenlaDexSdk.GAME_SDK.tokenLogic.getDeviceUid(context)
                presenter.login(map, "touristResult")
            }
            // These three open other screens through the fragment listener, and the string names
            // which screen to open.
            R.id.tv_register -> FenlaDexSdk.GAME_SDK.getiFragmentListener().openFragment("openRegister", "")
            R.id.tv_forget_password -> FenlaDexSdk.GAME_SDK.getiFragmentListener().openFragment("openForget", "")
            R.id.tv_link_code_login -> FenlaDexSdk.GAME_SDK.getiFragmentListener().openFragment("openLinkCode", "")
            R.id.iv_email_more -> {
                // The arrow toggles the list: a visible list is hidden, and otherwise the list is
                // rebuilt from storage.
                if (savedLoginsLayout.visibility == View.VISIBLE) {
                    savedLoginsLayout.visibility = View.GONE
                } else {
                    showSavedLogins()
                }
            }
            R.id.iv_password_eye -> {
                passwordVisible = !passwordVisible
                passwordEyeButton.setImageBitmap(BitmapFactory.decodeResource(resources,
                    if (passwordVisible) R.drawable.sp_eye_open else R.drawable.sp_eye_close))
                passwordEdit.transformationMethod = if (passwordVisible) HideReturnsTransformationMethod.getInstance()
                    else PasswordTransformationMethod.getInstance()
                // Swapping the transformation method can move the cursor, so it is put back at the
                // end of the text.
                passwordEdit.setSelection(passwordEdit.length())
            }
            // The social results come back through presenter.login under their own tags.
            R.id.tv_login_google -> {
                showLoadDialog()
                socialLoginHelper.loginWithGoogle(mActivity)
            }
            R.id.tv_login_facebook -> {
                showLoadDialog()
                socialLoginHelper.loginWithFacebook(mActivity, presenter, this)
            }
            R.id.tv_login_line -> {
                showLoadDialog()
                socialLoginHelper.loginWithLine(mActivity)
            }
            R.id.tv_login_naver -> {
                showLoadDialog()
                socialLoginHelper.loginWithNaver(mActivity)
            }
        }
    }

    override fun onSuccessData(code: Int, msg: String?, data: Any?, tag: String?) {
        super.onSuccessData(code, msg, data, tag)
        // The tag picks the login type; for example, googleResult gives index 3. An unknown tag
        // returns at once, so a result for some other request leaves the dialog open.
        val type = when (tag) {
            "LoginResult" -> AutoLoginStore.loginTypes[0]
            "facebookResult" -> AutoLoginStore.loginTypes[1]
            "touristResult" -> AutoLoginStore.loginTypes[2]
            "googleResult" -> AutoLoginStore.loginTypes[3]
            "lineResult" -> AutoLoginStore.loginTypes[4]
            "naverResult" -> AutoLoginStore.loginTypes[8]
            else -> return
        }
        dismissDialog()
        // Any code other than 200 is a failure. The dialog is already closed at this point, and a
        // message for that code is shown.
        if (code != 200) {
            Logger.debug(CodeType.COMMON_TYPE.getCodeType(code))
            ToastUtil.showCode(context, code)
            return
        }
        // A 200 reply is taken to carry a LoginBean; any other type throws a ClassCastException
        // here.
        val bean = data as LoginBean
        // Only an email login keeps its account and password for the next auto login.
        val emailLogin = type == AutoLoginStore.loginTypes[0]
        // Social and guest logins pass the server's username and an empty password. Email logins
        // pass the values stored when the button was pressed. A false result stops here and leaves
        // the screen open.
        if (!(activity as LoginActivity).loginSuccess(bean, type, if (emailLogin) email else bean.username, if (emailLogin) password else "")) return
        // The screen is finished first, and then the notice opens.
        ActivityStack.getInstance().finishActivity(activity)
        FenlaDexSdk.GAME_SDK.openNotice(context)
    }

    override fun failData(code: Int, msg: String?, tag: String?) {
        super.failData(code, msg, tag)
        // Every failed request shows the server's message and closes the dialog, whatever its tag.
        ToastUtil.show(context, msg)
        dismissDialog()
    }

    override fun dismissDialog() {
        super.dismissDialog()
        // isAdded keeps this from dismissing a dialog that was never shown or is already gone.
        if (loadDialog.isAdded) {
            loadDialog.dismiss()
        }
    }
}
