/*
 * Hosts the bottom tab bar and swaps one fragment per tab inside main_content. initView builds the
 * tabs and removes fragments restored from an earlier instance. It then creates the three tab
 * fragments in tab order and shows the first. Selecting a tab hides the visible fragment and adds
 * or shows the target, with currentFragment tracking which one is visible. The back key needs two
 * presses close together to close the screen.
 */
package com.welrito.welrito_kotlin.ui.main

import android.view.KeyEvent

import androidx.fragment.app.Fragment

import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.welrito.welrito_kotlin.AppConfig
import com.welrito.welrito_kotlin.R
import com.welrito.welrito_kotlin.base.AbstractFragment
import com.welrito.welrito_kotlin.base.ArchActivity
import com.welrito.welrito_kotlin.ui.account.LoginActivity
import com.welrito.welrito_kotlin.ui.community.CommuntiyFragment
import com.welrito.welrito_kotlin.ui.home.HomeFragment
import com.welrito.welrito_kotlin.ui.main.vm.MainViewModel
import com.welrito.welrito_kotlin.ui.me.MeFragment
import com.welrito.welrito_kotlin.utils.preference.AppPreferences
import com.welrito.welrito_kotlin.utils.toastShort

/**
 * 首页Activity
 *
 * @constructor Create empty Main activity
 */
class MainActivity : ArchActivity<MainViewModel>() {
    /**
     * Indexes match tab positions: 0 home, 1 community, 2 me. The tab listener relies on this
     * order, with the login check on the last index.
     */
    private val fragmentList = arrayListOf<Fragment>()

    override fun setContentLayout(): Int = R.layout.activity_main
    override fun initView() {
        immersiveStatus()
        hideToolbar()
        initFragment()
    }


    /**
     * current is only read at start-up, so the first tab is shown initially.
     */
    private var current = 0
    private var currentFragment: Fragment? = null
    private fun initFragment() {
        val tabList = ArrayList<CustomTabEntity>()
        tabList.add(
            TabEntity(
                getString(R.string.home),
                R.mipmap.home_on, R.mipmap.home
            )
        )
        tabList.add(
            TabEntity(
                getString(R.string.communtiy),
                R.mipmap.communtiy_on, R.mipmap.communtiy
            )
        )
        tabList.add(
            TabEntity(
                getString(R.string.me),
                R.mipmap.me_on, R.mipmap.me
            )
        )
        findViewById<CommonTabLayout>(R.id.tab_layout).setTabData(tabList)
        findViewById<CommonTabLayout>(R.id.tab_layout).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // The listener is attached before fragmentList is filled, so a position with no
                // fragment is ignored.
                if (position >= fragmentList.size) {
                    return
                }
                // The last tab needs a login; without one the login screen opens, the visible
                // fragment stays unchanged and the indicator goes back to its tab.
                if (position == fragmentList.lastIndex) {
                    if (AppPreferences.getInstance().isLogin) {
                        switchFragment(fragmentList[position])
                    } else {
                        launchActivity(LoginActivity::class.java)
                        findViewById<CommonTabLayout>(R.id.tab_layout).setCurrentTab(fragmentList.indexOf(currentFragment))
                    }
                } else {
                    switchFragment(fragmentList[position])
                }
            }

            override fun onTabReselect(position: Int) {
            }
        })
        // Fragments the manager restored after a recreation are removed, so the new ones below
        // don't overlap them.
        val restored = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.filterIsInstance<AbstractFragment>().forEach { restored.remove(it) }
        restored.commitNow()
        //添加
        fragmentList.add(HomeFragment.newInstance())
        fragmentList.add(CommuntiyFragment.newInstance())
        fragmentList.add(MeFragment.newInstance())
        // switchFragment(Int) also moves the tab indicator, keeping the bar and the content in
        // step.
        switchFragment(current)
    }

    /**
     * 切换Fragment
     * @param targetFragment Fragment
     */
    private fun switchFragment(targetFragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        // A fragment is added the first time it is chosen and after that only hidden and shown, so
        // each tab keeps its state between switches.
        if (!targetFragment.isAdded) {
            if (currentFragment != null) {
                transaction.hide(currentFragment!!)
            }
            transaction.add(R.id.main_content, targetFragment, targetFragment.javaClass.name)
            transaction.commit()
        } else {
            // This branch expects currentFragment to be set, which holds once any fragment has
            // been added.
            transaction.hide(currentFragment!!).show(targetFragment).commitAllowingStateLoss()
        }
        currentFragment = targetFragment
    }


    /**
     * 切换Fragment
     * @param position Int
     */
    public fun switchFragment(position: Int) {
        // position must be a valid fragmentList index. Unlike the tab listener, this path has no
        // login check and no bounds guard.
        switchFragment(fragmentList[position])
        findViewById<CommonTabLayout>(R.id.tab_layout).setCurrentTab(position)
    }


    private var exitTime = 0L

    //拦截键盘事件
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the down event of the back key is handled. The first press shows a toast and
        // records the time. A press within AppConfig.exitDuration milliseconds of it finishes the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event!!.action == KeyEvent.ACTION_DOWN) {
                if (System.currentTimeMillis() - exitTime > AppConfig.exitDuration) {
                    toastShort(
                        this,
                        getString(R.string.press_back_again_exit) + getString(R.string.app_name)
                    )
                    exitTime = System.currentTimeMillis()
                } else {
                    finish()
                }
                // Returning true consumes the press, so the framework's default back handling does
                // not also run.
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Main条目
     * @property title String
     * @property selectedIcon Int
     * @property unSelectedIcon Int
     */
    inner class TabEntity(
        val title: String,
        private val selectedIcon: Int,
        private val unSelectedIcon: Int
    ) : CustomTabEntity {

        /**
         * TabEntity only supplies CommonTabLayout with the title and the icons for the selected
         * and unselected states.
         */
        override fun getTabTitle(): String {
            return title
        }

        override fun getTabSelectedIcon(): Int {
            return selectedIcon
        }

        override fun getTabUnselectedIcon(): Int {
            return unSelectedIcon
        }

    }
}
