/*
 * Shows a two-column grid of service entries fetched through ServiceViewModel. initView starts the
 * request and a loading dialog, then builds the grid around a list the activity owns, and only
 * then subscribes. The observer closes the dialog and either refills that list in place or toasts
 * the server message.
 */
package com.welrito.welrito_kotlin.ui.service

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welrito.welrito_kotlin.base.ArchActivity
import com.welrito.welrito_kotlin.bean.ServiceBean
import com.welrito.welrito_kotlin.network.config.HttpCode
import com.welrito.welrito_kotlin.ui.service.vm.ServiceViewModel
import com.welrito.welrito_kotlin.utils.toastShort
import com.welrito.welrito_kotlin.weight.TitleToolbar
import com.welrito.welrito_kotlin.R

class ServiceActivity : ArchActivity<ServiceViewModel>() {

    private val serviceList : MutableList<ServiceBean.DataBean> = mutableListOf()
    private lateinit var adapter: ServiceListAdapter

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.home_zuhoufuwu)
        viewModel.getService()
        showLoadingDialog()
        findViewById<RecyclerView>(R.id.service_rc).layoutManager = GridLayoutManager(this,2)
        adapter = ServiceListAdapter(serviceList)
        findViewById<RecyclerView>(R.id.service_rc).adapter = adapter
        // Must run after the adapter is assigned, because the observer calls notifyDataSetChanged
        // on the lateinit adapter.
        initData()
    }

    private fun initData() {
        viewModel.serviceData.observe(this) {
            dismissLoadingDialog()
            if (it.code == HttpCode.SUCCESS.code) {
                // A success with null or empty data keeps the current rows and shows no message,
                // so earlier results stay on screen.
                if (it.data != null && it.data!!.isNotEmpty()){
                    serviceList.clear()
                    serviceList.addAll(it.data!!)
                    adapter.notifyDataSetChanged()
                }
            }else{
                toastShort(this, it.msg)
            }
        }
    }

    override fun setContentLayout(): Int {
        return R.layout.activity_service
    }
}
