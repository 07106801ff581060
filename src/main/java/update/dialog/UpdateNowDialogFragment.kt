/*
 * Shows the update-now dialog. baseInit binds the button and keeps the fragment arguments. A click
 * on that button either opens UpdateDownloadActivity with the same bundle or passes its
 * "download_link" value to the store helper. No presenter is created.
 */
package update.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.zaldenia.sdk.R
import com.zaldenia.sdk.common.mvp.fragment.CommonFragment
import com.zaldenia.sdk.common.util.IntentTool
import com.zaldenia.sdk.model.CommonPresenter
import com.zaldenia.sdk.model.update.UpdateDownloadActivity

import logging.ActivityStack

class UpdateNowDialogFragment: CommonFragment<CommonPresenter>() {
    lateinit var updateNowButton:TextView
    lateinit var bundle:Bundle
    override fun baseInit() {
        updateNowButton=rootView.findViewById(R.id.sp_btn_update_now)
        // The arguments must be set before the fragment starts, since `!!` throws on null and
        // onClick reads this bundle.
        bundle=arguments!!
        setListener(updateNowButton)
    }

    override fun createPresenter(): CommonPresenter? {
       return null
    }

    override fun getLayoutViewId(): Int {
        return R.layout.sp_dialog_update
    }

    override fun openNetUpdateData() {
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            R.id.sp_btn_update_now->{
                // A direct APK link is downloaded in-app, anything else opens in the store
                if (bundle.getString("download_link")?.indexOf("apk")!! > 0) {
                    IntentTool.setBundleIntent(getContext(), UpdateDownloadActivity::class.java, bundle)
                    // Finishes the host activity after UpdateDownloadActivity is started.
                    ActivityStack.getInstance().finishActivity(activity)
                } else {
                    IntentTool.doGooglePlayStoreUrl(context, bundle.getString("download_link"))
                }

            }
        }
    }
}
