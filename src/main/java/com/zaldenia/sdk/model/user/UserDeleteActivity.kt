/*
 * Confirms and performs account deletion for the screen that UserActivity starts with request
 * 30008. Confirming checks the "delete_user"/"delete_time" cooldown, shows a loading dialog and
 * asks the presenter to delete the account. A "deleteAccount" response records the time and the
 * response code, picks a message and shows it in DeleteUserDialogFragment. Confirming that dialog
 * closes the screen, and after code 70025 it also sets result 30006 and logs out through the SDK.
 */
package com.zaldenia.sdk.model.user

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zaldenia.sdk.CodeType
import com.zaldenia.sdk.R
import com.zaldenia.sdk.FenlaDexSdk
import com.zaldenia.sdk.common.mvp.activity.CommonActivity
import com.zaldenia.sdk.model.CommonPresenter
import app.dialog2.LoadingDialog
import logging.ActivityStack
import logging.CooldownChecker
import logging.PrefsStore
import logging.ToastUtil

class UserDeleteActivity : CommonActivity<CommonPresenter>(), DeleteUserDialogFragment.ConfirmListener {
    private lateinit var backView: ImageView
    private lateinit var cancelView: TextView
    private lateinit var confirmView: TextView
    /**
     * Assigned only in onSuccessData; onConfigurationChanged reads it only when a tips dialog
     * exists, which happens only after that assignment.
     */
    private lateinit var deleteTips: String
    var deleteLoadDialog: LoadingDialog? = null
    var deleteTipsDialog: DeleteUserDialogFragment? = null
    /**
     * Stays 0 until a deleteAccount response arrives; onConfirm compares it with 70025.
     */
    private var resultCode: Int = 0

    override fun getLayoutViewId() = R.layout.account_delete_activity

    override fun baseInit() {
        backView = findViewById(R.id.fl_back)
        cancelView = findViewById(R.id.tv_cancel)
        confirmView = findViewById(R.id.tv_confirm)

        setListener(backView)
        setListener(cancelView)
        setListener(confirmView)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        view?.let {
            when (it.id) {
                R.id.fl_back -> ActivityStack.getInstance().finishActivity(this)
                R.id.tv_cancel -> ActivityStack.getInstance().finishActivity(this)
                R.id.tv_confirm -> {
                    val deleteTime = PrefsStore.getInstance().getLong("delete_user", "delete_time", this)
                    // The same cooldown check as UserActivity's delete button, repeated here
                    // because the stored time can change while this screen is open.
                    if (deleteTime == 0L || CooldownChecker.isCooldownOver(deleteTime!!)) {
                        deleteLoadDialog = LoadingDialog()
                        deleteLoadDialog!!.show(supportFragmentManager, "loadDialog")
                        // The deletion request carries an empty parameter map.
                        presenter.deleteAccount(HashMap())
                    } else {
                        ToastUtil.show(this, getString(R.string.sp_cancleAccount_Alert))
                    }
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        deleteTipsDialog?.apply {
            if (isVisible) {
                dismiss()
                deleteTipsDialog = DeleteUserDialogFragment()
                deleteTipsDialog!!.configure(this@UserDeleteActivity, deleteTips)
                deleteTipsDialog!!.show(supportFragmentManager, "logoutTips")
            }
        }
    }

    // The result outlives a rebuild of the screen (rotation, process restore), so confirming the
    // restored dialog still logs out after a deletion.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("resultCode", resultCode)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        resultCode = savedInstanceState.getInt("resultCode")
    }

    override fun onSuccessData(code: Int, message: String?, data: Any?, extra: String?) {
        super.onSuccessData(code, message, data, extra)
        dismissDialog()
        if ("deleteAccount" == extra) {
            resultCode = code
            // The time is stored for every deleteAccount response code, not only 200 or 70025, so
            // any such response starts the cooldown.
            PrefsStore.getInstance().put("delete_user", "delete_time", System.currentTimeMillis(), this)
            when (code) {
                200 -> {
                    // The string is formatted with services_account from the SDK's init bean.
                    deleteTips = String.format(getString(R.string.sp_cancleSuccess_Alert), FenlaDexSdk.GAME_SDK.tokenLogic.getInitBean(this).services_account)
                }

                70025 -> {
                    deleteTips = getString(R.string.sp_user_delete_success_tips)
                }

                // any other code: the server's message
                else -> {
                    // Falls back to CodeType's text for the code when the message is null.
                    deleteTips = message ?: getString(CodeType.COMMON_TYPE.getStringId(code))
                }
            }
            deleteTipsDialog = DeleteUserDialogFragment()
            deleteTipsDialog!!.configure(this@UserDeleteActivity, deleteTips)
            deleteTipsDialog!!.show(supportFragmentManager, "logoutTips")
        }
    }

    /**
     * Also called from onSuccessData before the tips dialog appears, so the loading dialog never
     * stays under it.
     */
    override fun dismissDialog() {
        super.dismissDialog()
        deleteLoadDialog?.dismiss()
    }

    override fun onConfirm() {
        // For code 200, or any code other than 70025, the screen closes without a result, so
        // UserActivity stays open.
        deleteTipsDialog?.dismiss()
        // After a completed deletion the user is logged out and the account screen is told to close
        if (resultCode == 70025) {
            setResult(30006)
            FenlaDexSdk.GAME_SDK.logOut(this)
        }
        ActivityStack.getInstance().finishActivity(this)
    }

    /**
     * A failed request shows its message and clears the loading dialog; no time is stored, so no
     * cooldown starts.
     */
    override fun failData(code: Int, message: String?, extra: String?) {
        super.failData(code, message, extra)
        ToastUtil.show(this, message)
        dismissDialog()
    }

    override fun createPresenter() = CommonPresenter(this, this)

    override fun subscribeEvent(data: Any?) {

    }

}
