/*
 * Shows a shadowed drop-down popup with two four-column grids of HouseTypeBean.DataBean items.
 * Tapping an item in either grid highlights it and records its value. look_btn then passes both
 * recorded values to the listener and closes the popup. Each grid's data can be supplied before or
 * after onCreate: the setters keep the bean and fill the backing list, and onCreate copies any
 * stored bean again once the adapters exist.
 */
package com.welrito.welrito_kotlin.weight

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import com.welrito.welrito_kotlin.R
import com.welrito.welrito_kotlin.bean.HouseTypeBean
import com.welrito.welrito_kotlin.ui.select.adapter.HouseTypeAdapter
import com.lxj.xpopup.impl.PartShadowPopupView
import kotlinx.android.synthetic.main.more_dialog.view.*

class MoreTypePart(context: Context) : PartShadowPopupView(context) {
    // Value of the last tapped zhuanxiu item. It stays 0 until a tap, so the listener receives 0
    // for a grid where nothing was chosen; fangwuID works the same way.
    private var zhuanxiuID = 0
    private var fangwuID = 0
    private var zhuanxiuList: MutableList<HouseTypeBean.DataBean> = ArrayList()
    private var fangwuList: MutableList<HouseTypeBean.DataBean> = ArrayList()
    private var zhuanxiuAdapter: HouseTypeAdapter? = null
    private var fangWuAdapter: HouseTypeAdapter? = null
    // Invoked only from look_btn, once per press, with both recorded values.
    private var listener: ((zhuanxiuID: Int, fangwuID: Int) -> Unit)? = null
    fun setOnListener(listener: (zhuanxiuID: Int, fangwuID: Int) -> Unit) {
        this.listener = listener
    }

    override fun onCreate() {
        super.onCreate()
        // The adapter wraps zhuanxiuList itself, so clearing and refilling that list and then
        // notifying is enough to refresh the grid.
        zhuanxiuAdapter = HouseTypeAdapter(zhuanxiuList)
        zhuanxiu_rc.layoutManager = GridLayoutManager(context, 4)
        zhuanxiu_rc.adapter = zhuanxiuAdapter
        fangWuAdapter = HouseTypeAdapter(fangwuList)
        fangwu_rc.layoutManager = GridLayoutManager(context, 4)
        fangwu_rc.adapter = fangWuAdapter
        // A setter may have run before creation, when the adapter was still null and its notify
        // was skipped. Copying the stored bean here fills the grid in that case.
        if (zhuanxiuBean != null) {
            if (!zhuanxiuBean!!.data.isNullOrEmpty()) {
                zhuanxiuList.clear()
                zhuanxiuList.addAll(zhuanxiuBean!!.data)
                zhuanxiuAdapter?.notifyDataSetChanged()
            }
        }
        // The adapter's data is the list filled above, so the cast holds. The tap marks the item
        // selected and keeps its value for look_btn.
        zhuanxiuAdapter?.setOnItemClickListener { adapter, view, position ->
            val dataBean = adapter.data[position] as HouseTypeBean.DataBean
            zhuanxiuAdapter?.selectItem(position)
            zhuanxiuID = dataBean.value
        }
        if (fangwuBean != null) {
            if (!fangwuBean!!.data.isNullOrEmpty()) {
                fangwuList.clear()
                fangwuList.addAll(fangwuBean!!.data)
                fangWuAdapter?.notifyDataSetChanged()
            }
        }
        fangWuAdapter?.setOnItemClickListener { adapter, view, position ->
            val dataBean = adapter.data[position] as HouseTypeBean.DataBean
            fangWuAdapter?.selectItem(position)
            fangwuID = dataBean.value
        }
        look_btn.setOnClickListener {
            listener?.invoke(zhuanxiuID, fangwuID)
            dismiss()
        }
    }

    private var zhuanxiuBean: HouseTypeBean? = null
    private var fangwuBean: HouseTypeBean? = null
    // Safe to call before onCreate: the bean is kept for onCreate, and the notify does nothing
    // while the adapter is null.
    fun setZhuanXiuData(zhuanxiuBean: HouseTypeBean) {
        this.zhuanxiuBean = zhuanxiuBean
        if (!zhuanxiuBean.data.isNullOrEmpty()) {
            zhuanxiuList.clear()
            zhuanxiuList.addAll(zhuanxiuBean.data)
            zhuanxiuAdapter?.notifyDataSetChanged()
        }
    }

    // Same flow as setZhuanXiuData, but for the fangwu grid.
    fun setFangwuData(fangWuBean: HouseTypeBean) {
        fangwuBean = fangWuBean
        if (!fangWuBean.data.isNullOrEmpty()) {
            fangwuList.clear()
            fangwuList.addAll(fangWuBean.data)
            fangWuAdapter?.notifyDataSetChanged()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.more_dialog
    }
}
