/*
 * Shows a login-success prompt naming the account from the "login_type" argument. It shows the
 * user name for "login", a fixed label for "facebook" or "tourist", and empty text otherwise.
 */
package app.fragment

import android.text.TextUtils
import android.widget.TextView
import com.zaldenia.sdk.R
import com.zaldenia.sdk.common.mvp.fragment.CommonFragment
import com.zaldenia.sdk.model.CommonPresenter

class LoginSuccessFragment : CommonFragment<CommonPresenter>() {
	lateinit var userNameView: TextView;

	override fun baseInit() {

		userNameView = rootView.findViewById(R.id.tv_userName);
		val account =
			when (true) {
				// The arguments!! calls throw if the fragment was created without arguments.
				TextUtils.equals("login", arguments!!.getString("login_type")) ->
					arguments!!.getString("userName");
				TextUtils.equals("facebook", arguments!!.getString("login_type")) ->
					"Facebook" + getString(R.string.sp_account);
				TextUtils.equals("tourist", arguments!!.getString("login_type")) ->
					getString(R.string.sp_guest) + getString(R.string.sp_account);
				else ->
					null;
			}
		userNameView.text = account;
	}

	override fun getLayoutViewId() = R.layout.dialog_prompt_login_success

	override fun createPresenter(): CommonPresenter {
		return CommonPresenter(this,context)
	}

	override fun openNetUpdateData() {
	}
}
