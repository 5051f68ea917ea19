/*
 * Shows a list of hot brokers above a help-me-find form. initView shows the loading dialog, starts
 * the broker request, attaches HotManagerAdapter over hotLst, and then registers observers in
 * initData. Each observer dismisses the dialog. The submit button validates three fields before
 * calling postHelp. Phone and wx icon taps in a broker row act only for logged-in users; other
 * users are sent to LoginActivity.
 */
package com.welrito.welrito_kotlin.ui.service

import androidx.recyclerview.widget.LinearLayoutManager
import com.welrito.welrito_kotlin.R
import com.welrito.welrito_kotlin.base.ArchActivity
import com.welrito.welrito_kotlin.bean.HotBrokerBean
import com.welrito.welrito_kotlin.network.config.HttpCode
import com.welrito.welrito_kotlin.ui.account.LoginActivity
import com.welrito.welrito_kotlin.ui.service.vm.ServiceViewModel
import com.welrito.welrito_kotlin.utils.CallAndCopyUtils
import com.welrito.welrito_kotlin.utils.preference.AppPreferences
import com.welrito.welrito_kotlin.utils.toastShort
import kotlinx.android.synthetic.main.activity_abstract.*
import kotlinx.android.synthetic.main.activity_help_find.*

class HelpFindActivity: ArchActivity<ServiceViewModel>() {

    private val hotLst = mutableListOf<HotBrokerBean.DataBean>()
    private lateinit var adapter: HotManagerAdapter

    override fun initView() {
        immersiveStyle()
        showToolbar()
        abstract_tool_bar.title = getString(R.string.home_bangwozhaofang)
        // The request starts before initData observes hotBrokerData. LiveData hands the latest
        // value to an observer when it becomes active, so an early result still arrives.
        viewModel.getHotBroker()
        showLoadingDialog()
        adapter = HotManagerAdapter(hotLst)
        hot_manager_rc.layoutManager = LinearLayoutManager(this)
        hot_manager_rc.adapter = adapter

        initData()

        help_btn.setOnClickListener {

            val find_info = find_info_et.text.toString()
            val name = name_et.text.toString()
            val phone = phone_et.text.toString()
            // The checks run in order, so only the first empty field's message is shown. isBlank
            // also rejects input made only of whitespace.
            if (find_info.isBlank()) {
                toastShort(this,getString(R.string.input_find))
                return@setOnClickListener
            }

            if (name.isBlank()) {
                toastShort(this,getString(R.string.inout_name))
                return@setOnClickListener
            }

            if (phone.isBlank()) {
                toastShort(this,getString(R.string.input_phone))
                return@setOnClickListener
            }



            viewModel.postHelp(find_info,name,phone)
            // This dialog is dismissed by the helpData observer in initData, whatever result comes
            // back.
            showLoadingDialog()

        }

        adapter.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.data[position] as HotBrokerBean.DataBean
            // Login is checked before the view id, so a logged-out user tapping either icon is
            // sent to LoginActivity.
            if (AppPreferences.getInstance().isLogin) {
                when (view.id) {

                    R.id.manager_phone -> {
                        // A null or blank phone makes the tap do nothing, and the same holds for
                        // wx below.
                        if (!data.phone.isNullOrBlank()) {
                            CallAndCopyUtils.call(this, data.phone)
                        }

                    }

                    R.id.manager_wx -> {
                        if (!data.wx.isNullOrBlank()) {
                            CallAndCopyUtils.copy(this, data.wx)
                        }
                    }

                }
            }else{
                launchActivity(LoginActivity::class.java)
            }

        }

    }



    private fun initData() {

        viewModel.hotBrokerData.observe(this,{
            dismissLoadingDialog()
            if (it.code == HttpCode.SUCCESS.code) {

                // A null or empty list leaves the previously shown brokers in place. Otherwise
                // hotLst is replaced and the adapter notified.
                if (it.data!=null&&it.data.isNotEmpty()){
                    hotLst.clear()
                    hotLst.addAll(it.data)
                    adapter.notifyDataSetChanged()
                }

            } else {
                toastShort(this, it.msg)

            }
        })

        viewModel.helpData.observe(this,{
            dismissLoadingDialog()
            // The message is shown without checking the response code, so success and error look
            // the same to the user.
            toastShort(this, it.msg)

        })
    }

    override fun setContentLayout()=R.layout.activity_help_find

}
