/*
 * Shows the activity_cooperation layout with the immersive style and a visible toolbar, whose back
 * text and contact title are set from string resources when initView runs.
 */
package com.welrito.welrito_kotlin.ui.me

import com.welrito.welrito_kotlin.R
import com.welrito.welrito_kotlin.base.ArchActivity
import com.welrito.welrito_kotlin.ui.me.vm.MeViewModel
import com.welrito.welrito_kotlin.weight.TitleToolbar

class CooperationActivity: ArchActivity<MeViewModel>() {
    override fun initView() {
        immersiveStyle()
        showToolbar()

        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setNavigationText(getString(R.string.back))
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(getString(R.string.connect_our))

    }

    override fun setContentLayout(): Int {
        return R.layout.activity_cooperation
    }
}
