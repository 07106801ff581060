/*
 * Shows a full-screen, half-dimmed dialog with later, update-now and exit buttons, and passes each
 * tap to a listener that the caller supplies through bindLogOutTips. onCreate sets the transparent
 * no-title style, init wires the buttons on the inflated layout, and onStart sizes and dims the
 * window.
 */
package app.dialog

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zaldenia.sdk.R
import com.zaldenia.sdk.common.mvp.fragment.CommonDialogFragment
import com.zaldenia.sdk.common.mvp.view.IView
import com.zaldenia.sdk.model.CommonPresenter

class LogoutDialog : CommonDialogFragment<CommonPresenter>(), IView {

    /**
     * A tap before bindLogOutTips has run throws, because this lateinit property is still unset.
     */
    lateinit var iLogOutTips: LogoutTipsListener

    fun bindLogOutTips(listener: LogoutTipsListener) {
        this.iLogOutTips = listener
    }

    override fun getContentView(): Int {
        return R.layout.dialog_logout
    }

    override fun init() {
        // Later and update-now leave the dialog open, so closing it is up to the listener.
        rootView.findViewById<TextView>(R.id.sp_btn_network_later).setOnClickListener { iLogOutTips.onLater() }
        rootView.findViewById<TextView>(R.id.sp_btn_update_now).setOnClickListener { iLogOutTips.onUpdateNow() }
        rootView.findViewById<ImageView>(R.id.fl_exit).setOnClickListener {
            // Exit dismisses the dialog before it notifies the listener.
            dismiss()
            iLogOutTips.onExit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before the dialog is built, or the style does not take effect.
        setStyle(STYLE_NO_TITLE, R.style.QGTransparentbackgroundDimEnabled)
    }

    override fun onStart() {
        super.onStart()
        // This throws if the dialog or its window is absent, so it expects the fragment to be
        // shown as a dialog.
        val window = dialog?.window!!
        val params = window.attributes
        // On a scale from 0 (no dimming) to 1 (fully dark), 0.5 darkens the content behind the
        // dialog by half.
        params.dimAmount = 0.5f
        window.attributes = params
        // 同理的 设置宽高也是一样的
        if (dialog != null) {
            val dm = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(dm)
            // 下面是根据dialog设置成全屏
            dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            dialog!!.window!!.setGravity(Gravity.CENTER)
        }
    }

    override fun onSuccessData(requestCode: Int, requestTag: String?, response: Any?, who: String?) {

    }

    override fun onCompleted(who: String?) {

    }

    override fun dismissDialog() {

    }

    override fun createPresenter() = CommonPresenter(this, context)

    override fun noNetwork(who: String?) {

    }

    override fun failData(requestCode: Int, requestTag: String?, who: String?) {

    }
}
