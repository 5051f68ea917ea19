/*
 * Shows a paged community list with pull-to-refresh and load-more, and opens DetailsActivity for a
 * tapped item. Pull gestures call refresh or loadMore, which set isRefresh and currentPage and ask
 * the view model for a page. The observer registered in initData reads isRefresh to send the reply
 * to doneRefresh or doneLoadMore, which replace or extend the shared list and notify the adapter.
 * On an error code the observer closes the gesture as failed and shows the server message.
 */
package com.welrito.welrito_kotlin.ui.community

import android.os.Bundle

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welrito.welrito_kotlin.R
import com.welrito.welrito_kotlin.base.ArchFragment
import com.welrito.welrito_kotlin.bean.CommuntiyBean
import com.welrito.welrito_kotlin.compat.DimensionCompat
import com.welrito.welrito_kotlin.network.config.HttpCode
import com.welrito.welrito_kotlin.ui.community.adapter.CommuntiyListAdapter
import com.welrito.welrito_kotlin.ui.community.vm.CommuntiyViewModel
import com.welrito.welrito_kotlin.ui.detail.DetailsActivity
import com.welrito.welrito_kotlin.ui.main.MainActivity
import com.welrito.welrito_kotlin.utils.toastShort
import com.welrito.welrito_kotlin.weight.Decoration
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.footer.BallPulseFooter

class CommuntiyFragment : ArchFragment<CommuntiyViewModel>() {
    private var isRefresh = false//是否是下拉刷新
    /**
     * Backing list handed to the adapter; it is changed in place and followed by
     * notifyDataSetChanged, so the adapter keeps working on this same instance.
     */
    private val list = mutableListOf<CommuntiyBean.DataBean.DataBeanX>()
    /**
     * Page numbers start at 1; refresh resets to 1, and each loadMore advances it before the
     * request is sent.
     */
    private var currentPage = 1
    private lateinit var adapter: CommuntiyListAdapter
    companion object {
        fun newInstance(): CommuntiyFragment{
            val fragment = CommuntiyFragment()
            val b = Bundle()
            fragment.arguments = b
            return fragment
        }
        /**
         * 传参来启动
         */
        fun newInstance(args: Bundle): CommuntiyFragment{
            val f = CommuntiyFragment()
            // Bundle(args) copies the mappings, so later changes to the caller's bundle do not
            // reach this fragment's arguments.
            f.arguments = Bundle(args)
            return f
        }
    }

    override fun setContentLayout(): Int {
       return R.layout.fragment_communtiy
    }

    override fun initFragment() {

    }

    override fun initView() {
        // The status bar height is added as top padding only when the host is MainActivity.
        if(activity is MainActivity){
            val view =requireView().findViewById<LinearLayoutCompat>(R.id.communtiy_view)
            view.setPadding(0, (activity as MainActivity).getStatusBarHeight(), 0, 0)
        }

        adapter=CommuntiyListAdapter(list)
        val rc = requireView().findViewById<RecyclerView>(R.id.communtiy_rc)
        rc.layoutManager= LinearLayoutManager(context)
        rc.itemAnimator= DefaultItemAnimator()
        val color=resources.getColor(R.color.color_E6E6E6)
        rc.addItemDecoration(Decoration(color, DimensionCompat.dp2px(requireContext(),1f),false,true))
        rc.adapter=adapter
        val refresh = requireView().findViewById<SmartRefreshLayout>(R.id.communtiy_refresh)
        refresh.setRefreshHeader(MaterialHeader(context))
        refresh.setRefreshFooter(BallPulseFooter(requireContext()))
        refresh.setOnRefreshListener { refresh() }
        refresh.setOnLoadMoreListener { loadMore() }
        // initData runs after autoRefresh; LiveData hands an already posted value to an observer
        // when it becomes active, so the first reply still reaches the handler.
        refresh.autoRefresh()
        initData()
        // The lambda's adapter parameter shadows the field; position indexes the list, whose items
        // are cast to DataBeanX, and info_id is passed to DetailsActivity under the key "id".
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean=adapter.data[position] as CommuntiyBean.DataBean.DataBeanX
            val bundle=Bundle()
            bundle.putInt("id",bean.info_id)
            launchActivity(DetailsActivity::class.java,bundle)
        }
    }

    private fun initData() {
        viewModel.comuntiyData.observe(viewLifecycleOwner) { listResponse: CommuntiyBean? ->
            if (listResponse!!.code== HttpCode.SUCCESS.code) {
                if (isRefresh) doneRefresh(listResponse.data) else doneLoadMore(listResponse.data)
            } else if (listResponse.code != HttpCode.SUCCESS.code) {
                if (isRefresh) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.communtiy_refresh).finishRefresh(false)
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.communtiy_refresh).finishLoadMore(false)
                    // Only load-more rolls the page back, since refresh always restarts at page 1.
                    currentPage--
                }
                // finishRefresh(false) runs in both branches, after the matching finish call
                // above.
                requireView().findViewById<SmartRefreshLayout>(R.id.communtiy_refresh).finishRefresh(false)
                toastShort(context, listResponse.msg)
            }
        }
    }
    private fun refresh(){
        isRefresh=true
        currentPage=1
        viewModel.getCommuntiy(currentPage)
    }
    /**
     * The page number is raised before the reply arrives and lowered again on failure, so a retry
     * after an error asks for the same page.
     */
    private fun loadMore(){
        isRefresh=false
        currentPage++
        viewModel.getCommuntiy(currentPage)
    }
    /**
     * 下拉刷新完成，收到请求数据时调用
     */
    private fun doneRefresh(listResponse: CommuntiyBean.DataBean?){
        // A null data block closes the refresh as failed and keeps the current items; otherwise
        // the list is always replaced.
        if (listResponse != null){
            //刷新完成
            requireView().findViewById<SmartRefreshLayout>(R.id.communtiy_refresh).finishRefresh()
            // A null inner list and an empty one both leave the list empty, so an empty reply
            // clears the old items.
            if (listResponse.data != null) {
                if (listResponse.data.isEmpty()) {
                    //没有数据
                    list.clear()
                    adapter.notifyDataSetChanged()
                } else {
                    list.clear()
                    val itemList = listResponse.data
                    list.addAll(itemList)
                    adapter.notifyDataSetChanged()
                }
            } else {
                //数据为null
                list.clear()
                adapter.notifyDataSetChanged()
            }
        } else {
            //刷新失败
            requireView().findViewById<SmartRefreshLayout>(R.id.communtiy_refresh).finishRefresh(false)
        }
    }
    /**
     * 上拉加载完成，收到请求数据时调用
     */
    private fun doneLoadMore(listResponse: CommuntiyBean.DataBean?){
        if (listResponse != null){
            // A null inner list counts as an empty page, as in doneRefresh.
            if (!listResponse.data.isNullOrEmpty()) {
                //获取到数据
                requireView().findViewById<SmartRefreshLayout>(R.id.communtiy_refresh).finishLoadMore()
                val itemList = listResponse.data
                list.addAll(itemList)
                adapter.notifyDataSetChanged()
            } else {
                // An empty page marks the footer as having no more data; currentPage stays at the
                // page that came back empty.
                requireView().findViewById<SmartRefreshLayout>(R.id.communtiy_refresh).finishLoadMoreWithNoMoreData()
            }
        } else {
            // Closes the load-more as failed without rolling back currentPage, unlike the
            // error-code path in initData.
            requireView().findViewById<SmartRefreshLayout>(R.id.communtiy_refresh).finishLoadMore(false)
        }
    }
}
