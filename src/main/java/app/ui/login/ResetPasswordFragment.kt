/*
 * Requests a password-reset code for an email address and opens the reset screen once the server
 * answers 200. A submit click checks the email, disables the button, shows a loading dialog, posts
 * a one-second delay message and calls findPassword. The handler waits for both that delay and the
 * result code passed in by onSuccessData. It then closes the dialog and either opens "openReset"
 * with the email or shows the code's toast. Failures, pausing and dismissDialog re-enable the
 * button and close the dialog.
 */
package app.ui.login

import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import app.dialog2.LoadingDialog
import com.zaldenia.sdk.CodeType
import com.zaldenia.sdk.R
import com.zaldenia.sdk.FenlaDexSdk
import com.zaldenia.sdk.common.manager.ConfigManager
import com.zaldenia.sdk.common.mvp.fragment.CommonFragment
import com.zaldenia.sdk.model.CommonPresenter
import logging.EmailValidator
import logging.Logger
import logging.ToastUtil
import java.util.HashMap

class ResetPasswordFragment: CommonFragment<CommonPresenter>() {
    lateinit var submitView: LinearLayout
    lateinit var exitView: ImageView
    lateinit var clearView: ImageView
    lateinit var emailInput: EditText
    /**
     * 0 means no result yet; any other value is the last server code. It is reset on each submit.
     */
    var resultCode = 0
    /**
     * Set by the what 0 message and reset to false on each submit.
     */
    var delayPassed=false

    override fun getLayoutViewId(): Int {
        return R.layout.resetpassword_sendcode_activity
    }

    override fun createPresenter(): CommonPresenter {
        return CommonPresenter(this,getContext())
    }

    override fun baseInit() {
        submitView=rootView.findViewById(R.id.tv_submit)
        exitView=rootView.findViewById(R.id.fl_exit)
        clearView=rootView.findViewById(R.id.iv_email_clear)
        emailInput=rootView.findViewById(R.id.et_email)
        setListener(submitView)
        setListener(exitView)
        setListener(clearView)
        emailInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // do nothing
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Shows the clear button only while the email field has text.
                if(s!=null&&s.isNotEmpty()){
                    clearView.visibility=View.VISIBLE
                }else{
                    clearView.visibility=View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // do nothing
            }
        })
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if(v==null){
            return
        }
        when(v.id){
            R.id.iv_email_clear->{
                // Clearing the text also hides this button through the watcher.
                emailInput.setText(null)
            }
            R.id.tv_submit->{
                // Kept in a field so the handler can pass it to the reset screen.
                email = emailInput.text.toString()
                if (TextUtils.isEmpty(email)) {
                    ToastUtil.show(getContext(), R.string.sp_error_email_empty)
                    return
                }
                if (!EmailValidator.isValid(email)) {
                    ToastUtil.show(getContext(), R.string.sp_error_email_invalid)
                    return
                }
                // If the network check fails, nothing else happens here.
                if (!ConfigManager.CONFIG_MANAGER.isNetWorkDialog(getContext())) {
                    return
                }
                // Stays disabled until dismissDialog runs, so repeated taps cannot send a second
                // request in the meantime.
                submitView.isEnabled=false
                loadDialog.show(childFragmentManager, "loadDialog")
                // Both flags are reset before the delay is posted, so a result left from an
                // earlier attempt cannot complete this one.
                delayPassed=false
                resultCode=0
                handler.sendEmptyMessageDelayed(0,1000)
                val params: MutableMap<String, Any> =
                    HashMap()
                params["email"] = email
                params["type"] = "1"
                params["uuid"] = ""
                presenter.findPassword(params)
            }
            R.id.fl_exit->{
                if (FenlaDexSdk.GAME_SDK.getiFragmentListener() != null) {
                    FenlaDexSdk.GAME_SDK.getiFragmentListener().closeFragment("closeForget")
                }
            }
        }

    }

    // Acts only once both the delay (what 0) has passed and a result code (what 1) has arrived
    var handler: Handler =
        object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // Either order works. If the code arrives first, it waits in resultCode until the
                // delay sets delayPassed; if the delay ends first, the code message finishes the
                // flow.
                if (msg.what == 0) {
                    delayPassed = true
                }
                if (msg.what == 1) {
                    resultCode = msg.obj as Int
                }
                if (delayPassed == false) {
                    return
                }
                if (resultCode == 0) {
                    return
                }
                dismissDialog()
                // 200 opens the reset screen with the email; any other code is logged and shown as
                // a toast.
                if (resultCode == 200) {
                    FenlaDexSdk.GAME_SDK.getiFragmentListener().openFragment("openReset",email)
                } else {
                    Logger.debug(
                        CodeType.COMMON_TYPE.getCodeType(
                            resultCode
                        )
                    )
                    ToastUtil.showCode(getContext(),resultCode)
                }
            }
        }

    var loadDialog: LoadingDialog = LoadingDialog()
    var email=""

    /**
     * Re-enables submit, and closes the dialog only if it is showing, so calling this twice is
     * harmless.
     */
    override fun dismissDialog() {
        super.dismissDialog()
        if (submitView != null) {
            submitView.isEnabled=true
        }
        if (loadDialog != null&&loadDialog.isVisible) {
            loadDialog.dismiss()
        }
    }

    override fun openNetUpdateData() {

    }

    override fun onSuccessData(code: Int, msg: String?, data: Any?, tag: String?) {
        super.onSuccessData(code, msg, data, tag)
        val message = Message()
        message.obj = code
        message.what = 1
        // Called directly rather than posted, so the code is handled at once on the calling
        // thread. The tag is ignored, so any success reply counts.
        handler.handleMessage(message)
    }

    /**
     * A failure ends the attempt at once, without waiting for the delay.
     */
    override fun failData(code: Int, msg: String?, tag: String?) {
        super.failData(code, msg, tag)
        ToastUtil.show(getContext(), msg)
        dismissDialog()
    }

    override fun onPause() {
        super.onPause()
        dismissDialog()
        if (handler == null) {
            return
        }
        // Drops a pending delay or result message so neither fires while paused.
        handler.removeMessages(0)
        handler.removeMessages(1)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (handler == null) {
            return
        }
        // Clears any queued message before the fragment goes away.
        handler.removeMessages(0)
        handler.removeMessages(1)
    }
}
