/*
 * Asks the user whether to allow email notifications, saves the answer through the SDK's token
 * logic, and then calls back to the caller. Yes and no both mark the question as answered and
 * store an allow flag of "1" or "0". Exit only closes the dialog, without saving anything or
 * calling back. onStart makes the window full-screen with half dimming, in the same way as the
 * other dialog in this package.
 */
package app.dialog

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zaldenia.sdk.R
import com.zaldenia.sdk.FenlaDexSdk
import com.zaldenia.sdk.common.mvp.fragment.CommonDialogFragment
import com.zaldenia.sdk.common.mvp.view.IView
import com.zaldenia.sdk.model.CommonPresenter

class NotifyEmailDialog : CommonDialogFragment<CommonPresenter>(), IView {

    /**
     * A yes or no tap before bindSelectListener has run throws, because this lateinit property is
     * still unset.
     */
    lateinit var selectListener: () -> Unit

    private fun onNoClick(v: View) {
        // The question is marked as answered whichever choice is made; only the allow flag stored
        // next differs between no ("0") and yes ("1").
        FenlaDexSdk.GAME_SDK.getTokenLogic().setNotifyEmailStatus(requireActivity(), true)
        FenlaDexSdk.GAME_SDK.getTokenLogic().setNotifyEmailAllow(requireActivity(), "0")
        // The callback runs before dismiss, so both stored values are already in place when it
        // fires.
        selectListener()
        dismiss()
    }

    private fun onYesClick(v: View) {
        FenlaDexSdk.GAME_SDK.getTokenLogic().setNotifyEmailStatus(requireActivity(), true)
        FenlaDexSdk.GAME_SDK.getTokenLogic().setNotifyEmailAllow(requireActivity(), "1")
        selectListener()
        dismiss()
    }

    /**
     * This leaves both stored values untouched and skips the callback, so the question remains
     * unanswered.
     */
    private fun onExitClick(v :View){
        dismiss()
    }

    override fun getContentView(): Int {
        return R.layout.dialog_notify_email
    }

    override fun init() {
        rootView.findViewById<TextView>(R.id.btn_notify_no).setOnClickListener { onNoClick(it) }
        rootView.findViewById<TextView>(R.id.btn_notify_yes).setOnClickListener { onYesClick(it) }
        rootView.findViewById<ImageView>(R.id.fl_exit).setOnClickListener { onExitClick(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.QGTransparentbackgroundDimEnabled)
    }

    override fun onStart() {
        super.onStart()
        // The !! asserts that the dialog and its window exist, and throws if either is missing.
        val window = dialog?.window!!
        val params = window.attributes
        params.dimAmount = 0.5f
        window.attributes = params
        // 同理的 设置宽高也是一样的
        if (dialog != null) {
            val dm = DisplayMetrics()
            // The display metrics read here do not affect the layout set below, which fills the
            // whole screen.
            requireActivity().windowManager.defaultDisplay.getMetrics(dm)
            // 下面是根据dialog设置成全屏
            dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            dialog!!.window!!.setGravity(Gravity.CENTER)
        }
    }

    override fun createPresenter() = CommonPresenter(this, context)

    fun bindSelectListener(selectListener: () -> Unit) {
        this.selectListener = selectListener
    }

    override fun onSuccessData(requestCode: Int, requestTag: String?, response: Any?, who: String?) {

    }

    override fun onCompleted(who: String?) {

    }

    override fun dismissDialog() {

    }

    override fun noNetwork(who: String?) {

    }

    override fun failData(requestCode: Int, requestTag: String?, who: String?) {

    }
}
