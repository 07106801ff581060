/*
 * Changes the account password from two fields, each with a show/hide eye toggle. Submit checks
 * the lengths, encodes both values with PasswordEncoder and sends them through the presenter's
 * changePassword. While the request runs, a loading dialog stays up for at least one second: a
 * delayed timer message and the reply, reposted as a message, both pass through messageHandler. A
 * 200 reply updates the stored auto-login password and closes the screen, and any other code shows
 * a toast. failData and onPause dismiss the dialog and re-enable submit, and start and pause
 * resume or pause the Unity player.
 */
package com.zaldenia.sdk.model.user

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.BitmapFactory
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
import app.dialog2.LoadingDialog
import com.zaldenia.sdk.CodeType
import com.zaldenia.sdk.R
import com.zaldenia.sdk.FenlaDexSdk
import com.zaldenia.sdk.common.manager.ConfigManager
import com.zaldenia.sdk.common.mvp.activity.CommonActivity
import com.zaldenia.sdk.model.CommonPresenter
import logging.ActivityStack
import logging.Logger
import logging.PasswordEncoder
import logging.ToastUtil

class ChagePasswordActivity : CommonActivity<CommonPresenter>() {
    var loadingDialog: LoadingDialog? = null
    lateinit var submitLayout: LinearLayout
    lateinit var exitButton: ImageView
    lateinit var passwordEyeView: ImageView
    lateinit var oldPasswordEyeView: ImageView
    lateinit var newPasswordEdit: EditText
    lateinit var oldPasswordEdit: EditText
    /**
     * Whether each field currently shows plain text; each eye click flips its flag.
     */
    var newPasswordVisible = false
    var oldPasswordVisible = false
    /**
     * Becomes true when the one-second timer (message 0) has fired. It is reset to false on each
     * submit.
     */
    var waiting = false
    /**
     * The latest result code. 0 means no reply yet, which is why the handler keeps waiting while
     * it is 0.
     */
    var resultCode = 0
    /**
     * Kept after submit so the handler can encode and store this same value on success.
     */
    var newPassword = ""

    override fun getLayoutViewId(): Any {
        return R.layout.sp_activity_changepassword
    }

    override fun baseInit() {
        submitLayout = rootView.findViewById(R.id.bt_submit)
        exitButton = rootView.findViewById(R.id.fl_exit)
        passwordEyeView = rootView.findViewById(R.id.iv_password_eye)
        oldPasswordEyeView = rootView.findViewById(R.id.iv_password_eye_old)
        newPasswordEdit = rootView.findViewById(R.id.et_new_pw)
        oldPasswordEdit = rootView.findViewById(R.id.et_old_pw)
        setListener(submitLayout)
        setListener(exitButton)
        setListener(passwordEyeView)
        setListener(oldPasswordEyeView)
        // Each eye icon is visible only while its field holds text; clearing the field hides the
        // icon again (same rule for the old-password field below).
        newPasswordEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.isNotEmpty()) {
                    passwordEyeView.visibility = View.VISIBLE
                } else {
                    passwordEyeView.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        oldPasswordEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.isNotEmpty()) {
                    oldPasswordEyeView.visibility = View.VISIBLE
                } else {
                    oldPasswordEyeView.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    override fun subscribeEvent(event: Any?) {}
    override fun onClick(view: View?) {
        super.onClick(view)
        if (view != null) {
            when (view.id) {
                R.id.iv_password_eye -> {
                    // The toggle follows the current flag: a hidden field switches to plain text
                    // with the open-eye image, and a shown field goes back to masked.
                    if (!newPasswordVisible) {
                        passwordEyeView.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.sp_eye_open))
                        newPasswordEdit.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    } else {
                        passwordEyeView.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.sp_eye_close))
                        newPasswordEdit.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    newPasswordVisible = !newPasswordVisible
                    // Moves the cursor back to the end after the transformation swap.
                    newPasswordEdit.setSelection(newPasswordEdit.length())
                }
                R.id.iv_password_eye_old -> {
                    if (!oldPasswordVisible) {
                        oldPasswordEyeView.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.sp_eye_open))
                        oldPasswordEdit.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    } else {
                        oldPasswordEyeView.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.sp_eye_close))
                        oldPasswordEdit.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    oldPasswordVisible = !oldPasswordVisible
                    oldPasswordEdit.setSelection(oldPasswordEdit.length())
                }
                R.id.fl_exit -> {
                    ActivityStack.getInstance().finishActivity(this)
                }
                R.id.bt_submit -> {
                    val oldPw = oldPasswordEdit.text.toString()
                    newPassword = newPasswordEdit.text.toString()
                    // Both passwords need at least 6 characters, and the same check catches empty
                    // fields. Example: old "abc123" with new "abc12" is rejected because 5 < 6.
                    if (TextUtils.isEmpty(oldPw) || TextUtils.isEmpty(newPassword) || oldPw.length < 6 || newPassword.length < 6) {
                        ToastUtil.show(this, R.string.error_password_l)
                        return
                    }
                    // Returns before any UI state changes if isNetWorkDialog reports false.
                    if (!ConfigManager.CONFIG_MANAGER.isNetWorkDialog(this)) {
                        return
                    }
                    // Submit stays disabled until dismissDialog re-enables it, so further taps
                    // send no parallel request.
                    submitLayout.isEnabled = false
                    loadingDialog = LoadingDialog()
                    loadingDialog!!.show(supportFragmentManager, "loadDialog")
                    // Clears both handshake values for this submit, then starts the timer that
                    // posts message 0 after 1000 ms.
                    waiting = false
                    resultCode = 0
                    messageHandler.sendEmptyMessageDelayed(0, 1000)
                    val map = HashMap<String, Any>()
                    // Only encoded values go into the request map, under the keys old_password and
                    // new_password.
                    map["old_password"] = PasswordEncoder.encode(oldPw)
                    map["new_password"] = PasswordEncoder.encode(newPassword)
                    presenter.changePassword(map)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any queued timer or result messages so the handler does not act after the activity
        // is destroyed.
        messageHandler.removeMessages(0)
        messageHandler.removeMessages(1)
    }

    override fun onPause() {
        super.onPause()
        // Besides closing the dialog, this re-enables the submit button.
        dismissDialog()
        // Pending timer and result messages stay queued (onDestroy drops them), so a reply that
        // arrives while the screen is away is still acted on.
        runOnUiThread {
            notifyPause(this)
        }
    }

    override fun onStart() {
        super.onStart()
        runOnUiThread {
            notifyStart(this)
        }
    }

    // Message 0 marks the end of the minimum loading time, message 1 carries the result code;
    // the result is handled only once both have arrived.
    var messageHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 0) {
                waiting = true
            }
            if (msg.what == 1) {
                // msg.obj must be an Int, which is what onSuccessData posts.
                resultCode = msg.obj as Int
            }
            // Example: a 200 reply at 400 ms sets resultCode, but waiting is still false, so the
            // handler returns. At 1000 ms message 0 sets waiting, and with resultCode already 200
            // the handler completes. A reply at 1500 ms instead finds waiting already true and
            // completes at once.
            if (!waiting) {
                return
            }
            // A timer that fires before any reply returns here and leaves the dialog up until
            // message 1 arrives.
            if (resultCode == 0) {
                return
            }
            dismissDialog()
            if (resultCode == 200) {
                // The auto-login store receives the encoded form of the new password, the same
                // form that was sent.
                FenlaDexSdk.GAME_SDK.autoLoginLogic.updatePassword(PasswordEncoder.encode(newPassword))
                ActivityStack.getInstance().finishActivity(this@ChagePasswordActivity)
            } else {
                Logger.debug(CodeType.COMMON_TYPE.getCodeType(resultCode))
                ToastUtil.showCode(
                    this@ChagePasswordActivity,
                    resultCode
                )
            }
        }
    }

    /**
     * Called from the handler, from failData and from onPause. It always re-enables submit and
     * dismisses the dialog only while it is still visible, so repeated calls do nothing further.
     */
    override fun dismissDialog() {
        super.dismissDialog()
        submitLayout.isEnabled = true
        if (loadingDialog != null && loadingDialog!!.isVisible) {
            loadingDialog!!.dismiss()
        }
    }

    /**
     * A failure bypasses the handler: the message is toasted and the dialog closes at once,
     * without the one-second minimum. The later message 0 then finds resultCode 0 and does
     * nothing.
     */
    override fun failData(code: Int, msg: String?, type: String?) {
        super.failData(code, msg, type)
        ToastUtil.show(this, msg)
        dismissDialog()
    }

    /**
     * Every success callback, whatever its code, becomes message 1. The handler then decides
     * between the 200 path and the error toast.
     */
    override fun onSuccessData(code: Int, msg: String?, result: Any?, type: String?) {
        super.onSuccessData(code, msg, result, type)
        val message = Message()
        message.obj = code
        message.what = 1
        messageHandler.sendMessage(message)
    }

    override fun createPresenter(): CommonPresenter {
        return CommonPresenter(this, this)
    }

    private fun notifyStart(activity: Activity) {
        FenlaDexSdk.GAME_SDK.fenlaDexSdkLogic.resumeUnityPlayer(activity)
    }

    private fun notifyPause(activity: Activity) {
        FenlaDexSdk.GAME_SDK.fenlaDexSdkLogic.pauseUnityPlayer(activity)
    }
}
