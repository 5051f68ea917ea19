/*
 * Lists either saved items (extra "type" equal to 1) or scan history (any other value) in a
 * pull-to-refresh list loaded by viewModel.getCollections(type). A delete button toggles the
 * adapter's selection mode and shows a confirm button. Confirming joins the checked items' info
 * values with commas and sends them to cancelFollowData. A successful cancel reloads the list, and
 * tapping an item opens DetailsActivity.
 */
package com.welrito.welrito_kotlin.ui.me

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.welrito.welrito_kotlin.R
import com.welrito.welrito_kotlin.base.ArchActivity
import com.welrito.welrito_kotlin.bean.ColloectionBean
import com.welrito.welrito_kotlin.compat.DimensionCompat
import com.welrito.welrito_kotlin.network.config.HttpCode
import com.welrito.welrito_kotlin.ui.detail.DetailsActivity
import com.welrito.welrito_kotlin.ui.me.adapter.FollowAdapter
import com.welrito.welrito_kotlin.ui.me.vm.MeViewModel
import com.welrito.welrito_kotlin.utils.LogUtils
import com.welrito.welrito_kotlin.utils.toastShort
import com.welrito.welrito_kotlin.weight.Decoration
import com.scwang.smart.refresh.header.MaterialHeader
import kotlinx.android.synthetic.main.activity_follow.*

class FollowActivity : ArchActivity<MeViewModel>() {

    private lateinit var adapter: FollowAdapter
    // Sent unchanged with every load and cancel request, so both lists share one code path.
    private var type = 0

    private val list = mutableListOf<ColloectionBean.DataBean.DataBeanX>()

    override fun initView() {
        immersiveStyle()
        hideToolbar()

        follow_back.setOnClickListener {
            finish()
        }

        intent ?: return

        val extras = intent.extras
        // extras!! throws if the intent has no extras; a missing "type" key reads as 0 and selects
        // the history title.
        type = extras!!.getInt("type")

        if (type == 1) {
            title_tv.text = getString(R.string.my_save)
        } else {
            title_tv.text = getString(R.string.scan_history)
        }

        follow_sr.setRefreshHeader(MaterialHeader(this))
        follow_sr.setEnableLoadMore(false)
        // Each refresh restores the delete button label and hides the confirm button, because the
        // result handler turns selection mode back off.
        follow_sr.setOnRefreshListener {
            drop_btn.text = getString(R.string.shangchu)
            drop_item_btn.visibility = View.GONE
            viewModel.getCollections(type)
        }
        // autoRefresh fires the refresh listener above, so the first load takes the same path as a
        // manual pull.
        follow_sr.autoRefresh()


        adapter = FollowAdapter(list)
        follow_rc.layoutManager = LinearLayoutManager(this)

        //设置分割线
        follow_rc.addItemDecoration(Decoration(resources.getColor(R.color.color_E6E6E6),
            DimensionCompat.dp2px(this, 1f), false, true))
        follow_rc.adapter = adapter


        // A null data field returns early and leaves the list and selection as they were.
        // Otherwise the list is refilled, checked items are dropped and selection mode is turned
        // off.
        viewModel.collectionsData.observe(this, Observer {
            follow_sr.finishRefresh()
            if (it.code == HttpCode.SUCCESS.code) {
                it.data ?: return@Observer
                list.clear()
                list.addAll(it.data.data)
                adapter.checkList.clear()
                adapter.openSelect(false)
                adapter.notifyDataSetChanged()
            } else {
                toastShort(this, it.msg)
            }
        })

        drop_btn.setOnClickListener {
            // The confirm button's visibility serves as the selection-mode flag: GONE means not
            // selecting, so the tap enters selection, and any other state exits it.
            when(drop_item_btn.visibility) {
                View.GONE->{
                    adapter.openSelect(true)
                    adapter.notifyDataSetChanged()
                    drop_item_btn.visibility = View.VISIBLE
                    drop_btn.text = getString(R.string.cancel)
                }
                else -> {
                    adapter.openSelect(false)
                    adapter.notifyDataSetChanged()
                    drop_item_btn.visibility = View.GONE
                    drop_btn.text = getString(R.string.shangchu)
                }
            }
        }

        drop_item_btn.setOnClickListener {
            val checkList = adapter.checkList

            val optionBuilder = StringBuilder()
            // Checked items with info 12, 7 and 30 give "12,7,30", because the comma is skipped
            // after the last index. With nothing checked, no request is sent.
            if (checkList.isNotEmpty()) {
                checkList.forEachIndexed { index, dataBeanX ->
                    optionBuilder.append(dataBeanX.info)
                    if (index != checkList.lastIndex)
                        optionBuilder.append(",")
                }
                LogUtils.i("==========>optionBuilder:$optionBuilder")
                viewModel.cancelFollowData(optionBuilder.toString(), type)
                showLoadingDialog()
            }
        }

        // The message is toasted on both outcomes. Only success resets the buttons and refetches,
        // and the collections observer then turns selection mode off.
        viewModel.cancelCollectData.observe(this, Observer {
            dismissLoadingDialog()
            toastShort(this, it.msg)
            if (it.code == HttpCode.SUCCESS.code) {
                adapter.checkList.clear()
                drop_item_btn.visibility = View.GONE
                drop_btn.text = getString(R.string.shangchu)
                viewModel.getCollections(type)
            }
        })

        // info is passed with putInt as the "id" extra.
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as ColloectionBean.DataBean.DataBeanX
            val bundle = Bundle().apply {
                putInt("id", item.info)
            }
            launchActivity(DetailsActivity::class.java, bundle)
        }
    }

    override fun setContentLayout(): Int {
        return R.layout.activity_follow
    }
}
