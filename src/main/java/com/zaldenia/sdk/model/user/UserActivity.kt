/*
 * Shows an account-center screen with the signed-in account's login kind and email-binding state,
 * and offers logout, email binding or password change, account deletion and a hidden settings
 * entry. baseInit finds the views and reads the saved auto-login JSON into loginData once.
 * onResume matches that JSON's "login_type" against entries of AutoLoginStore.loginTypes and the
 * token logic's bind list to set the labels and emailBound, which onClick then uses. Logout runs
 * through performLogout: a loading dialog, a presenter logOut call, and a handler message one
 * second later that clears the SDK login state and closes the screen. Deletion starts
 * UserDeleteActivity for a result, and this screen finishes when that result is 30006.
 */
package com.zaldenia.sdk.model.user

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.login.LoginManager
import com.google.gson.JsonObject
import com.zaldenia.sdk.R
import com.zaldenia.sdk.FenlaDexSdk
import com.zaldenia.sdk.common.manager.ConfigManager
import com.zaldenia.sdk.common.mvp.activity.CommonActivity
import com.zaldenia.sdk.common.util.IntentTool
import com.zaldenia.sdk.model.CommonPresenter
import com.zaldenia.sdk.model.bind.BindEmailActivity
import app.dialog.LogoutDialog
import app.dialog.LogoutTipsListener
import app.floatview.FloatViewManager
import app.dialog2.LoadingDialog
import app.autologin.AutoLoginStore
import logging.ActivityStack
import logging.CooldownChecker
import logging.PrefsStore
import logging.ToastUtil

class UserActivity : CommonActivity<CommonPresenter>(), LogoutTipsListener {
    lateinit var logoutAccountView: TextView
    lateinit var usrContentView: LinearLayout
    lateinit var backView: ImageView
    lateinit var emailBindView: TextView
    lateinit var fbCopyView: LinearLayout
    lateinit var deleteUserView: TextView
    lateinit var versionNameView: TextView
    lateinit var amountCenterView: TextView
    lateinit var bindStatusView: TextView

    lateinit var accountCenterEmailView: RelativeLayout
    lateinit var accountCenterFacebookView: LinearLayout

    /**
     * Auto-login JSON snapshot taken once in baseInit; onClick and onResume both call
     * get("login_type").asString on it, so they expect that member to be present.
     */
    lateinit var loginData: JsonObject
    var loadDialog: LoadingDialog? = null
    var logoutTipsDialog: LogoutDialog? = null
    /**
     * Set only in onResume. When true, the email row opens the change-password screen instead of
     * BindEmailActivity; a login type no branch matches leaves the previous value, false at first.
     */
    var emailBound = false
    var state = 0
    /**
     * Time of the previous fb_copy tap, used with clickCount for the three-tap gesture.
     */
    var lastClickTime = 0L
    var clickCount = 0


    override fun getLayoutViewId() = R.layout.accountcenter_activity

    override fun baseInit() {
        logoutAccountView = rootView.findViewById(R.id.tv_logoutAccount)
        usrContentView = rootView.findViewById(R.id.usr_content)
        backView = rootView.findViewById(R.id.fl_back)
        emailBindView = rootView.findViewById(R.id.tv_email_bind)
        fbCopyView = rootView.findViewById(R.id.fb_copy)
        deleteUserView = rootView.findViewById(R.id.tv_delete_user)
        accountCenterEmailView = rootView.findViewById(R.id.accountCenter_email)
        accountCenterFacebookView = rootView.findViewById(R.id.accountCenter_facebook)
        versionNameView = rootView.findViewById(R.id.version_name)
        amountCenterView = rootView.findViewById(R.id.tv_amountCenter)
        bindStatusView = rootView.findViewById(R.id.tv_bindStatus)

        setListener(logoutAccountView)
        setListener(backView)
        setListener(emailBindView)
        setListener(fbCopyView)
        setListener(deleteUserView)
        // Both account rows start hidden; only onResume shows the email row, and only for a
        // matched login type.
        accountCenterFacebookView.visibility = View.GONE
        accountCenterEmailView.visibility = View.GONE
        versionNameView.text = "v${ConfigManager.CONFIG_MANAGER.sdkParam.versionName}"

        // Read once; every later onResume reuses this same snapshot rather than reloading it.
        loginData = FenlaDexSdk.GAME_SDK.autoLoginLogic.loadAutoJson(this)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        view?.let {
            when (it.id) {
                R.id.fl_back -> ActivityStack.getInstance().finishActivity(this)
                R.id.tv_logoutAccount -> {
                    // When isNetWorkDialog returns false, logout starts at once, the button is not
                    // disabled and the login type is not checked.
                    if (!ConfigManager.CONFIG_MANAGER.isNetWorkDialog(this)) {
                        performLogout()
                        return@let
                    }
                    // Blocks repeat taps while logout or the tips dialog is pending.
                    // onExit, onUpdateNow and dismissDialog re-enable it.
                    logoutAccountView.isEnabled = false
                    val loginType = loginData.get("login_type").asString
                    // Only loginTypes[2] with an unbound email (bind value other than 1) gets the
                    // tips dialog first. For example, a value of 0 shows the dialog and hides the
                    // content, while 1 goes straight to performLogout, as every other login type
                    // does.
                    if (!TextUtils.isEmpty(loginType) && AutoLoginStore.loginTypes[2].equals(loginType)) {
                        if (FenlaDexSdk.GAME_SDK.tokenLogic.getBindList(mContext).email != 1) {
                            logoutTipsDialog = LogoutDialog()
                            logoutTipsDialog!!.bindLogOutTips(this)
                            logoutTipsDialog!!.show(supportFragmentManager, "logoutTips")
                            // Content stays hidden behind the dialog; onExit shows it again, and
                            // so does the next onResume.
                            usrContentView.visibility = View.GONE
                        } else {
                            performLogout()
                        }
                    } else {
                        performLogout()
                    }
                }
                R.id.tv_email_bind -> {
                    if (!emailBound) {
                        IntentTool.setStringIntent(this, BindEmailActivity::class.java, "Y")
                    } else {
                        IntentTool.setIntent(this, ChagePasswordActivity::class.java)
                    }
                }
                R.id.tv_delete_user -> {
                    // Written by UserDeleteActivity on each deleteAccount response; 0 means no
                    // deletion has been recorded yet.
                    val deleteTime = PrefsStore.getInstance().getLong("delete_user", "delete_time", this)
                    if (deleteTime == 0L || CooldownChecker.isCooldownOver(deleteTime!!)) {
                        // Request code 30008 is the one onActivityResult checks for.
                        startActivityForResult(Intent(this, UserDeleteActivity::class.java), 30008)
                    } else {
                        ToastUtil.show(this, getString(R.string.sp_cancleAccount_Alert))
                    }
                }

                R.id.fb_copy -> {
                    // Without the "1" log-on key, the tap returns from onClick entirely and the
                    // counter is left untouched.
                    if ("1" != FenlaDexSdk.GAME_SDK.tokenLogic.getLogOnKey(this)) return
                    // Three taps, each within two seconds of the last, open the settings screen
                    if (System.currentTimeMillis() - lastClickTime > 2000) {
                        clickCount = 1
                    } else {
                        // The gap is measured from the previous tap, because lastClickTime is
                        // refreshed on every tap. Taps at 0 s, 1.5 s and 3.0 s give counts 1, 2
                        // and 3, which opens the screen and resets the count; a tap at 0 s and
                        // then one at 2.5 s restarts the count at 1.
                        clickCount++
                        if (clickCount >= 3) {
                            clickCount = 0
                            IntentTool.setIntent(this, SettingDataAct::class.java)
                        }
                    }
                    lastClickTime = System.currentTimeMillis()
                }
            }
        }
    }

    /**
     * Runs from the logout button and from the dialog's onLater. The 1000 ms message is queued
     * before presenter.logOut() and, in this class, does not depend on its result; the loading
     * dialog stays until dismissDialog.
     */
    fun performLogout() {
        loadDialog = LoadingDialog()
        loadDialog!!.show(supportFragmentManager, "loadDialog")
        handler.sendEmptyMessageDelayed(0, 1000)
        presenter.logOut()
    }

    @SuppressLint("HandlerLeak")
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            try {
                clearLoginState()

            } catch (e: Exception) {
            }
        }
    }

    /**
     * Order: Facebook LoginManager logout, then the token logic's stored state, then the SDK flags
     * and role data, then the game's login listener, then loadData and closing the float view, and
     * last finishing this screen. An exception at any step skips every step after it, including
     * the finish.
     */
    fun clearLoginState() {
        try {
            val instance = LoginManager.getInstance()
            val gameSdk = FenlaDexSdk.GAME_SDK
            instance.logOut()
            gameSdk.tokenLogic.clearLoginState(this)
            gameSdk.isLogin = false
            gameSdk.isAuto = false
            gameSdk.roleInfo = null
            gameSdk.roleBean = null
            if (gameSdk.iLoginListener != null) {
                gameSdk.iLoginListener.logOut()
            }
            gameSdk.loadData()
            gameSdk.closeFloatView()
            ActivityStack.getInstance().finishActivity(this)
        } catch (e: Exception) {
        }
    }

    override fun onLater() = performLogout()

    /**
     * Declining in the tips dialog cancels logout, so the button and the content that the logout
     * tap disabled and hid are restored.
     */
    override fun onExit() {
        logoutAccountView.isEnabled = true
        usrContentView.visibility = View.VISIBLE
    }

    /**
     * Opens binding only if email is still unbound at this moment. The content stays hidden until
     * onResume shows it when the user comes back.
     */
    override fun onUpdateNow() {
        if (FenlaDexSdk.GAME_SDK.tokenLogic.getBindList(mContext).email != 1) {
            IntentTool.setIntent(this, BindEmailActivity::class.java)
        }
        logoutAccountView.isEnabled = true
        logoutTipsDialog?.dismiss()
    }

    /**
     * Every focus change, gained or lost, reports focus true to fenlaDexSdkLogic.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        runOnUiThread { reportWindowFocus() }
    }

    /**
     * Labels are rebuilt on every resume, so returning from BindEmailActivity reflects a new
     * binding. loginTypes[0] always counts as bound. [2] shows a guest label when unbound. [1],
     * [3], [4], [7] and [8] show a provider-prefixed label when unbound, and any other type keeps
     * the layout text plus the username below.
     */
    override fun onResume() {
        super.onResume()
        usrContentView.visibility = View.VISIBLE
        // Default account label; branches below may overwrite it.
        amountCenterView.text = FenlaDexSdk.GAME_SDK.tokenLogic.getUsername(this)
        val loginType = loginData.get("login_type").asString
        when {
            !TextUtils.isEmpty(loginType) && AutoLoginStore.loginTypes[0].equals(loginType) -> {
                bindStatusView.text = getString(R.string.sp_accountCenter_status_isBinding)
                emailBindView.text = getString(R.string.sp_changePassword_title)
                accountCenterEmailView.visibility = View.VISIBLE
                emailBound = true
            }

            !TextUtils.isEmpty(loginType) && AutoLoginStore.loginTypes[2].equals(loginType) -> {
                // A bind-list email value of 1 means bound; any other value is treated as unbound.
                if (FenlaDexSdk.GAME_SDK.tokenLogic.getBindList(mContext).email != 1) {
                    emailBound = false
                    amountCenterView.text = getString(R.string.sp_guest)
                    bindStatusView.text = getString(R.string.sp_accountCenter_status_freePlaying)
                } else {
                    emailBound = true
                    amountCenterView.text = FenlaDexSdk.GAME_SDK.tokenLogic.getUsername(this)
                    emailBindView.text = getString(R.string.sp_changePassword_title)
                    bindStatusView.text = getString(R.string.sp_accountCenter_status_isBinding)
                }
                accountCenterFacebookView.visibility = View.GONE
                accountCenterEmailView.visibility = View.VISIBLE
            }

            !TextUtils.isEmpty(loginType) && AutoLoginStore.loginTypes[1].equals(loginType) -> {
                bindStatusView.text = getString(R.string.sp_accountCenter_status_isBinding)
                accountCenterFacebookView.visibility = View.GONE
                accountCenterEmailView.visibility = View.VISIBLE
                if (FenlaDexSdk.GAME_SDK.tokenLogic.getBindList(mContext).email == 1) {
                    emailBound = true
                    amountCenterView.text = FenlaDexSdk.GAME_SDK.tokenLogic.getUsername(this)
                    emailBindView.text = getString(R.string.sp_changePassword_title)
                } else {
                    amountCenterView.text = "Facebook ${getString(R.string.sp_account)}"
                    emailBound = false
                }
            }

            !TextUtils.isEmpty(loginType) && AutoLoginStore.loginTypes[3].equals(loginType) -> {
                bindStatusView.text = getString(R.string.sp_accountCenter_status_isBinding)
                accountCenterFacebookView.visibility = View.GONE
                accountCenterEmailView.visibility = View.VISIBLE
                if (FenlaDexSdk.GAME_SDK.tokenLogic.getBindList(mContext).email == 1) {
                    emailBound = true
                    amountCenterView.text = FenlaDexSdk.GAME_SDK.tokenLogic.getUsername(this)
                    emailBindView.text = getString(R.string.sp_changePassword_title)
                } else {
                    amountCenterView.text = "Google ${getString(R.string.sp_account)}"
                    emailBound = false
                }
            }

            !TextUtils.isEmpty(loginType) && AutoLoginStore.loginTypes[4].equals(loginType) -> {
                bindStatusView.text = getString(R.string.sp_accountCenter_status_isBinding)
                accountCenterFacebookView.visibility = View.GONE
                accountCenterEmailView.visibility = View.VISIBLE
                if (FenlaDexSdk.GAME_SDK.tokenLogic.getBindList(mContext).email == 1) {
                    emailBound = true
                    amountCenterView.text = FenlaDexSdk.GAME_SDK.tokenLogic.getUsername(this)
                    emailBindView.text = getString(R.string.sp_changePassword_title)
                } else {
                    amountCenterView.text = "Line ${getString(R.string.sp_account)}"
                    emailBound = false
                }
            }

            !TextUtils.isEmpty(loginType) && AutoLoginStore.loginTypes[7].equals(loginType) -> {
                bindStatusView.text = getString(R.string.sp_accountCenter_status_isBinding)
                accountCenterFacebookView.visibility = View.GONE
                accountCenterEmailView.visibility = View.VISIBLE
                if (FenlaDexSdk.GAME_SDK.tokenLogic.getBindList(mContext).email == 1) {
                    emailBound = true
                    amountCenterView.text = FenlaDexSdk.GAME_SDK.tokenLogic.getUsername(this)
                    emailBindView.text = getString(R.string.sp_changePassword_title)
                } else {
                    amountCenterView.text = "Kakao ${getString(R.string.sp_account)}"
                    emailBound = false
                }
            }

            !TextUtils.isEmpty(loginType) && AutoLoginStore.loginTypes[8].equals(loginType) -> {
                bindStatusView.text = getString(R.string.sp_accountCenter_status_isBinding)
                accountCenterFacebookView.visibility = View.GONE
                accountCenterEmailView.visibility = View.VISIBLE
                if (FenlaDexSdk.GAME_SDK.tokenLogic.getBindList(mContext).email == 1) {
                    emailBound = true
                    amountCenterView.text = FenlaDexSdk.GAME_SDK.tokenLogic.getUsername(this)
                    emailBindView.text = getString(R.string.sp_changePassword_title)
                } else {
                    amountCenterView.text = "Naver ${getString(R.string.sp_account)}"
                    emailBound = false
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Runs only when the activity handles configuration changes itself. A visible tips dialog
        // is replaced by a fresh one so it is laid out for the new configuration, with this
        // activity still as its listener.
        logoutTipsDialog?.apply {
            if (isVisible) {
                dismiss()
                logoutTipsDialog = LogoutDialog()
                logoutTipsDialog!!.bindLogOutTips(this@UserActivity)
                logoutTipsDialog!!.show(supportFragmentManager, "logoutTips")
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // INVISIBLE keeps the layout's space; onResume sets it back to VISIBLE.
        usrContentView.visibility = View.INVISIBLE
        // Forwards the pause to fenlaDexSdkLogic.pauseUnityPlayer only.
        runOnUiThread { pauseUnityPlayer(this) }
    }

    override fun onStart() {
        super.onStart()
        runOnUiThread { resumeUnityPlayer(this) }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // UserDeleteActivity sets 30006 only when the user confirms after a 70025 deletion
        // response.
        if (requestCode == 30008 && resultCode == 30006) {
            finish()
        }
    }

    override fun failData(code: Int, message: String?, extra: String?) {
        super.failData(code, message, extra)
    }

    override fun onSuccessData(code: Int, message: String?, data: Any?, extra: String?) {
        super.onSuccessData(code, message, data, extra)
        if ("logOutResult" == extra) {
            FloatViewManager.destroy()
        }
    }

    /**
     * Re-enables the logout button and hides the loading dialog only if it is currently visible.
     */
    override fun dismissDialog() {
        super.dismissDialog()
        logoutAccountView.isEnabled = true
        loadDialog?.apply {
            if (isVisible) dismiss()
        }
    }

    override fun createPresenter() = CommonPresenter(this, this)

    override fun subscribeEvent(data: Any?) {
    }


    /**
     * Static helpers that pass focus, pause and resume events to the SDK's fenlaDexSdkLogic.
     */
    companion object {

        @JvmStatic
        fun reportWindowFocus() {
            FenlaDexSdk.GAME_SDK.fenlaDexSdkLogic.onWindowFocusChanged(true)
        }

        @JvmStatic
        fun pauseUnityPlayer(activity: UserActivity) {
            FenlaDexSdk.GAME_SDK.fenlaDexSdkLogic.pauseUnityPlayer(activity)
        }

        @JvmStatic
        fun resumeUnityPlayer(activity: UserActivity) {
            FenlaDexSdk.GAME_SDK.fenlaDexSdkLogic.resumeUnityPlayer(activity)
        }

    }

}
