/*
 * Shows the settings screen. It displays and clears the cache size and opens the feedback,
 * account-deletion and cooperation screens. Terms and privacy both open TemersActivity with a type
 * extra. Logout calls the view model, and on success it clears the stored login state and starts
 * MainActivity in a new task.
 */
package com.welrito.welrito_kotlin.ui.me

import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer

import com.welrito.welrito_kotlin.R
import com.welrito.welrito_kotlin.base.ArchActivity
import com.welrito.welrito_kotlin.network.config.HttpCode
import com.welrito.welrito_kotlin.ui.main.MainActivity
import com.welrito.welrito_kotlin.ui.me.vm.MeViewModel
import com.welrito.welrito_kotlin.utils.CacheUtil
import com.welrito.welrito_kotlin.utils.preference.AppPreferences
import com.welrito.welrito_kotlin.utils.toastShort
import com.welrito.welrito_kotlin.weight.TitleToolbar

import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : ArchActivity<MeViewModel>() {

    override fun setContentLayout(): Int = R.layout.activity_setting

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(getString(R.string.setting))
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setNavigationText(getString(R.string.back))
        // Shows the cache size as the formatted string that CacheUtil returns.
        catch_tv.text = CacheUtil.getTotalCacheSize(this)
        version_code_tv.text = "v1.0.1"
        success_btn.setOnClickListener {
            launchActivity(FeedBackActivity::class.java)
        }
        logout_btn.setOnClickListener {
            viewModel.logout()
            showLoadingDialog()
        }
        delete_account_btn.setOnClickListener {
            launchActivity(DeleteAccountActivity::class.java)
        }
        catch_btn.setOnClickListener {
            CacheUtil.clearAllCache(this)
            // The label is set directly after clearing, not measured again.
            catch_tv.text = "0KB"
        }
        cooperation_btn.setOnClickListener {
            launchActivity(CooperationActivity::class.java)
        }

        terms_btn.setOnClickListener {
            val bundle = Bundle()
            // TemersActivity reads "type" to choose its title and which text to request: 1 means
            // terms and 2 means privacy.
            bundle.putInt("type",1)
            launchActivity(TemersActivity::class.java,bundle)
        }

        privacy_btn.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("type",2)
            launchActivity(TemersActivity::class.java,bundle)
        }

        viewModel.logoutData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.code == HttpCode.SUCCESS.code) {
                // A successful logout clears the avatar, token, user id and login flag. The
                // nickname is not changed here.
                AppPreferences.getInstance().avatar = ""
                AppPreferences.getInstance().token = ""
                AppPreferences.getInstance().userId = 0
                AppPreferences.getInstance().isLogin = false
                val intent = Intent(this, MainActivity::class.java)
                // CLEAR_TASK together with NEW_TASK removes every activity in the current task, so
                // pressing back cannot return to screens that were open while logged in.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            } else {
                toastShort(this, it.msg)
            }
        })
    }
}
