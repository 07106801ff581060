/*
 * Offers two support entries. One starts the account deletion screen unless a stored deletion time
 * is still within its cooldown, and the other opens the feedback web page. Clicks reach onClick
 * after baseInit registers both rows.
 */
package app.bind

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import com.zaldenia.sdk.R
import com.zaldenia.sdk.common.mvp.fragment.CommonFragment
import com.zaldenia.sdk.common.util.IntentTool
import com.zaldenia.sdk.model.CommonPresenter
import com.zaldenia.sdk.model.user.UserDeleteActivity
import com.zaldenia.sdk.model.web.SWebActivity
import logging.CooldownChecker
import logging.PrefsStore
import logging.ToastUtil

class UserSupportFragment : CommonFragment<CommonPresenter>() {
    private lateinit var llDeleteUser: LinearLayout
    private lateinit var llFeedback: LinearLayout
    override fun getLayoutViewId(): Int {
        return R.layout.fragment_user_support
    }

    override fun baseInit() {
        llDeleteUser = rootView.findViewById(R.id.ll_delete_user)
        llFeedback = rootView.findViewById(R.id.ll_feedback)
        setListener(llDeleteUser)
        setListener(llFeedback)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        val id = v?.id ?: return
        when (id) {
            R.id.ll_delete_user->{ // 账号取消
                // 判断该账号是否处于冷却期
                val deleteTime = PrefsStore.getInstance().getLong("delete_user","delete_time",context)

                // A stored value of 0 skips the cooldown check. Any other value goes to
                // CooldownChecker, and while the cooldown is not over the click only shows the
                // alert.
                if (deleteTime != 0L
                    &&!CooldownChecker.isCooldownOver(deleteTime)){
                    ToastUtil.show(context,getString(R.string.sp_cancleAccount_Alert))
                    return
                }
                // Started for a result, so UserDeleteActivity can report back to this fragment
                // under request code 30010.
                startActivityForResult(Intent(requireActivity(), UserDeleteActivity::class.java),30010)
            }
            R.id.ll_feedback -> {
                // Opens SWebActivity from the fragment's context, passing no extras.
                IntentTool.setIntent(context, SWebActivity::class.java)
            }

        }
    }

    override fun createPresenter(): CommonPresenter {
        return CommonPresenter(this, getContext())
    }

    override fun openNetUpdateData() {
    }
}
