package com.zaldenia.sdk.model.user

import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import com.zaldenia.sdk.R
import com.zaldenia.sdk.common.mvp.fragment.CommonDialogFragment
import com.zaldenia.sdk.common.mvp.view.IView
import com.zaldenia.sdk.model.CommonPresenter

class DeleteUserDialogFragment : CommonDialogFragment<CommonPresenter>(), IView {

    interface ConfirmListener {
        fun onConfirm()
    }

    lateinit var deleteTips : String
    lateinit var confirmListener : ConfirmListener

    override fun getContentView(): Int {
        return R.layout.dialog_delete_user
    }

    override fun init() {
        // Rebuilt after a rotation or process restore without configure: the tips come back from
        // the arguments, and the listener is the host activity.
        if (!::deleteTips.isInitialized) {
            deleteTips = requireArguments().getString("tips")!!
            confirmListener = requireActivity() as ConfirmListener
        }
        rootView.findViewById<TextView>(R.id.tv_delete_confirm_tips).text = deleteTips
        rootView.findViewById<TextView>(R.id.tv_delete_confirm).setOnClickListener {
            // Only forwards the confirm tap; the listener decides whether to dismiss.
            confirmListener.onConfirm()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_TITLE,
            R.style.QGTransparentbackgroundDimEnabled
        )
    }

    override fun onStart() {
        super.onStart()
        
        // Dim the content behind the dialog
        val layoutParams = dialog!!.window!!.attributes
        // Dims what is behind the dialog to half strength; 0 would leave it undimmed, 1 fully
        // dark.
        layoutParams.dimAmount = 0.5f
        dialog!!.window!!.attributes = layoutParams

        // Fill the screen and center the content
        val dialog: Dialog? = getDialog()
        if (null != dialog) {
            val displayMetrics = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay
                .getMetrics(displayMetrics)
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            val height = ViewGroup.LayoutParams.MATCH_PARENT
            // MATCH_PARENT in both directions fills the window, so the layout itself must centre
            // the visible card.
            dialog.window!!.setLayout(width, height)
            dialog.window!!.setGravity(Gravity.CENTER)
        }
    }

    override fun createPresenter(): CommonPresenter {
        return CommonPresenter(this, context)
    }

    /**
     * Presenter results are ignored; this dialog makes no requests of its own.
     */
    override fun onSuccessData(code: Int, msg: String?, data: Any?, extra: String?) {

    }

    override fun failData(code: Int, msg: String?, extra: String?) {

    }

    override fun onCompleted(extra: String?) {

    }

    override fun noNetwork(extra: String?) {

    }

    override fun dismissDialog() {

    }

    /**
     * Must be called before the dialog is shown. The tips are kept in the arguments too, so a
     * rebuilt dialog shows them again; its listener is then the host activity.
     */
    fun configure(confirmListener: ConfirmListener, tips: String) {
        this.confirmListener = confirmListener
        this.deleteTips = tips
        arguments = Bundle().apply { putString("tips", tips) }
    }
}
