/*
 * Collects feedback text and submits it through viewModel.feedBack, keeping a loading dialog up
 * until feedBackData reports back. Success closes the screen, and failure toasts the server
 * message.
 */
package com.welrito.welrito_kotlin.ui.me

import androidx.lifecycle.Observer
import com.welrito.welrito_kotlin.R
import com.welrito.welrito_kotlin.base.ArchActivity
import com.welrito.welrito_kotlin.network.config.HttpCode
import com.welrito.welrito_kotlin.ui.me.vm.MeViewModel
import com.welrito.welrito_kotlin.utils.preference.AppPreferences
import com.welrito.welrito_kotlin.utils.toastShort
import com.welrito.welrito_kotlin.weight.TitleToolbar
import kotlinx.android.synthetic.main.activity_feed_back.*

class FeedBackActivity : ArchActivity<MeViewModel>() {
    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setNavigationText(getString(R.string.back))
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(getString(R.string.feed_back))

        commit_btn.setOnClickListener {
            val content = feed_book_et.text.toString()

            // isBlank rejects both empty and whitespace-only input such as "   ", showing a tip
            // toast and sending no request.
            if (content.isBlank()) {
                toastShort(this, getString(R.string.feed_book_tip))
                return@setOnClickListener
            }
            // The user id is whatever AppPreferences holds at tap time, which is 0 after the
            // delete-account screen clears it.
            viewModel.feedBack(1, AppPreferences.getInstance().userId, content, null)

            showLoadingDialog()

        }

        // Tied to this activity's lifecycle, so results are delivered only while the screen is
        // active.
        viewModel.feedBackData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.code == HttpCode.SUCCESS.code) {
                finish()
            } else {
                toastShort(this, it.msg)
            }
        })

    }

    override fun setContentLayout(): Int {
        return R.layout.activity_feed_back
    }
}
