/*
 * Lets the user delete their account. The delete button opens a DeleteAccountDialog, and its
 * listener starts viewModel.deleteAccount and shows a loading dialog. The deleteData observer
 * hides that dialog, then either clears the stored login state and restarts at MainActivity or
 * toasts the server message.
 */
package com.welrito.welrito_kotlin.ui.me

import android.content.Intent
import androidx.lifecycle.Observer
import com.welrito.welrito_kotlin.R
import com.welrito.welrito_kotlin.base.ArchActivity
import com.welrito.welrito_kotlin.network.config.HttpCode
import com.welrito.welrito_kotlin.ui.main.MainActivity
import com.welrito.welrito_kotlin.ui.me.vm.MeViewModel
import com.welrito.welrito_kotlin.utils.preference.AppPreferences
import com.welrito.welrito_kotlin.utils.toastShort
import com.welrito.welrito_kotlin.weight.DeleteAccountDialog
import com.welrito.welrito_kotlin.weight.TitleToolbar
import kotlinx.android.synthetic.main.activity_delete_account.*

class DeleteAccountActivity : ArchActivity<MeViewModel>() {

    // Created once in initView; being lateinit, it must not be used before initView runs.
    private lateinit var dialog: DeleteAccountDialog

    override fun initView() {
        immersiveStyle()
        showToolbar()

        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setNavigationText(getString(R.string.back))
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(getString(R.string.delete_account))

        dialog = DeleteAccountDialog(this)

        delete_btn.setOnClickListener {
            dialog.showDialog(true, false)
        }

        // The loading dialog goes up after the request starts, and the deleteData observer
        // dismisses it on both success and failure.
        dialog.setOnListener {
            viewModel.deleteAccount()
            showLoadingDialog()
        }


        viewModel.deleteData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.code == HttpCode.SUCCESS.code) {
                // Blanks avatar and token, sets userId to 0 and isLogin to false, so later screens
                // read the user as signed out.
                AppPreferences.getInstance().avatar = ""
                AppPreferences.getInstance().token = ""
                AppPreferences.getInstance().userId = 0
                AppPreferences.getInstance().isLogin = false

                val intent = Intent(this, MainActivity::class.java)
                // CLEAR_TASK together with NEW_TASK empties the current task, so MainActivity is
                // left alone in it and back cannot return to this screen.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            } else {
                toastShort(this, it.msg)
            }
        })
    }

    override fun setContentLayout(): Int {
        return R.layout.activity_delete_account
    }
}
