/*
 * Runs the whole login flow from one screen. baseInit shows either the manual login screen or
 * autoLogin, which sends the saved credentials through the presenter under the tag
 * autoLoginResult. The reply arrives in onSuccessData or failData. A 200 reply goes to handler,
 * which pairs it with a one-second timer message before calling loginSuccess. loginSuccess stores
 * the session, then either tells the game or shows the guest bind warning. autoData, autoBean and
 * waited are the state these steps share.
 */
package com.zaldenia.sdk.model.login

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.fragment.app.Fragment
import account.SessionStore
import app.autologin.AutoLoginStore
import app.bindemail.BindEmailCodeFragment
import app.bindemail.BindEmailFragment
import app.bindemail.UnbindWarnFragment
import app.fragment.AutoLoginFragment
import app.fragment.AutoWaitingFragment
import app.fragment.LoginSuccessFragment
import app.ui.login.LinkCodeLoginFragment
import app.ui.login.LoginFragment
import app.ui.login.RegisterFragment
import app.ui.login.ResetPasswordFragment
import app.ui.login.NewPasswordFragment
import com.google.gson.Gson
import com.zaldenia.sdk.FenlaDexEvent
import com.zaldenia.sdk.FenlaDexSdk
import com.zaldenia.sdk.R
import com.zaldenia.sdk.bean.LoginBean
import com.zaldenia.sdk.common.manager.ConfigManager
import com.zaldenia.sdk.common.mvp.activity.CommonActivity
import com.zaldenia.sdk.model.CommonPresenter
import com.zaldenia.sdk.model.listener.IFragmentListener
import com.zaldenia.sdk.model.listener.IUnbindEmailListener
import logging.ActivityStack
import logging.PrefsStore
import logging.ToastUtil

/**
 * Hosts the login screens and switches them for the fragments (IFragmentListener), and the
 * email-binding screens a guest is warned with (IUnbindEmailListener). Opened with bundle "auto"
 * true, it first logs the saved account in by itself on the auto-login screen.
 */
class LoginActivity : CommonActivity<CommonPresenter>(), IFragmentListener, IUnbindEmailListener {
    /** The saved account being logged in automatically; null on the login screen. */
    var autoData: Map<String, Any>? = null
    /**
     * Set only by message 1, which onSuccessData sends for a 200 reply; the handler acts only when
     * this and waited are both set.
     */
    var autoBean: LoginBean? = null
    /**
     * Set by message 0, one second after autoLogin starts; it stays false on the manual login
     * screen.
     */
    var waited = false

    override fun getLayoutViewId(): Any {
        return R.layout.sp_activity_login
    }

    override fun subscribeEvent(`object`: Any?) {
    }

    override fun createPresenter(): CommonPresenter {
        return CommonPresenter(this, this)
    }

    /**
     * Registers this activity with the SDK as its IFragmentListener before any fragment is shown.
     */
    override fun baseInit() {
        FenlaDexSdk.GAME_SDK.setiFragmentListener(this)
        val data = FenlaDexSdk.GAME_SDK.autoLoginData
        // A missing type key gives null, which matches none of the allowed types and so leads to
        // the manual login screen.
        val type = data?.get(AutoLoginStore.loginTypeKey) as String?
        // Only accounts that can be sent again without the player (email, Facebook with its saved
        // token, link code, guest) log in by themselves; the others show the login screen.
        if (intent.getBundleExtra("bundle")?.getBoolean("auto") == true && data != null
            && (type == AutoLoginStore.loginTypes[0] || type == AutoLoginStore.loginTypes[2] || type == AutoLoginStore.loginTypes[6]
                || type == AutoLoginStore.loginTypes[1])) {
            autoLogin(data, type)
        } else {
            showFragment(LoginFragment(), "Login", false)
        }
    }

    fun autoLogin(data: Map<String, Any>, type: String) {
        val store = FenlaDexSdk.GAME_SDK.autoLoginLogic
        autoData = data
        // A missing account key gives the text "null" here rather than an error.
        val account = data[store.accountKey].toString()
        val args = Bundle()
        args.putString("login_type", type)
        args.putString("userName", account)
        // The JP area gets AutoWaitingFragment and every other area gets AutoLoginFragment.
        // Neither is put on the back stack, so the back key here reaches closeLogin.
        val fragment = if (ConfigManager.CONFIG_MANAGER.sdkArea == ConfigManager.AREA_JP) AutoWaitingFragment() else AutoLoginFragment()
        fragment.arguments = args
        showFragment(fragment, "Auto", false)

        val map = HashMap<String, Any>()
        map["login_type"] = type
        // Each type sends its own credential fields beside login_type. Of the types baseInit lets
        // through, only the guest type reaches else, which identifies the device by its uid.
        when (type) {
            AutoLoginStore.loginTypes[0] -> {
                map["username"] = account
                map["password"] = data[store.passwordKey].toString()
            }
            AutoLoginStore.loginTypes[6] -> {
                // For a link-code login the saved account must be a decimal number, because toInt
                // throws on any other text.
                map["user_uid"] = account.toInt()
                map["password"] = data[store.passwordKey].toString()
            }
            // As the Facebook login sends it, from what it saved.
            AutoLoginStore.loginTypes[1] -> {
                val facebook = FenlaDexSdk.GAME_SDK.tokenLogic.getFacebookLoginData(this)
                map["facebook_token"] = facebook[SessionStore.facebookTokenKey].toString()
                map["facebook_id"] = facebook[SessionStore.facebookUserIdKey].toString()
            }
            else -> map["uid"] = FenlaDexSdk.GAME_SDK.tokenLogic.getDeviceUid(this)
        }
        // The result is used no sooner than a second later, so the player can still cancel.
        handler.sendEmptyMessageDelayed(0, 1000)
        // The timer and the request race. A reply after 300 ms waits for message 0 at 1000 ms; a
        // reply after 2500 ms is used as soon as message 1 arrives.
        presenter.login(map, "autoLoginResult")
    }

    /**
     * Runs on the main looper, the same thread as the presenter's callbacks, so waited and
     * autoBean need no locking.
     */
    var handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 0) waited = true
            if (msg.what == 1) autoBean = msg.obj as LoginBean
            // Cancel finishes this screen; a late result is then dropped.
            if (!waited || autoBean == null || isFinishing) return
            // autoData is non-null here: autoBean is set only after a 200 reply, and only a
            // non-200 reply clears autoData.
            val type = autoData!![AutoLoginStore.loginTypeKey].toString()
            val account = autoData!![FenlaDexSdk.GAME_SDK.autoLoginLogic.accountKey].toString()
            // false means the guest bind warning has taken over the screen, so neither the success
            // screen nor the close follows.
            if (!loginSuccess(autoBean!!, type, account, autoData!![FenlaDexSdk.GAME_SDK.autoLoginLogic.passwordKey].toString())) return
            val args = Bundle()
            args.putString("login_type", type)
            args.putString("userName", account)
            val fragment = LoginSuccessFragment()
            fragment.arguments = args
            showFragment(fragment, "LoginSuccess", false)
            // This postDelayed belongs to the handler, so onDestroy's removeCallbacksAndMessages
            // also drops it if the screen goes away within that second.
            postDelayed({
                ActivityStack.getInstance().finishActivity(this@LoginActivity)
                FenlaDexSdk.GAME_SDK.openNotice(this@LoginActivity)
            }, 1000)
        }
    }

    override fun onSuccessData(retCode: Int, message: String?, result: Any?, typeData: String?) {
        super.onSuccessData(retCode, message, result, typeData)
        if (typeData != "autoLoginResult") return
        // Any code other than 200 counts as a refused login, even though it came through the
        // success path.
        if (retCode == 200) {
            handler.sendMessage(handler.obtainMessage(1, result))
        } else {
            // The saved account no longer logs in: the player logs in by hand.
            ToastUtil.showCode(this, retCode)
            // The pending message 0 still sets waited, but with autoBean null the handler then
            // does nothing.
            autoData = null
            showFragment(LoginFragment(), "Login", false)
        }
    }

    override fun failData(errorCode: Int, typeShow: String?, typeData: String?) {
        super.failData(errorCode, typeShow, typeData)
        if (typeData != "autoLoginResult") return
        // No answer from the server: the game is told the login failed.
        ToastUtil.show(this, typeShow)
        // Unlike a non-200 reply, which falls back to the login screen, a failed request closes
        // this screen after telling the game.
        FenlaDexSdk.GAME_SDK.getiLoginListener()?.loginFail()
        ActivityStack.getInstance().finishActivity(this)
    }

    /**
     * After any login: session, bind list and auto-login record saved, then the game told and true
     * returned. A guest without an email (the rule UserActivity warns by at logout) is shown the
     * bind warning instead, unless its "don't show again" was ticked; its screens tell the game.
     */
    fun loginSuccess(bean: LoginBean, type: String, account: String?, password: String?): Boolean {
        val sdk = FenlaDexSdk.GAME_SDK
        // Storing happens before the guest check, so a guest who is shown the bind warning is
        // already logged in on the SDK side.
        sdk.tokenLogic.saveLoginBean(this, bean.login_token, bean)
        sdk.tokenLogic.saveBindList(bean.bind_list, this)
        // The record keeps account, password and type so that autoLogin can resend them later;
        // bean.username is saved with them.
        sdk.autoLoginLogic.saveLogin(this, account, password, type, bean.username)
        FenlaDexEvent.SPEVENT.afLogin(type)
        // The warning is skipped only when unbindIgnore in setting_file equals Y; any other value,
        // or none, shows it.
        if (type == AutoLoginStore.loginTypes[2] && !sdk.isEmailBind
            && PrefsStore.getInstance().getString("setting_file", "unbindIgnore", this) != "Y") {
            showFragment(UnbindWarnFragment().also { it.unbindListener = this }, "UnbindWarn", false)
            return false
        }
        if (sdk.getiLoginListener() != null) {
            // The game receives login_code as its token, while saveLoginBean above was given
            // login_token. loginUserDetail adds the ip, the timezone and the bind list serialised
            // as JSON.
            sdk.getiLoginListener().loginSuccess(bean.uuid, bean.login_code)
            sdk.getiLoginListener().loginUserDetail(bean.uuid, bean.login_code, bean.ip, bean.timezone, Gson().toJson(bean.bind_list))
        }
        return true
    }

    /** Closed without a login: the game hears of it as a cancel. */
    fun closeLogin() {
        // With no listener registered, the screen closes without telling the game.
        FenlaDexSdk.GAME_SDK.getiLoginListener()?.loginClose()
        ActivityStack.getInstance().finishActivity(this)
    }

    fun findFragment(tag: String): Fragment? {
        return supportFragmentManager.findFragmentByTag(tag)
    }

    /**
     * replace keeps one screen in fl_login_content at a time. With back true, the previous screen
     * stays on the back stack under tag.
     */
    fun showFragment(fragment: Fragment, tag: String, back: Boolean) {
        val transaction = supportFragmentManager.beginTransaction().replace(R.id.fl_login_content, fragment, tag)
        if (back) transaction.addToBackStack(tag)
        transaction.commit()
    }

    /**
     * Unknown tags are ignored; the reset screen gets the email through updateEmail before it is
     * committed.
     */
    override fun openFragment(tag: String, email: String) {
        when (tag) {
            "openRegister" -> showFragment(RegisterFragment(), tag, true)
            "openForget" -> showFragment(ResetPasswordFragment(), tag, true)
            "openReset" -> showFragment(NewPasswordFragment().apply { updateEmail(email) }, tag, true)
            "openLinkCode" -> showFragment(LinkCodeLoginFragment(), tag, true)
        }
    }

    /** Each screen's close goes back one step. */
    override fun closeFragment(tag: String) {
        // The tag is not consulted: whatever entry is on top is popped, and only screens shown
        // with back true are on the stack.
        supportFragmentManager.popBackStack()
    }

    /** The guest warning's bind: the email, then its code and a password. */
    override fun open(tag: String, email: String) {
        // Both bind screens get their listener before they are committed and are pushed with back
        // true, so each close steps back one screen.
        when (tag) {
            "openInputEmail" -> showFragment(BindEmailCodeFragment().also { it.unbindListener = this }, tag, true)
            "openBindEmail" -> showFragment(BindEmailFragment().also {
                it.unbindEmailListener = this
                it.arguments = Bundle().apply { putString("email", email) }
            }, tag, true)
        }
    }

    override fun close(tag: String) {
        closeFragment(tag)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // While a pushed screen is open, back pops it. On a base screen (login, auto, success or
        // bind warning), back closes the activity and the game hears loginClose.
        if (supportFragmentManager.backStackEntryCount > 0) {
            super.onBackPressed()
        } else {
            closeLogin()
        }
    }

    /**
     * Results of screens started from this activity arrive here and are passed to the Login
     * fragment's social login helper; when that fragment is absent they are dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        (findFragment("Login") as LoginFragment?)?.socialLoginHelper?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes any pending message 0 or 1 and the delayed close, so none of them runs against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null)
    }
}
