/*
 * Shows a part-shadow popup holding a four-column grid of house types. Data may arrive before or
 * after onCreate. setData stores the bean and fills houseTypeList, and onCreate builds the adapter
 * from that list and refills it from the stored bean. Tapping an item marks it selected, passes
 * its value to the listener, and closes the popup.
 */
package com.welrito.welrito_kotlin.weight

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welrito.welrito_kotlin.R
import com.welrito.welrito_kotlin.bean.HouseTypeBean
import com.welrito.welrito_kotlin.ui.select.adapter.HouseTypeAdapter
import com.lxj.xpopup.impl.PartShadowPopupView

class HouseTypePart(context: Context) : PartShadowPopupView(context) {

    private var houseTypeAdapter: HouseTypeAdapter? = null
    private var houseTypeBean: HouseTypeBean? = null
    private var listener: ((Int) -> Unit)? = null
    private val houseTypeList: MutableList<HouseTypeBean.DataBean> = mutableListOf()

    fun setOnListener(listener: ((Int) -> Unit)) {
        this.listener = listener
    }

    override fun getImplLayoutId(): Int {
        return R.layout.house_type_dialog
    }

    override fun onCreate() {
        super.onCreate()
        // The adapter stays null until this line runs. Before then, setData only fills
        // houseTypeList, and its safe-call notify does nothing.
        houseTypeAdapter = HouseTypeAdapter(houseTypeList)
        findViewById<RecyclerView>(R.id.house_type_rc).layoutManager =
            GridLayoutManager(context, 4)
        findViewById<RecyclerView>(R.id.house_type_rc).adapter = houseTypeAdapter
        // This handles setData being called before onCreate. A null or empty data list keeps
        // whatever houseTypeList already holds.
        houseTypeBean?.data?.run {
            if (isNotEmpty()) {
                houseTypeList.clear()
                houseTypeList.addAll(houseTypeBean!!.data)
                houseTypeAdapter?.notifyDataSetChanged()
            }
        }
        houseTypeAdapter?.setOnItemClickListener { adapter, view, position ->
            val dataBean = adapter.data[position] as HouseTypeBean.DataBean
            houseTypeAdapter?.selectItem(position)
            listener?.invoke(dataBean.value)

            dismiss()
        }

    }

    fun setData(houseTypeBean: HouseTypeBean) {
        this.houseTypeBean = houseTypeBean
        // A null or empty data list leaves the previous items in place, although the bean itself
        // is still stored above.
        if (!houseTypeBean.data.isNullOrEmpty()) {
            houseTypeList.clear()
            houseTypeList.addAll(houseTypeBean.data)
            houseTypeAdapter?.notifyDataSetChanged()
        }
    }
}
