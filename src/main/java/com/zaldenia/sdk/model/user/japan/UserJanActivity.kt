/*
 * Shows four tab fragments in one container, switched by a column of select buttons. baseInit
 * treats each child of ll_right_parent as a button, remembers the one marked selected, and wires
 * every button to move the selection style and call selectTab with its child index. initFragments
 * then adds the bind fragment as the first page. showFragment hides currentFragment and adds the
 * target under its tag the first time, or shows the existing one later, so each page keeps its
 * state between tabs.
 */
package com.zaldenia.sdk.model.user.japan

import app.bind.UserBindFragment
import app.bind.UserNumberFragment
import app.bind.UserPolicyFragment
import app.bind.UserSupportFragment

import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.zaldenia.sdk.R
import com.zaldenia.sdk.FenlaDexSdk
import com.zaldenia.sdk.common.mvp.activity.CommonActivity
import com.zaldenia.sdk.common.view.UserSelectBtnView
import com.zaldenia.sdk.model.CommonPresenter
import logging.ActivityStack

class UserJanActivity : CommonActivity<CommonPresenter>() {
    lateinit var rightParentLayout : LinearLayout
    lateinit var currentSelectBtn : UserSelectBtnView
    lateinit var closeIcon : ImageView

    /**
     * Set in baseInit to the child index of the button that starts selected, then to the index of
     * each clicked button; it is the same number passed to selectTab.
     */
    var selectedIndex = -1 // -1 means none selected

    lateinit var manager : FragmentManager
    lateinit var fragmentTransaction : FragmentTransaction

    lateinit var userBindFragment : UserBindFragment
    lateinit var userNumberFragment : UserNumberFragment
    lateinit var userSupportFragment : UserSupportFragment
    lateinit var userPolicyFragment : UserPolicyFragment

    /**
     * The page currently visible; showFragment hides it at the start of each switch, so it must
     * always point at the page committed last.
     */
    lateinit var currentFragment : Fragment

    override fun getLayoutViewId(): Any {
        return R.layout.activity_user_jan
    }

    override fun subscribeEvent(`object`: Any?) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is handed to the bind fragment, whatever page is showing.
        userBindFragment.onActivityResult(requestCode, resultCode, data)
        
        // A result code of 30006 closes the activity, after the bind fragment has seen it.
        if (resultCode == 30006) {
            finish()
        }
    }

    private fun initFragments() {
        manager = supportFragmentManager

        userBindFragment = UserBindFragment()
        userNumberFragment = UserNumberFragment()
        userSupportFragment = UserSupportFragment()
        userPolicyFragment = UserPolicyFragment()

        currentFragment = userBindFragment

        fragmentTransaction = manager.beginTransaction()
        // The tag "userBind" is the one selectTab(0) uses, so a later tap on the first button
        // finds this fragment and shows it rather than adding a second copy.
        fragmentTransaction.add(R.id.fl_user_fragment, userBindFragment, "userBind")
        fragmentTransaction.commit()
    }

    override fun baseInit() {
        rightParentLayout = findViewById(R.id.ll_right_parent)
        closeIcon = findViewById(R.id.iv_close)

        val childCount = rightParentLayout.childCount

        for (i in 0 until childCount) {
            val childAt = rightParentLayout.getChildAt(i)

            // Every child of ll_right_parent must be a UserSelectBtnView; any other view throws
            // ClassCastException here.
            val userSelectBtnView = childAt as UserSelectBtnView
            if (userSelectBtnView.isSelect) {
                selectedIndex = i
                currentSelectBtn = userSelectBtnView
            }
            // The click clears the old button's style before marking this one, then switches the
            // page.
            userSelectBtnView.setOnClickListener { view -> 
                currentSelectBtn.setSelect(false)
                currentSelectBtn.updateStyle(this, currentSelectBtn.viewPosition)
                userSelectBtnView.setSelect(true)
                userSelectBtnView.updateStyle(this, userSelectBtnView.viewPosition)
                selectedIndex = i
                currentSelectBtn = userSelectBtnView
                selectTab(i)
            }
        }
        closeIcon.setOnClickListener { view ->
            ActivityStack.getInstance().finishActivity(this)
        }

        initFragments()
    }

    override fun onStart() {
        super.onStart()
        runOnUiThread {
            FenlaDexSdk.GAME_SDK.fenlaDexSdkLogic.resumeUnityPlayer(this@UserJanActivity)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        runOnUiThread {
            FenlaDexSdk.GAME_SDK.fenlaDexSdkLogic.onWindowFocusChanged(true)
        }
    }

    override fun onPause() {
        super.onPause()
        runOnUiThread {
            FenlaDexSdk.GAME_SDK.fenlaDexSdkLogic.pauseUnityPlayer(this@UserJanActivity)
        }
    }

    override fun createPresenter(): CommonPresenter {
        return CommonPresenter(this, this)
    }

    fun showFragment(target : Fragment, tag : String) {
        fragmentTransaction = manager.beginTransaction()
        fragmentTransaction.hide(currentFragment)
        // The tag lookup decides add versus show: the first tap on index 1 finds no "userNumber"
        // and adds it; later taps find it and only show it.
        var searchedFragment = manager.findFragmentByTag(tag)
        if (searchedFragment == null) {
            fragmentTransaction.add(R.id.fl_user_fragment, target, tag)
            searchedFragment = target
        } else {
            fragmentTransaction.show(searchedFragment)
        }
        fragmentTransaction.commit()
        currentFragment = searchedFragment
    }

    fun selectTab(index : Int) {
        // Indexes outside 0 to 3 change nothing, so the button order in the layout must match
        // these cases.
        when (index) {
            0 -> {
                showFragment(userBindFragment, "userBind")
            }
            1 -> {
                showFragment(userNumberFragment, "userNumber")
            }
            2 -> {
                showFragment(userSupportFragment, "userSupport")
            }
            3 -> {
                showFragment(userPolicyFragment, "userPolicy")
            }
        }
    }
}
