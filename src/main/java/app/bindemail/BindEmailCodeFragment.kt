/*
 * Collects an email address, checks it, and sends it through the presenter's findPassword request.
 * Once the server answers with 200, it hands the address to the unbind listener. A Handler joins
 * two events: a one-second delay message (what 0) posted at submit time, and a result message
 * (what 1) posted from onSuccessData. The outcome runs only after both have arrived, so the
 * loading dialog stays up for at least a second. Failures skip the Handler and re-enable submit at
 * once, and pausing or destroying the view drops any queued messages.
 */
package app.bindemail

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
import com.zaldenia.sdk.model.listener.IUnbindEmailListener
import logging.EmailValidator
import logging.Logger
import logging.ToastUtil

class BindEmailCodeFragment : CommonFragment<CommonPresenter>() {
    lateinit var submitLayout: LinearLayout
    lateinit var exitButton: ImageView
    lateinit var clearButton: ImageView
    lateinit var emailInput: EditText
    lateinit var email: String
    lateinit var unbindListener: IUnbindEmailListener

    /**
     * Passes the response code to the Handler as message 1 instead of acting here, so the result
     * waits until the one-second delay has also passed.
     */
    override fun onSuccessData(code: Int, message: String?, result: Any?, codetype: String?) {
        super.onSuccessData(code, message, result, codetype)
        val msg = Message()
        msg.what = 1
        msg.obj = code
        handler.sendMessage(msg)
    }



    /**
     * Failure bypasses handler. Dismissing now re-enables submit, and the later message 0 sets
     * delayPassed but finds resultCode still 0, so nothing more runs.
     */
    override fun failData(code: Int, message: String?, codetype: String?) {
        super.failData(code, message, codetype)
        ToastUtil.show(context, message)
        dismissDialog()
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view == null) {
            return
        }

        if (view.id == R.id.iv_email_clear) {
            emailInput.setText(null)
        } else if (view.id == R.id.tv_submit) {
            // Kept in the field so the Handler can pass the same address to the listener after a
            // successful response.
            email = emailInput.text.toString()
            when {
                TextUtils.isEmpty(email) -> {
                    ToastUtil.show(this.context, R.string.sp_error_email_empty)
                }
                !EmailValidator.isValid(email) -> {
                    ToastUtil.show(this.context, R.string.sp_error_email_invalid)
                }
                else -> {
                    // Returns before any state changes when the network check fails, leaving
                    // submit enabled and no messages queued.
                    if (!ConfigManager.CONFIG_MANAGER.isNetWorkDialog(context)) {
                        return
                    }
                    // Stays disabled until dismissDialog runs, which blocks a second request while
                    // one is pending.
                    submitLayout.isEnabled = false
                    loadingDialog = LoadingDialog()
                    loadingDialog!!.show(childFragmentManager, "loadDialog")
                    // Both flags are reset so a result left over from an earlier submit cannot
                    // finish this one; the delayed message 0 later sets delayPassed.
                    delayPassed = false
                    resultCode = 0
                    handler.sendEmptyMessageDelayed(0, (1 * 1000).toLong())
                    var params = HashMap<String, Any>()
                    params["email"] = this.email
                    params["type"] = "2"
                    params["uuid"] = FenlaDexSdk.GAME_SDK.tokenLogic.getUuid(context)
                    presenter.findPassword(params)
                }
            }
        } else if (view.id == R.id.fl_exit) {
            if (unbindListener == null) {
                return
            }
            this.unbindListener.close("closeInputEmail")
        }

    }

    override fun openNetUpdateData() {
    }

    override fun getLayoutViewId(): Int {
        return R.layout.fragment_bindemail_sendcode
    }

    /**
     * Runs on success, failure and pause; it re-enables submit and dismisses the loading dialog
     * only when that dialog is visible.
     */
    override fun dismissDialog() {
        super.dismissDialog()
        if (submitLayout != null) {
            submitLayout.isEnabled = true
        }
        if (loadingDialog != null && loadingDialog!!.isVisible) {
            loadingDialog!!.dismiss()
        }

    }

    /**
     * 页面初始化方法，加载初始化数据
     */
    override fun baseInit() {
        submitLayout = rootView.findViewById(R.id.tv_submit)
        exitButton = rootView.findViewById(R.id.fl_exit)
        clearButton = rootView.findViewById(R.id.iv_email_clear)
        emailInput = rootView.findViewById(R.id.et_email)
        setListener(submitLayout)
        setListener(exitButton)
        setListener(clearButton)
        emailInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) {
            }

            override public fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override public fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                if (text == null || text.isEmpty()) {
                    clearButton.visibility = View.GONE
                } else {
                    clearButton.visibility = View.VISIBLE
                }
            }
        })
    }


    /**
     * 创建自身Presenter对象
     */
    override fun createPresenter(): CommonPresenter {
        return CommonPresenter(this, this.context)
    }

    var delayPassed = false
    var resultCode = 0
    var loadingDialog: LoadingDialog? = null
    /**
     * Finishes a submit only once delayPassed is true and resultCode is nonzero, whichever message
     * comes last. Example: success at 300 ms stores the code and returns; at 1000 ms message 0
     * sets delayPassed and the flow completes. Success at 1500 ms finds the delay already passed
     * and completes at once.
     */
    var handler: Handler = object : Handler() {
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
            dismissDialog()
            // A 200 moves on to the bind step with the entered address; any other code is logged
            // and shown through ToastUtil.showCode.
            if (resultCode == 200) {
                unbindListener.open("openBindEmail", email)
            } else {
                Logger.debug(CodeType.COMMON_TYPE.getCodeType(resultCode))
                ToastUtil.showCode(context, resultCode)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        dismissDialog()
        if (handler == null) {
            return
        }
        // Dropping both messages keeps a queued delay or result from reaching the listener or
        // dialog after the fragment is paused.
        handler.removeMessages(0)
        handler.removeMessages(1)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (handler == null) {
            return
        }
        // Same removal when the view is destroyed, so no queued message runs against released
        // views.
        handler.removeMessages(0)
        handler.removeMessages(1)
    }
}
