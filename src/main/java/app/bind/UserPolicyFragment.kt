/*
 * Shows two links that open the game service agreement and the privacy policy in
 * AgreementActivity. baseInit binds both text views and registers them for clicks. onClick then
 * builds the page URL and the type extra for whichever link was tapped. No presenter request is
 * made, since openNetUpdateData is empty.
 */
package app.bind

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zaldenia.sdk.R
import com.zaldenia.sdk.FenlaDexSdk
import com.zaldenia.sdk.common.http.HttpConfig
import com.zaldenia.sdk.common.manager.ConfigManager
import com.zaldenia.sdk.common.mvp.fragment.CommonFragment
import com.zaldenia.sdk.common.util.IntentTool
import com.zaldenia.sdk.common.util.SystemUtil
import com.zaldenia.sdk.model.CommonPresenter
import com.zaldenia.sdk.model.login.AgreementActivity

class UserPolicyFragment : CommonFragment<CommonPresenter>() {
   private lateinit var tvAgreementDetail: TextView // 游戏服务协议
    private lateinit var tvPrivacyDetail: TextView  // 隐私策略

    override fun getLayoutViewId(): Int {
        return R.layout.fragment_user_policy
    }

    override fun baseInit() {
        tvAgreementDetail = rootView.findViewById(R.id.tv_agreement_detail)
        tvPrivacyDetail = rootView.findViewById(R.id.tv_privacy_detail)
        setListener(tvAgreementDetail)
        setListener(tvPrivacyDetail)
    }


    override fun openNetUpdateData() {
    }

    override fun createPresenter(): CommonPresenter {
        return CommonPresenter(this, getContext())
    }


    override fun onClick(v: View?) {
        super.onClick(v)
        // A null view returns without doing anything.
        val id = v?.id ?: return
        when (id) {
            R.id.tv_agreement_detail -> { //游戏服务协议
                val bundle = Bundle()
                // Both links build the same policy URL from the app id, area and language. Only
                // the type differs: "1" means the agreement and "2" means privacy. The activity is
                // started from FenlaDexSdk.GAME_SDK.activity, not from this fragment's host.
                bundle.putString("url",HttpConfig.HttpConfig.getApiServerUrl() + "/site/policy?app_id=" + ConfigManager.CONFIG_MANAGER.getSdkParam().getmAppID() +"&area=" + FenlaDexSdk.GAME_SDK.getTokenLogic().getServerArea(requireActivity()) + "&lang=" + SystemUtil.getPolicyLanguage(requireActivity()))
                // AgreementActivity reads the address under "url" and chooses which policy it is
                // showing from "type".
                bundle.putString("type","1")
                IntentTool.setBundleIntent(FenlaDexSdk.GAME_SDK.activity, AgreementActivity::class.java, bundle)
            }

            R.id.tv_privacy_detail -> { // 隐私协议
                val bundle = Bundle()
                // requireActivity throws IllegalStateException when the fragment is not attached,
                // so both clicks depend on the fragment still being attached.
                bundle.putString("url",HttpConfig.HttpConfig.getApiServerUrl() + "/site/policy?app_id=" + ConfigManager.CONFIG_MANAGER.getSdkParam().getmAppID() +"&area=" + FenlaDexSdk.GAME_SDK.getTokenLogic().getServerArea(requireActivity()) + "&lang=" + SystemUtil.getPolicyLanguage(requireActivity()))
                bundle.putString("type","2")
                IntentTool.setBundleIntent(FenlaDexSdk.GAME_SDK.activity, AgreementActivity::class.java, bundle)
            }
        }
    }
}
