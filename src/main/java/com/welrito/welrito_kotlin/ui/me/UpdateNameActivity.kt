/*
 * Lets the user type a new nickname and, when the toolbar save action is tapped, returns it to the
 * calling activity as the "name" extra with RESULT_OK and closes the screen.
 */
package com.welrito.welrito_kotlin.ui.me

import android.app.Activity
import android.content.Intent
import com.welrito.welrito_kotlin.R
import com.welrito.welrito_kotlin.base.ArchActivity
import com.welrito.welrito_kotlin.ui.me.vm.MeViewModel
import com.welrito.welrito_kotlin.utils.toastShort
import kotlinx.android.synthetic.main.activity_abstract.*
import kotlinx.android.synthetic.main.activity_update_name.*

class UpdateNameActivity : ArchActivity<MeViewModel>() {
    override fun initView() {
        immersiveStyle()
        showToolbar()
        abstract_tool_bar.title = ""
        abstract_tool_bar.setNavigationText(getString(R.string.back))

        abstract_tool_bar.setMenuText(getString(R.string.save))
        abstract_tool_bar.setMenuOnClickListener {
            var nickName = nick_name_et.text.toString()
            // Empty or whitespace-only input only shows a tip and keeps the screen open, so no
            // result is set.
            if (nickName.isNullOrBlank()) {
                toastShort(this, getString(R.string.name_tip))
                return@setMenuOnClickListener
            }
            // The caller reads the nickname under the "name" key, so that key is shared with it.
            var intent = Intent()
            intent.putExtra("name", nickName)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun setContentLayout(): Int {
        return R.layout.activity_update_name
    }
}
