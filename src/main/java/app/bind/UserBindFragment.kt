/*
 * Shows the signed-in user's UID and the state of each third-party account binding (email, Google,
 * Facebook, Line, Twitter, Naver), starts bind flows and handles switching account. baseInit wires
 * the views, builds the loading dialog and SocialBinder, loads the stored bind list and draws the
 * buttons through refreshBindState. Bind results come back through the presenter into
 * onSuccessData or failData, which close the loading dialog and on success save and redraw the
 * bind list. Switching account goes through logOutDelayed, whose handler logs out of the SDK one
 * second later and then finishFlogOut clears login state and closes every activity.
 */
package app.bind

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.facebook.login.LoginManager
import com.zaldenia.sdk.CodeType
import com.zaldenia.sdk.R
import com.zaldenia.sdk.FenlaDexSdk
import com.zaldenia.sdk.bean.BindListBean
import com.zaldenia.sdk.bean.LoginBean
import com.zaldenia.sdk.common.manager.ConfigManager
import com.zaldenia.sdk.common.mvp.fragment.CommonFragment
import com.zaldenia.sdk.common.util.IntentTool
import com.zaldenia.sdk.common.view.UserBindButton
import com.zaldenia.sdk.model.CommonPresenter
import com.zaldenia.sdk.model.bind.BindEmailActivity
import com.zaldenia.sdk.model.user.SettingDataAct
import account.SocialBinder
import account.SocialLoginHelper
import app.dialog.LogoutDialog
import app.dialog.LogoutTipsListener
import app.dialog2.LoadingDialog
import logging.ActivityStack
import logging.ClipboardUtil
import logging.EmailValidator
import logging.Logger
import logging.ToastUtil

@SuppressLint("ResourceType")
class UserBindFragment : CommonFragment<CommonPresenter>() {
 
    /**
     * Opened only before a Google bind and a delayed logout; cancelable, so the user can close it
     * by pressing back.
     */
    private fun showLoadDialog(){
        loadDialog.setCancelable(true)
        loadDialog.show(this.childFragmentManager,"loadDialog")
    }
    @SuppressLint("HandlerLeak")

    override fun dismissDialog() {
        super.dismissDialog()
        // The visibility check lets the fail, cancel and success paths call dismissDialog even
        // when no loading dialog was shown, as happens after a Facebook, Line or Naver bind.
        if (loadDialog.isVisible){
            loadDialog.dismiss()
        }
    }

    /**
     * log out after delayed
     */
    fun logOutDelayed(){
        showLoadDialog()

        // The message's what value is ignored by the handler, so only the one-second delay matters
        // here.
        handler.sendEmptyMessageDelayed(0,1000)
    }

    /**
     * The no-argument Handler uses the Looper of the thread that builds the fragment. Any
     * exception from the SDK logout or finishLogOut is caught and dropped, so the sequence stops
     * at the step that failed.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            try {
                FenlaDexSdk.GAME_SDK.logOut(activity)
                finishLogOut()
            } catch (e: Exception) {

            }
        }
    }


    /**
     * Steps run in order: clear the Facebook session, turn off automatic login, close the floating
     * view, then finish all activities; if requireActivity throws because the fragment is
     * detached, the exception is caught.
     */
    fun finishLogOut() {
        try {
            LoginManager.getInstance().logOut()
            val sdk = FenlaDexSdk.GAME_SDK
            sdk.isAuto = false
            FenlaDexSdk.GAME_SDK.closeFloatView()

            ActivityStack.getInstance().finishAll(requireActivity())
        } catch (e: Exception) {

        }
    }


    /**
     * Holds one flag per platform, where 0 means not bound and 1 means bound; it is replaced after
     * an email bind and after each successful social bind.
     */
    lateinit var bindList: BindListBean
    /**
     * Filled in just before a social sign-in starts and inserted into the bind-error toast.
     */
    lateinit var bindAccount: String
    lateinit var ivCopyId: ImageView
    lateinit var tvUid: TextView
    lateinit var mTvSwitchAccount: TextView
    lateinit var mTvUserBindEmail: UserBindButton
    lateinit var mTvBindGoogle: UserBindButton
    lateinit var mTvBindFacebook: UserBindButton
    lateinit var mTvBindLine: UserBindButton
    lateinit var mTvBindTwitter: UserBindButton
    lateinit var mTvBindNaver: UserBindButton

    /**
     * These parent rows hold the social buttons and are hidden when that login channel is turned
     * off.
     */
    private lateinit var mRlGoogle: RelativeLayout
    private lateinit var mRlFacebook: RelativeLayout
    private lateinit var mRlLine: RelativeLayout
    private lateinit var mRlTwitter: RelativeLayout
    private lateinit var mRlNaver:RelativeLayout

    override fun baseInit() {
        // Created first because the SocialBinder callbacks call dismissDialog, and that method
        // reads loadDialog.
        loadDialog=LoadingDialog()

        googleLoginLogic = SocialLoginHelper()
        bindLoginLogic = SocialBinder(requireActivity(), presenter, object : SocialBinder.BindCallback {
            override fun onFail() {
                dismissDialog()
            }

            override fun onCancel() {
                dismissDialog()
            }
        })

        ivCopyId = rootView.findViewById(R.id.iv_copy_id)
        tvUid = rootView.findViewById(R.id.tv_uid)
        mTvSwitchAccount = rootView.findViewById(R.id.tv_switch_account)
        mTvUserBindEmail = rootView.findViewById(R.id.tv_user_bind_email)
        mTvBindGoogle = rootView.findViewById(R.id.tv_bind_google)
        mTvBindFacebook = rootView.findViewById(R.id.tv_bind_facebook)
        mTvBindLine = rootView.findViewById(R.id.tv_bind_line)
        mTvBindTwitter = rootView.findViewById(R.id.tv_bind_twitter)
        mTvBindNaver=rootView.findViewById(R.id.tv_bind_naver)
        mRlGoogle = rootView.findViewById(R.id.rl_google_parent)
        mRlFacebook = rootView.findViewById(R.id.rl_fb_parent)
        mRlLine = rootView.findViewById(R.id.rl_line_parent)
        mRlTwitter = rootView.findViewById(R.id.rl_twitter_parent)
        mRlNaver=rootView.findViewById(R.id.rl_naver_parent)

        setListener(ivCopyId)
        setListener(tvUid)
        setListener(mTvSwitchAccount)
        setListener(mTvUserBindEmail)
        setListener(mTvBindGoogle)
        setListener(mTvBindFacebook)
        setListener(mTvBindLine)
        setListener(mTvBindTwitter)
        setListener(mTvBindNaver)
        // The same keyword is highlighted in the UID text and removed from it when the ID is
        // copied.
        userKeyWord = "UID:"
        val sdk = FenlaDexSdk.GAME_SDK

        tvUid.text = EmailValidator.highlight(
            ContextCompat.getColor(context, R.color.sp_uid_color),
            String.format(
                getString(R.string.user_center_uid),
                sdk.tokenLogic.getUserId(context)
            ),
            userKeyWord
        )

        // Read from local storage, so it shows what the last saveBindList call stored.
        bindList = sdk.tokenLogic.getBindList(context)

        refreshBindState()
    }


    /**
     * Rows are only hidden here and never made visible again, and the email row is never hidden.
     * setBtnText receives true when the platform is not bound yet.
     */
    fun refreshBindState() {
        val sdk = FenlaDexSdk.GAME_SDK
        val isFaceBook = sdk.tokenLogic.getLoginFacebook(getContext())
        if (isFaceBook == 0) {
            mRlFacebook.visibility = View.GONE
        }

        val isGoogle = sdk.tokenLogic.getLoginGoogle(getContext())
        if (isGoogle == 0) {
            mRlGoogle.visibility = View.GONE
        }

        val isTwitter = sdk.tokenLogic.getLoginTwitter(getContext())
        if (isTwitter == 0) {
            mRlTwitter.visibility = View.GONE
        }
        if (sdk.tokenLogic.getLoginLine(getContext())==0) {
            mRlLine.visibility = View.GONE
        }
        if (sdk.tokenLogic.getLoginNaver(getContext())==0){
            mRlNaver.visibility= View.GONE
        }
        mTvUserBindEmail.setBtnText(bindList.email == 0)
        mTvBindGoogle.setBtnText(bindList.google == 0)
        mTvBindFacebook.setBtnText(bindList.facebook == 0)
        mTvBindLine.setBtnText(bindList.line == 0)
        mTvBindTwitter.setBtnText(bindList.twitter == 0)
        mTvBindNaver.setBtnText(bindList.naver==0)
    }

    override fun getLayoutViewId(): Int {
        return R.layout.fragment_user_bind
    }

    override fun createPresenter(): CommonPresenter {
        return CommonPresenter(this, getContext())
    }

    /**
     * No data is fetched when the fragment opens; the bind list comes only from local storage.
     */
    override fun openNetUpdateData() {

    }

    /**
     * open bind email page active to get result
     */
    private val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == bindEmailResultCode) {

                // The list is reloaded from tokenLogic rather than read from the result intent,
                // and any result code other than 60008 is ignored.
                bindList = FenlaDexSdk.GAME_SDK.tokenLogic.getBindList(context)

                refreshBindState()
            }
        }
    /**
     * The launcher callback reads this value only when a result arrives, which is after the field
     * has been initialized.
     */
    private val bindEmailResultCode = 60008

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to bindLoginLogic so that the social sign-in flows it starts get
        // their results.
        bindLoginLogic.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * bind account
     */
    private lateinit var bindLoginLogic: SocialBinder
    /**
     * lastClickTime and clickCount together track rapid taps on the UID text.
     */
    var lastClickTime: Long = 0
    private var clickCount = 1
    var logoutTipsDialog: LogoutDialog? = null

    // Signs out of Google when switching account
    var googleLoginLogic: SocialLoginHelper? = null
    private lateinit var loadDialog: LoadingDialog
    private lateinit var userKeyWord: String

    /**
     * Dispatches on the view ID. Twitter has no branch here, so its button does nothing when
     * tapped.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        if (v != null) {
            val vId = v.id

            if (vId == R.id.iv_copy_id) {
                var uid = tvUid.text.toString().trim()
                // For text such as "UID:12345", this leaves "12345" to be copied.
                uid = uid.replace(userKeyWord, "")
                ClipboardUtil.copy(uid, activity)
                ToastUtil.show(activity, R.string.copy_success)
            } else if (vId == R.id.tv_uid) {
                // The tap counter runs only when the stored test-device flag is exactly "1".
                val testDevice = FenlaDexSdk.GAME_SDK.tokenLogic.getTestDevices(context)

                if ("1" != testDevice)
                    return

                // Five quick taps on a test device open the settings page
                clickCount++;
                // Trace: the first tap after a pause raises the count to 2, then resets it to 1
                // because more than 2000 ms have passed. Four more taps, each within 2 s of the
                // one before, raise the count to 2, 3, 4 and 5, and the fifth tap opens the
                // settings page and resets the count.
                if (System.currentTimeMillis() - lastClickTime > 2000) {
                    clickCount = 1;
                }
                if (clickCount >= 5) {
                    clickCount = 1;
                    IntentTool.setIntent(activity, SettingDataAct::class.java)
                }
                lastClickTime = System.currentTimeMillis();
            } else if (vId == R.id.tv_switch_account) {
                // When this check returns false, logout starts at once and the bind-state check
                // below is skipped.
                if (!ConfigManager.CONFIG_MANAGER.isNetWorkDialog(context)) {
                    logOutDelayed()
                    return
                }
                // No account bound yet: ask before logging out
                if (bindList.email == 0 &&
                    bindList.google == 0 &&
                    bindList.facebook == 0 &&
                    bindList.line == 0 &&
                    bindList.naver == 0
                ) {
                    // The condition checks the email, Google, Facebook, Line and Naver flags. A
                    // new dialog is created on every tap.
                    logoutTipsDialog = LogoutDialog()

                    logoutTipsDialog!!.bindLogOutTips(object : LogoutTipsListener {
                        // Neither logs out nor dismisses the dialog.
                        override fun onExit() {


                        }

                        override fun onUpdateNow() {
                            // The bind page opens only when no email is stored. The dialog is
                            // dismissed either way, and this path does not log out.
                            if (TextUtils.isEmpty(FenlaDexSdk.GAME_SDK.tokenLogic.getEmail(context))) {
                                val intent = Intent(context, BindEmailActivity::class.java)
                                activityLauncher.launch(intent)
                            }

                            if (logoutTipsDialog != null) {
                                logoutTipsDialog!!.dismiss()
                            }
                        }

                        // Choosing "later" logs out even though no account is bound.
                        override fun onLater() {
                            logOutDelayed()
                        }

                    })

                    logoutTipsDialog!!.show(
                        requireActivity().supportFragmentManager,
                        "logoutTips"
                    )

                } else {

                    if (bindList.google == 1) {
                        // googleLoginLogic is set in baseInit, so it is non-null here; Google is
                        // signed out before the delayed logout begins.
                        googleLoginLogic!!.signOutGoogle(requireActivity())
                        logOutDelayed()
                    } else {
                        logOutDelayed()
                    }
                }
            } else if (vId == R.id.tv_user_bind_email) {
                val intent = Intent(context, BindEmailActivity::class.java)

                activityLauncher.launch(intent)
            } else if (vId == R.id.tv_bind_google) {
                bindAccount = "Google"
                // Only the Google bind shows the loading dialog. Its callbacks, or the presenter's
                // result, dismiss it.
                showLoadDialog()
                bindLoginLogic.signInWithGoogle(requireActivity())
            } else if (vId == R.id.tv_bind_facebook) {
                bindAccount = "Facebook"
                bindLoginLogic.signInWithFacebook(requireActivity())
            } else if (vId == R.id.tv_bind_line) {
                bindAccount = "Line"
                bindLoginLogic.signInWithLine(requireActivity())
            }else if(vId==R.id.tv_bind_naver){
                bindAccount="Naver"
                bindLoginLogic.signInWithNaver(requireActivity())
            }
        }
    }


    /**
     * Shows the server message as it is and closes any loading dialog.
     */
    override fun failData(code: Int, msg: String?, data: String?) {
        super.failData(code, msg, data)
        ToastUtil.show(getContext(), msg)
        dismissDialog()
    }


    override fun onSuccessData(code: Int, msg: String?, data: Any?, tag: String?) {
        super.onSuccessData(code, msg, data, tag)
        // The dialog is dismissed before the switch, so every result code closes it.
        dismissDialog()
        when (code) {
            CodeType.LOGIN_BIND_ERROR.code -> {
                Logger.debug(CodeType.COMMON_TYPE.getCodeType(code))
                // For example, with bindAccount set to "Line", the account name is inserted into
                // the error string.
                ToastUtil.show(activity, String.format(getString(R.string.user_bind_account_error),bindAccount))
                return
            }
            200 -> {
                // Requires data to be a LoginBean when the code is 200; any other type makes this
                // cast throw.
                bindList = (data as LoginBean).bind_list

                val tokenLogic = FenlaDexSdk.GAME_SDK.tokenLogic

                // Persisting the list lets a later getBindList call, such as the one in baseInit,
                // see the new binding.
                tokenLogic.saveBindList(bindList,context)

                ToastUtil.show(activity, getString(R.string.bind_third_success))
                refreshBindState()
            }

            else -> {
                Logger.debug(CodeType.COMMON_TYPE.getCodeType(code))
                // Any other code is logged and shown as a toast through ToastUtil.showCode, and
                // the bind list is left unchanged.
                ToastUtil.showCode(activity, code)
            }
        }
    }


}
