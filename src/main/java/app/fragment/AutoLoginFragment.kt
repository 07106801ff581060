/*
 * Shows a waiting screen during automatic login. It labels the account from the "login_type"
 * argument and offers a cancel button only when the SDK's auto-login cancel flag equals 1. The
 * same flag picks the layout. Cancelling logs out of Facebook, reloads SDK data and opens
 * LoginActivity before finishing the host activity.
 */
package app.fragment

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.autologin.AutoLoginCallback
import com.facebook.login.LoginManager
import com.zaldenia.sdk.R
import com.zaldenia.sdk.FenlaDexSdk
import com.zaldenia.sdk.common.mvp.fragment.CommonFragment
import com.zaldenia.sdk.common.util.IntentTool
import com.zaldenia.sdk.model.CommonPresenter
import com.zaldenia.sdk.model.login.LoginActivity
import logging.ActivityStack

class AutoLoginFragment : CommonFragment<CommonPresenter>() {
	lateinit var cancelButton: TextView;//取消自动登录按钮
	lateinit var accountText: TextView;//自动登录账号
	var callback: AutoLoginCallback? = null;//回调接口

	/**
	 * Call only after baseInit has bound cancelButton, or the lateinit access throws.
	 */
	fun disableCancelButton() {
		cancelButton.isEnabled = false
	}

	override fun baseInit() {
		cancelButton = rootView.findViewById(R.id.sp_btn_login_calcel_auto);
		accountText = rootView.findViewById(R.id.sp_txt_auto_account);
		setListener(cancelButton);

		// Each branch compares the "login_type" argument with a literal. "login" shows the passed
		// user name, and the other known types show a provider or guest label. A missing or
		// unrecognized type sets null, leaving the text empty.
		val account =
			when (true) {
				TextUtils.equals("login", requireArguments().getString("login_type")) ->
					requireArguments().getString("userName");
				TextUtils.equals("facebook", requireArguments().getString("login_type")) ->
					"Facebook " + getString(R.string.sp_account);
				TextUtils.equals("tourist", requireArguments().getString("login_type")) ->
					getString(R.string.sp_guest);
				TextUtils.equals("google", requireArguments().getString("login_type")) ->
					"Google" + getString(R.string.sp_account);
				TextUtils.equals("kakao", requireArguments().getString("login_type")) ->
					"Kakao" + getString(R.string.sp_account);
				TextUtils.equals("line", requireArguments().getString("login_type")) ->
					"line" + getString(R.string.sp_account);
				TextUtils.equals("naver", requireArguments().getString("login_type")) ->
					"Naver" + getString(R.string.sp_account);
				else ->
					null;
			}
		accountText.text = account;
		// 取消按钮只在标志为 1 时显示
		if (FenlaDexSdk.GAME_SDK.tokenLogic.getAutoLoginCancelFlag(context) != 1) {
			// Any flag value other than 1 hides the button, matching the layout choice in
			// getLayoutViewId.
			cancelButton.visibility = View.GONE;
		}
	}

	override fun getLayoutViewId(): Int {
		// Only a flag of exactly 1 selects auto_waitting_view. Any other value, for example 0,
		// selects auto_waitting_view_no.
		if (FenlaDexSdk.GAME_SDK.tokenLogic.getAutoLoginCancelFlag(context) != 1) {
			return R.layout.auto_waitting_view_no;
		}
		return R.layout.auto_waitting_view;
	}

	override fun onClick(v: View?) {
		super.onClick(v)
		// Only clicks on the cancel button act. The Facebook session is cleared before SDK data is
		// reloaded.
		if (v != null && v.id == R.id.sp_btn_login_calcel_auto) {
			LoginManager.getInstance().logOut()
			FenlaDexSdk.GAME_SDK.loadData()

			// Starts LoginActivity first, then finishes the current activity through
			// ActivityStack.
			IntentTool.setIntent(activity, LoginActivity::class.java);
			ActivityStack.getInstance().finishActivity(activity);
		}
	}

	override fun createPresenter(): CommonPresenter {
		return CommonPresenter(this,context)
	}

	override fun openNetUpdateData() {
	}

}
