/*
 * Shows the stored push messages for the current app in a list, with a back button that closes the
 * screen through ActivityStack. baseInit queries the push-message DAO from the SDK's database
 * once, using the app ID from the SDK parameters, and passes the result to MessageAdapter. Loading
 * more and pull-to-refresh are both turned off, so the list shows only that single query.
 */
package com.zaldenia.sdk.model.user

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import app.dialog.MessageAdapter
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.zaldenia.sdk.R
import com.zaldenia.sdk.FenlaDexSdk
import com.zaldenia.sdk.common.manager.ConfigManager
import com.zaldenia.sdk.common.mvp.activity.CommonActivity
import com.zaldenia.sdk.model.CommonPresenter
import logging.ActivityStack

class MessageHistory : CommonActivity<CommonPresenter>() {

    lateinit var backView:ImageView

    lateinit var messageList: XRecyclerView

    override fun getLayoutViewId(): Any {

        return R.layout.message_history_activity
    }

    override fun baseInit() {

        backView = rootView.findViewById(R.id.fl_back)
        messageList = rootView.findViewById(R.id.message_list)
        setListener(backView)
        // Filters by the app ID from the SDK parameters, so messages stored for other app IDs are
        // not listed.
        val pushMessages = FenlaDexSdk.GAME_SDK.db.pushMessageDao().queryByAppId(ConfigManager.CONFIG_MANAGER.sdkParam.getmAppID())
        messageList.layoutManager = LinearLayoutManager(this)
        val messageAdapter = MessageAdapter(this, pushMessages)
        messageList.adapter=messageAdapter
        // Both XRecyclerView gestures are disabled because nothing in this screen reloads or pages
        // the data.
        messageList.setLoadingMoreEnabled(false)
        messageList.setPullRefreshEnabled(false)


    }

    override fun subscribeEvent(event: Any?) {

    }
    override fun onClick(view: View?) {
        super.onClick(view)
        if(view!!.id == R.id.fl_back){
            ActivityStack.getInstance().finishActivity(this)
        }
    }

    override fun createPresenter(): CommonPresenter {
        return CommonPresenter(this,this)
    }
}
