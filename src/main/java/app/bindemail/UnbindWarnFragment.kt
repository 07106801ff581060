/*
 * Shows a warning before the user goes on without a bound email. It lets the user either continue
 * the game session or switch to entering an email. The checkbox saves an ignore flag in
 * preferences. Continuing finishes the hosting activity and reports the login to the SDK's login
 * listener, and the register action asks the unbind listener to open the email input step.
 */
package app.bindemail

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.google.gson.Gson
import com.zaldenia.sdk.R
import com.zaldenia.sdk.FenlaDexSdk
import com.zaldenia.sdk.common.mvp.fragment.CommonFragment
import com.zaldenia.sdk.model.CommonPresenter
import com.zaldenia.sdk.model.listener.IUnbindEmailListener
import logging.ActivityStack
import logging.PrefsStore

class UnbindWarnFragment : CommonFragment<CommonPresenter>() {
   lateinit var registerText: TextView
   lateinit var continueText: TextView
   lateinit var ignoreCheckBox: CheckBox
   lateinit var unbindListener: IUnbindEmailListener

   override fun baseInit() {
       registerText = rootView.findViewById(R.id.tv_register)
       continueText = rootView.findViewById(R.id.tv_continue)
       ignoreCheckBox = rootView.findViewById(R.id.cb_ignore)
       setListener(continueText)
       setListener(registerText)
       // On each toggle, stores "Y" under unbindIgnore in setting_file when checked, and
       // overwrites it with an empty value when unchecked.
       ignoreCheckBox.setOnCheckedChangeListener { _,
                                                   isChecked ->
           if (isChecked) {
               PrefsStore.getInstance().put("setting_file", "unbindIgnore", "Y", this.context)
           } else {
               PrefsStore.getInstance().put("setting_file", "unbindIgnore", "", this.context)
           }
       }
   }

   override fun getLayoutViewId(): Int {
       return R.layout.unbind_warm_fragment
   }

   override fun onClick(view: View?) {
       super.onClick(view)
       if (view == null) {
           return
       }
       if (view.id == R.id.tv_continue) {
           // The activity is asked to finish and the notice is opened before login is reported.
           // Both login callbacks are skipped when no login listener is set.
           ActivityStack.getInstance().finishActivity(activity)
           FenlaDexSdk.GAME_SDK.openNotice(context)
           if (FenlaDexSdk.GAME_SDK.iLoginListener != null) {
               FenlaDexSdk.GAME_SDK.iLoginListener.loginSuccess(FenlaDexSdk.GAME_SDK.tokenLogic.getUuid(this.context),
                       FenlaDexSdk.GAME_SDK.tokenLogic.getLoginCode(this.context))
               // Sends the uuid, login code, ip and time zone from tokenLogic, with the bind list
               // serialized to JSON by Gson.
               FenlaDexSdk.GAME_SDK.iLoginListener.loginUserDetail(FenlaDexSdk.GAME_SDK.tokenLogic.getUuid(this.context),
                       FenlaDexSdk.GAME_SDK.tokenLogic.getLoginCode(this.context),
                       FenlaDexSdk.GAME_SDK.tokenLogic.getIp(this.context),
                       FenlaDexSdk.GAME_SDK.tokenLogic.getTimeZone(this.context),
                       Gson().toJson(FenlaDexSdk.GAME_SDK.tokenLogic.getBindList(this.context)))
           }
       } else if (view.id == R.id.tv_register) {
           if (unbindListener == null) {
               return
           }
           // Asks the listener for the email input step; no address is passed yet.
           unbindListener.open("openInputEmail", "")
       }
   }

   override fun createPresenter(): CommonPresenter {
       return CommonPresenter(this, this.context)
   }

   override fun openNetUpdateData() {
   }
}
