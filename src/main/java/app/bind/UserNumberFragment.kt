/*
 * Lets the user see and copy their user id and set a repeater code of up to 16 letters and digits,
 * typed into two fields that must match. baseInit binds the views, fills the id and tips text,
 * installs the input filters and text watchers, and registers the click listeners, so it has to
 * run before any click arrives. A valid confirm shows the loading dialog and calls
 * presenter.setRepeaterCode. The reply arrives in onSuccessData or failData, and both close that
 * dialog. Two flags track whether each field currently shows its text in plain form.
 */
package app.bind

import android.graphics.BitmapFactory
import android.os.Build
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.dialog2.LoadingDialog
import com.zaldenia.sdk.CodeType
import com.zaldenia.sdk.R
import com.zaldenia.sdk.FenlaDexSdk
import com.zaldenia.sdk.common.http.StringScrambler
import com.zaldenia.sdk.common.mvp.fragment.CommonFragment
import com.zaldenia.sdk.model.CommonPresenter
import logging.ClipboardUtil
import logging.EmailValidator
import logging.Logger
import logging.ToastUtil
import java.util.regex.Pattern

/**
 * Shows the user's id and lets the user set a repeater code, typed twice, which is sent with
 * presenter.setRepeaterCode. Network results come back through failData and onSuccessData.
 */
class UserNumberFragment : CommonFragment<CommonPresenter>() {
   private lateinit var tvUid: TextView// 用户id
    private lateinit var tvCodeLoginTips: TextView
    private lateinit var tvCodeConfirm: TextView// 确认提交
    private lateinit var etLinkCode: EditText
    private lateinit var etLinkCodeAgain: EditText
    private lateinit var ivCopyId: ImageView// 复制id
    private lateinit var ivLinkCodeEye:ImageView// 密码输入框的眼睛
    private lateinit var ivLinkCodeAgainEye:ImageView// 重复密码输入框的眼睛
    /**
     * Both flags start false, to match fields that begin masked. Each eye click reads its own flag
     * and then flips it.
     */
    private var linkCodeVisible = false
    private var linkCodeAgainVisible = false
    /**
     * Set to "UID:" in baseInit. It is used both to highlight that part of the id text and to
     * strip it before copying.
     */
    private lateinit var userKeyWord: String
    /**
     * Created once in baseInit and reused for every submit. showLoadDialog shows it and
     * dismissDialog closes it.
     */
    private lateinit var loadDialog: LoadingDialog


    override fun getLayoutViewId(): Int {
        return R.layout.fragment_user_number
    }

    override fun baseInit() {
        loadDialog = LoadingDialog()
        tvUid = rootView.findViewById(R.id.tv_uid)
        tvCodeLoginTips = rootView.findViewById(R.id.tv_code_login_tips)
        tvCodeConfirm = rootView.findViewById(R.id.tv_code_confirm)
        etLinkCode = rootView.findViewById(R.id.et_link_code)
        etLinkCodeAgain = rootView.findViewById(R.id.et_link_code_again)
        ivCopyId = rootView.findViewById(R.id.iv_copy_id)
        ivLinkCodeEye = rootView.findViewById(R.id.iv_link_code_eye)
        ivLinkCodeAgainEye = rootView.findViewById(R.id.iv_link_code_again_eye)
        userKeyWord = "UID:"
        // The user_center_uid format string receives the id from the token logic. highlight then
        // colours the userKeyWord part of the result with sp_uid_color.
        val uidText = String.format(getString(R.string.user_center_uid), FenlaDexSdk.GAME_SDK.getTokenLogic().getUserId(context))
        tvUid.setText(EmailValidator.highlight(
            ContextCompat.getColor(context,R.color.sp_uid_color),
                uidText, userKeyWord))
        // FROM_HTML_MODE_COMPACT exists only from Android N (API 24). Older versions fall back to
        // the one-argument fromHtml.
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                tvCodeLoginTips.text = Html.fromHtml(getString(R.string.code_login_tips), Html.FROM_HTML_MODE_COMPACT)
            }
            else -> {
                tvCodeLoginTips.text = Html.fromHtml(getString(R.string.code_login_tips))
            }
        }

        // 输入框监听事件
        etLinkCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // The eye toggle appears only while the field holds at least one character, and it
            // hides again when the field is cleared.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s!=null&&s.isNotEmpty()) {
                    ivLinkCodeEye.visibility = View.VISIBLE
                } else {
                    ivLinkCodeEye.visibility = View.GONE
                }
            }
        })

        etLinkCodeAgain.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // The repeat field's eye toggle follows the same rule, based on its own text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s!=null&&s.isNotEmpty()) {
                    ivLinkCodeAgainEye.visibility = View.VISIBLE
                } else {
                    ivLinkCodeAgainEye.visibility = View.GONE
                }
            }
        })

        // Both fields share one filter instance. It comes before LengthFilter(16), so
        // non-alphanumeric input is rejected before the length cap trims what remains.
        val filter = InputFilter { source, start, end, dest, dstart, dend -> filterAlphanumeric(source, start, end, dest, dstart, dend) }
        etLinkCode.filters = arrayOf(filter, InputFilter.LengthFilter(16))
        etLinkCodeAgain.filters = arrayOf(filter, InputFilter.LengthFilter(16))
        etLinkCode.setHintTextColor(ContextCompat.getColor(context, R.color.sp_txt_pay_gray))
        etLinkCodeAgain.setHintTextColor(ContextCompat.getColor(context, R.color.sp_txt_pay_gray))
        setListener(tvCodeConfirm)
        setListener(ivCopyId)
        setListener(ivLinkCodeEye)
        setListener(ivLinkCodeAgainEye)
    }

    /**
     * The dialog is cancelable, so the user can close it with back before a reply arrives.
     */
    private fun showLoadDialog() {
        loadDialog.isCancelable = true
        loadDialog.show(childFragmentManager,"loadDialog")
    }
    override fun openNetUpdateData() {
    }

    /**
     * Shows the server message as a toast and closes the loading dialog so the screen can be used
     * again.
     */
    override fun failData(code: Int, msg: String?, tag: String?) {
        super.failData(code, msg, tag)
        ToastUtil.show(context,msg)
        dismissDialog()
    }

    override fun dismissDialog() {
        super.dismissDialog()
        loadDialog.dismiss()
    }

    override fun createPresenter(): CommonPresenter {
        return CommonPresenter(this, getContext())
    }

    /**
     * Only a 200 reply tagged "setRepeaterCode" clears both fields and shows the success toast. A
     * 200 reply with any other tag only closes the dialog. Any other code is logged through
     * CodeType and shown with showCode.
     */
    override fun onSuccessData(code: Int, msg: String?, data: Any?, tag: String?) {
        super.onSuccessData(code, msg, data, tag)
        dismissDialog()
        if (code == 200){
            if ("setRepeaterCode" == tag){
                etLinkCode.setText("")
                etLinkCodeAgain.setText("")
                ToastUtil.show(context,getString(R.string.repeater_code_success))
            }
        } else {
            Logger.log(CodeType.COMMON_TYPE.getCodeType(code))
            ToastUtil.showCode(activity, code)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // A null view returns without doing anything.
        val id = v?.id ?:return
        when (id) {
            // The checks run in this order, and the first one that fails shows its toast and
            // returns without sending a request: the first field is empty, the second field is
            // empty, the fields differ (case-sensitive, since ignoreCase is false), or
            // EmailValidator.isValidCode rejects the code.
            R.id.tv_code_confirm -> { // 确认提交
                val linkCode = etLinkCode.text.toString().trim()
                val linkCodeAgain = etLinkCodeAgain.text.toString().trim()
                if (TextUtils.isEmpty(linkCode)){
                    ToastUtil.show(context,getString(R.string.user_center_enter_code))
                    return
                }
                if (TextUtils.isEmpty(linkCodeAgain)){
                    ToastUtil.show(context,getString(R.string.user_center_enter_code_again))
                    return
                }
                if (!linkCode.equals(linkCodeAgain,false)){
                    ToastUtil.show(context,getString(R.string.repeater_code_input_not_same))
                    return
                }
                if (!EmailValidator.isValidCode(linkCode)){
                    ToastUtil.show(context,getString(R.string.repeater_code_input_tips))
                    return
                }
                showLoadDialog()
                val map = HashMap<String,Any>()
                // The sent value is the randomAlphanumeric(1) result followed by the Base64 of the
                // code's UTF-8 bytes. For "abc", Base64.DEFAULT gives "YWJj" plus a trailing
                // newline. trim removes the newline, so the field ends with "YWJj".
                val keyRandom:String =  StringScrambler.randomAlphanumeric(1)
                val encodedCode = Base64.encodeToString(linkCode.toByteArray(),Base64.DEFAULT)
                map["repeater_code"] = keyRandom + encodedCode.trim()
                presenter.setRepeaterCode(map)
            }

            R.id.iv_copy_id -> { // 复制id
                val uid = tvUid.text.toString().trim()
                // Removes userKeyWord from the shown text so that only the rest of the id is
                // copied.
                ClipboardUtil.copy(uid.replace(userKeyWord,""),activity)
                ToastUtil.show(activity,R.string.copy_success)
            }

            R.id.iv_link_code_eye -> { // 密码明文、密文切换
                // On the first tap the flag is false, so the text is shown plainly with the
                // open-eye icon. The next tap masks it again with the closed-eye icon.
                if (linkCodeVisible == false){
                    etLinkCode.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    ivLinkCodeEye.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.sp_eye_open))
                }else{
                    etLinkCode.transformationMethod = PasswordTransformationMethod.getInstance()
                    ivLinkCodeEye.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.sp_eye_close))
                }
                // Replacing the transformation method can move the cursor, so it is put back at
                // the end of the text.
                etLinkCode.setSelection(etLinkCode.length())
                linkCodeVisible = !linkCodeVisible
            }

            R.id.iv_link_code_again_eye -> { // 密码明文、密文切换
                if (linkCodeAgainVisible == false){
                    etLinkCodeAgain.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    ivLinkCodeAgainEye.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.sp_eye_open))
                }else{
                    etLinkCodeAgain.transformationMethod = PasswordTransformationMethod.getInstance()
                    ivLinkCodeAgainEye.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.sp_eye_close))
                }
                etLinkCodeAgain.setSelection(etLinkCodeAgain.length())
                linkCodeAgainVisible = !linkCodeAgainVisible
            }
        }
    }

    /**
     * Returning null keeps the inserted text as typed, and returning an empty string drops it. The
     * whole inserted chunk must consist only of letters and digits, so pasting "ab-c" inserts
     * nothing rather than "abc". Deletions still pass, because an empty source matches the
     * pattern.
     */
    private fun filterAlphanumeric(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val pattern = Pattern.compile("[0-9a-zA-Z]*$")
        val matcher = pattern.matcher(StringBuilder(source).toString())
        return if (matcher.matches()){
            null
        }else ""
    }
}
