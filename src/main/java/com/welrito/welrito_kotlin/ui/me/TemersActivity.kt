/*
 * Shows either the terms or the privacy text, chosen by the "type" extra (1 or 2). The type sets
 * the toolbar title and is passed to viewModel.systemInfo. The returned string is rendered as HTML
 * in terms_content.
 */
package com.welrito.welrito_kotlin.ui.me

import android.text.Html

import androidx.lifecycle.Observer

import com.welrito.welrito_kotlin.R
import com.welrito.welrito_kotlin.base.ArchActivity
import com.welrito.welrito_kotlin.network.config.HttpCode
import com.welrito.welrito_kotlin.ui.me.vm.MeViewModel
import com.welrito.welrito_kotlin.utils.toastShort
import com.welrito.welrito_kotlin.weight.TitleToolbar

import kotlinx.android.synthetic.main.activity_temers.*

class TemersActivity : ArchActivity<MeViewModel>() {


    private var type = 0

    override fun setContentLayout(): Int = R.layout.activity_temers

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setNavigationText(getString(R.string.back))
        // Without an intent, nothing is requested and the screen shows only the toolbar.
        if (intent==null){
            return
        }
        type = intent.extras!!.getInt("type")

        // Any type other than 1 or 2 keeps the default title but is still sent to systemInfo.
        if (type==1){
            findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(getString(R.string.terms))
        }else if (type==2){

            findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(getString(R.string.setting_privacy))
        }

        viewModel.systemInfo(type)
        showLoadingDialog()


        viewModel.systemData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.code==HttpCode.SUCCESS.code){

                // Blank content leaves the text view empty; Html.fromHtml turns the tags into
                // styled text.
                if (it.data.isNullOrBlank().not()){
                    terms_content.text = Html.fromHtml(it.data)
                }
            }else{
                toastShort(this,it.msg)
            }
        })
    }
}
