/*
 * Logs a user in with a numeric user id and a link code of up to 16 letters or digits. baseInit
 * binds the views, wires the clicks and restricts the code field. A submit click checks both
 * fields, shows a loading dialog and sends the encoded code through the presenter tagged
 * "repeaterCodeLogin". A 200 reply with that tag posts the LoginBean to the handler one second
 * later; the handler stores the token and auto-login entry, notifies the SDK login listener,
 * finishes the host activity and opens the notice. Non-200 replies and failures close the dialog
 * and show a toast.
 */
package app.ui.login

import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.dialog2.LoadingDialog
import com.google.gson.Gson
import com.zaldenia.sdk.CodeType
import com.zaldenia.sdk.R
import com.zaldenia.sdk.FenlaDexEvent
import com.zaldenia.sdk.FenlaDexSdk
import com.zaldenia.sdk.bean.LoginBean
import com.zaldenia.sdk.common.mvp.fragment.CommonFragment
import com.zaldenia.sdk.model.CommonPresenter
import app.autologin.AutoLoginStore
import logging.ActivityStack
import logging.EmailValidator
import logging.Logger
import logging.PasswordEncoder
import logging.ToastUtil
import java.util.HashMap
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * @Description: Link code login fragment.
 */
class LinkCodeLoginFragment : CommonFragment<CommonPresenter>() {

    private lateinit var backView: ImageView
    private lateinit var userIdInput: EditText
    private lateinit var linkCodeInput: EditText
    private lateinit var eyeView: ImageView
    private lateinit var submitView: TextView
    private lateinit var loadDialog: LoadingDialog
    /**
     * True while the code field masks its text; each eye tap flips it after swapping the
     * transformation.
     */
    private var passwordHidden = true
    /**
     * Filled by the handler from its message, not by onSuccessData, which clears it before
     * posting.
     */
    var loginBean: LoginBean? = null
    /**
     * Set on each submit that passes the checks, before the request goes out. The handler reads it
     * to store the encoded code for auto-login, so it must be set before any success reaches the
     * handler.
     */
    private lateinit var linkCode: String
    var accountManager: AutoLoginStore? = null
    var pendingUid: String = ""

    override fun getLayoutViewId(): Int {
        return R.layout.fragment_link_code_login
    }

    override fun createPresenter(): CommonPresenter {
        return CommonPresenter(this, getContext())
    }

    /**
     * Must run before any click or text event, because onClick, the watcher and dismissDialog use
     * the lateinit views and loadDialog assigned here without checks.
     */
    override fun baseInit() {
        loadDialog = LoadingDialog()
        accountManager = AutoLoginStore()
        backView = rootView.findViewById(R.id.fl_back)
        userIdInput = rootView.findViewById(R.id.et_user_id)
        linkCodeInput = rootView.findViewById(R.id.et_link_code)
        submitView = rootView.findViewById(R.id.tv_submit)
        eyeView = rootView.findViewById(R.id.iv_link_code_eye)
        setListener(backView)
        setListener(submitView)
        setListener(eyeView)
        userIdInput.setHintTextColor(
            ContextCompat.getColor(context, R.color.sp_txt_pay_gray)
        )
        linkCodeInput.setHintTextColor(
            ContextCompat.getColor(context, R.color.sp_txt_pay_gray)
        )

        // Rejects an insertion unless every character of the inserted text is a letter or digit.
        val codeFilter = InputFilter { source, start, end, _, _, _ ->
            filterAlphanumeric(source, start, end)
        }
        // The alphanumeric filter runs first, then the length cap trims what it lets through;
        // pasting 20 valid characters into an empty field keeps the first 16.
        linkCodeInput.filters = arrayOf(codeFilter, InputFilter.LengthFilter(16))

        linkCodeInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Shows the eye toggle only while the code field holds text, so an empty field has
            // nothing to reveal.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.isNotEmpty()) {
                    eyeView.visibility = View.VISIBLE
                } else {
                    eyeView.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * Also closes the loading dialog; the success, failure and handler paths all rely on this.
     */
    override fun dismissDialog() {
        super.dismissDialog()
        loadDialog.dismiss()
    }

    fun showLoadDialog() {
        loadDialog.setCancelable(true)
        loadDialog.show(childFragmentManager, "loadDialog")
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v == null) {
            return
        }
        when (v.id) {
            R.id.fl_back -> {
                // Asks the SDK fragment listener to close this screen under the name
                // "linkCodeLogin".
                FenlaDexSdk.GAME_SDK.getiFragmentListener()
                    .closeFragment("linkCodeLogin")
            }
            R.id.tv_submit -> {
                // Both fields are trimmed. The code is checked first, so with both fields empty
                // only the enter-code toast appears.
                val uid = userIdInput.text.toString().trim()
                val code = linkCodeInput.text.toString().trim()
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.show(context, getString(R.string.user_center_enter_code))
                    return
                }
                if (TextUtils.isEmpty(uid)) {
                    ToastUtil.show(context, getString(R.string.code_login_uid_hint))
                    return
                }
                linkCode = code
                // A non-numeric uid, or one past the integer range, is reported as an unknown user,
                // and no request is sent.
                if (!EmailValidator.isNumeric(uid) || uid.toIntOrNull() == null) {
                    ToastUtil.show(context, getString(R.string.user_not_exist))
                    return
                }
                showLoadDialog()
                val params: MutableMap<String, Any> = HashMap()
                // Sent as an Int, which the earlier toIntOrNull check guarantees will parse.
                params["user_uid"] = uid.toInt()
                // The raw code is never put in the request; the handler stores this same encoding
                // for auto-login.
                params["password"] = PasswordEncoder.encode(code)
                // Index 6 of loginTypes must stay the same as the one passed to saveLogin in the
                // handler.
                params["login_type"] =
                    AutoLoginStore.loginTypes[6]
                // This tag must match the one checked in onSuccessData, or a successful login is
                // ignored.
                presenter.login(params, "repeaterCodeLogin")
            }
            R.id.iv_link_code_eye -> {
                // The first tap (passwordHidden true) reveals the code and shows the open-eye
                // icon; the next tap masks it again.
                if (passwordHidden) {
                    linkCodeInput.transformationMethod =
                        HideReturnsTransformationMethod.getInstance()
                    eyeView.setImageBitmap(
                        BitmapFactory.decodeResource(
                            this.resources,
                            R.drawable.sp_eye_open
                        )
                    )
                } else {
                    linkCodeInput.transformationMethod =
                        PasswordTransformationMethod.getInstance()
                    eyeView.setImageBitmap(
                        BitmapFactory.decodeResource(
                            this.resources,
                            R.drawable.sp_eye_close
                        )
                    )
                }
                // Swapping the transformation method can move the cursor, so it is put back at the
                // end of the text.
                linkCodeInput.setSelection(linkCodeInput.text.length)
                passwordHidden = !passwordHidden
            }
        }
    }

    override fun onSuccessData(code: Int, msg: String?, data: Any?, tag: String?) {
        super.onSuccessData(code, msg, data, tag)
        // Any non-200 reply ends the attempt here. 30032 gets its own link-code error message;
        // other codes get the generic per-code toast.
        if (code != 200) {
            dismissDialog()
            if (code == 30032) {
                ToastUtil.show(context, getString(R.string.repeater_code_error))
            } else {
                ToastUtil.showCode(context, code)
            }
            Logger.debug(CodeType.COMMON_TYPE.getCodeType(code))
        } else {
            if (tag == "repeaterCodeLogin") {
                // Clearing loginBean first lets the handler take the bean from this message. The
                // one-second delay keeps the loading dialog up until the handler closes it.
                val bean = data as LoginBean
                val message = handler.obtainMessage()
                loginBean = null
                message.obj = bean
                message.what = 2
                handler.sendMessageDelayed(message, 1000)
            }
        }
    }

    /**
     * Shows the failure message and closes the dialog; there is no retry.
     */
    override fun failData(code: Int, msg: String?, tag: String?) {
        super.failData(code, msg, tag)
        ToastUtil.show(context, msg)
        dismissDialog()
    }

    override fun openNetUpdateData() {}

    /**
     * Main-thread handler that completes a successful login. Without a what 2 message or a stored
     * bean, it only closes the dialog.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            dismissDialog()
            if (msg.what == 2) {
                // Takes the bean from the message only if none is stored, so an existing loginBean
                // wins over the message.
                if (loginBean == null) {
                    loginBean = msg.obj as LoginBean
                }
            }
            if (loginBean == null) {
                return
            }
            dismissDialog()
            if (loginBean != null) {
                // The token is saved first, then the auto-login entry keyed by user_uid with the
                // encoded link code, then the bind list.
                FenlaDexSdk.GAME_SDK.tokenLogic
                    .saveLoginBean(getContext(), loginBean!!.login_token, loginBean!!)
                accountManager?.saveLogin(
                    getContext(),
                    loginBean!!.user_uid,
                    PasswordEncoder.encode(linkCode),
                    AutoLoginStore.loginTypes[6],
                    loginBean!!.username
                )
                FenlaDexEvent.SPEVENT.afLogin("repeater")
                FenlaDexSdk.GAME_SDK.tokenLogic
                    .saveBindList(loginBean!!.bind_list, context)
                // The listener is optional; when it is absent, the login is still saved and the
                // activity still finishes.
                if (FenlaDexSdk.GAME_SDK.getiLoginListener() != null) {
                    FenlaDexSdk.GAME_SDK.getiLoginListener()
                        .loginSuccess(loginBean!!.uuid, loginBean!!.login_code)
                    FenlaDexSdk.GAME_SDK.getiLoginListener()
                        .loginUserDetail(
                            loginBean!!.uuid,
                            loginBean!!.login_code,
                            loginBean!!.ip,
                            loginBean!!.timezone,
                            Gson().toJson(loginBean!!.bind_list)
                        )
                }
                FenlaDexSdk.GAME_SDK.loadData()
                // Finishing the host activity ends the login flow; openNotice then runs with this
                // fragment's context.
                ActivityStack.getInstance().finishActivity(activity)
                FenlaDexSdk.GAME_SDK.openNotice(getContext())
            }
        }
    }

    companion object {
        // Accepts only letters and digits
        private fun filterAlphanumeric(
            source: CharSequence,
            start: Int,
            end: Int
        ): CharSequence? {
            // matches() requires the whole inserted text to fit, so "ab-1" is rejected in full and
            // "ab1" is kept. Returning null keeps the typed text as it is; the empty replacement
            // drops all of it.
            val pattern = Pattern.compile("[0-9a-zA-Z]*$")
            val matcher: Matcher = pattern.matcher(source.toString())
            return if (!matcher.matches()) {
                ""
            } else null
        }
    }
}
