/*
 * Shows a shadowed drop-down list of four fixed sort options. Tapping one marks it selected,
 * passes its orderbyType string to the listener and closes the popup.
 */
package com.welrito.welrito_kotlin.weight

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.welrito.welrito_kotlin.R
import com.welrito.welrito_kotlin.bean.OrderByResBean
import com.welrito.welrito_kotlin.ui.select.adapter.OrderByAdapter
import com.lxj.xpopup.impl.PartShadowPopupView
import kotlinx.android.synthetic.main.order_by_dialog.view.*

class OrderByPart(context: Context) : PartShadowPopupView(context) {
    // If this is null, a tap still selects an item and dismisses the popup but reports nothing.
    private var listener: ((orderType: String) -> Unit)? = null
    fun setOnListener(listener: (orderType: String) -> Unit) {
        this.listener = listener
    }

    private var orderByList: MutableList<OrderByResBean> = ArrayList()
    private lateinit var orderAdapter: OrderByAdapter
    override fun onCreate() {
        super.onCreate()
        orderAdapter = OrderByAdapter(orderByList)
        order_by_rc.layoutManager = LinearLayoutManager(context)
        order_by_rc.adapter = orderAdapter
        // Cleared first so the four entries are not appended after earlier contents. The keys that
        // can be reported are other, asc, desc and time, in list order.
        orderByList.clear()
        orderByList.add(OrderByResBean("other", "默认排序"))
        orderByList.add(OrderByResBean("asc", "价格从低到高"))
        orderByList.add(OrderByResBean("desc", "价格从高到低"))
        orderByList.add(OrderByResBean("time", "按时间排序"))
        orderAdapter.notifyDataSetChanged()
        // The choice is reported on the tap itself, with no confirm button. The listener runs
        // before dismiss.
        orderAdapter.setOnItemClickListener { adapter, view, position ->
            val orderByResBean = adapter.data[position] as OrderByResBean
            orderAdapter.selectItem(position)
            listener?.invoke(orderByResBean.orderbyType)
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.order_by_dialog
    }
}
