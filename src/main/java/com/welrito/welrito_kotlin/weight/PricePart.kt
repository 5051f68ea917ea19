/*
 * Shows a shadowed drop-down list of price ranges and reports the tapped range's start and end
 * bounds to the listener before closing. setData chooses which of two fixed range tables onCreate
 * builds: type 1 steps up to 5000, and any other value uses bounds ten times larger, up to 50000.
 * The table is built only in onCreate, so setData has to run before the popup is created.
 */
package com.welrito.welrito_kotlin.weight

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.welrito.welrito_kotlin.R
import com.welrito.welrito_kotlin.bean.PriceResBean
import com.welrito.welrito_kotlin.ui.select.adapter.PriceAdapter
import com.lxj.xpopup.impl.PartShadowPopupView
import kotlinx.android.synthetic.main.price_dialog.view.*

class PricePart(context: Context) : PartShadowPopupView(context) {
    private var listener: ((startPrice: Int, endPrice: Int) -> Unit)? = null
    fun setOnListener(listener: (startPrice: Int, endPrice: Int) -> Unit) {
        this.listener = listener
    }

    private lateinit var priceAdapter: PriceAdapter
    private var priceList: MutableList<PriceResBean> = ArrayList()
    // 0 by default, which selects the larger table.
    private var type = 0
    override fun onCreate() {
        super.onCreate()
        priceAdapter = PriceAdapter(priceList)
        price_rc.layoutManager = LinearLayoutManager(context)
        price_rc.adapter = priceAdapter
        priceList.clear()
        // Each entry holds a start, an end and a label. The first entry reports (0, 0). The last
        // entry reports its start with an end of 0, e.g. (5000, 0). Entries in between report both
        // bounds, e.g. (500, 1000).
        if (type == 1) {
            priceList.add(PriceResBean(0, 0, "不限"))
            priceList.add(PriceResBean(0, 500, "500元以下"))
            priceList.add(PriceResBean(500, 1000, "500-1000元"))
            priceList.add(PriceResBean(1000, 1500, "1000-1500元"))
            priceList.add(PriceResBean(1500, 2000, "1500-2000元"))
            priceList.add(PriceResBean(2000, 3000, "2000-3000元"))
            priceList.add(PriceResBean(3000, 4000, "3000-4000元"))
            priceList.add(PriceResBean(4000, 5000, "4000-5000元"))
            priceList.add(PriceResBean(5000, 0, "5000元以上"))
        } else {
            priceList.add(PriceResBean(0, 0, "不限"))
            priceList.add(PriceResBean(0, 5000, "5000元以下"))
            priceList.add(PriceResBean(5000, 10000, "5000-10000元"))
            priceList.add(PriceResBean(10000, 15000, "10000-15000元"))
            priceList.add(PriceResBean(15000, 20000, "15000-20000元"))
            priceList.add(PriceResBean(20000, 30000, "20000-30000元"))
            priceList.add(PriceResBean(30000, 40000, "30000-40000元"))
            priceList.add(PriceResBean(40000, 50000, "40000-50000元"))
            priceList.add(PriceResBean(50000, 0, "50000元以上"))
        }
        priceAdapter.notifyDataSetChanged()
        // A tap marks the row selected, sends its two bounds to the listener, then dismisses the
        // popup.
        priceAdapter.setOnItemClickListener { adapter, view, position ->
            val priceResBean = adapter.data[position] as PriceResBean
            priceAdapter.selectItem(position)
            listener?.invoke(priceResBean.startPrice, priceResBean.endPrice)
            dismiss()
        }
    }

    // Only stores the value. Calling it after onCreate has run does not rebuild the list.
    fun setData(type: Int) {
        this.type = type
    }

    override fun getImplLayoutId(): Int {
        return R.layout.price_dialog
    }
}
