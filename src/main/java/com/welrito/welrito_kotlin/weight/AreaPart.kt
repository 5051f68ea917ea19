/*
 * Drop-down popup that lists fixed floor-area ranges. Tapping a range marks it selected, passes
 * its lower and upper bound to the registered listener, and closes the popup. The list is built
 * inside onCreate rather than passed in.
 */
package com.welrito.welrito_kotlin.weight

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welrito.welrito_kotlin.R
import com.welrito.welrito_kotlin.bean.PriceResBean
import com.welrito.welrito_kotlin.ui.select.adapter.PriceAdapter
import com.lxj.xpopup.impl.PartShadowPopupView

class AreaPart(context: Context) : PartShadowPopupView(context) {

    /**
     * Receives the startPrice and endPrice of the tapped row; while it is null, a tap only selects
     * the row and closes the popup.
     */
    private var listener : ((Int,Int)->Unit)?=null
    private var priceList= mutableListOf<PriceResBean>()
    private lateinit var priceAdapter : PriceAdapter

    fun setOnListener(listener: (Int, Int) -> Unit){
        this.listener = listener
    }

    override fun onCreate() {
        super.onCreate()
        // The adapter holds priceList itself, so the rows added below reach it once
        // notifyDataSetChanged runs.
        priceAdapter = PriceAdapter(priceList)
        findViewById<RecyclerView>(R.id.price_rc).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.price_rc).adapter = priceAdapter

        priceList.clear()
        // A 0 end bound appears on both the first and last rows, e.g. the open top range passes
        // (500, 0).
        priceList.add(PriceResBean(0,0,"不限"))
        priceList.add(PriceResBean(0,100,"100㎡以内"))
        priceList.add(PriceResBean(100,150,"100-150㎡"))
        priceList.add(PriceResBean(150,200,"150-200㎡"))
        priceList.add(PriceResBean(200,300,"200-300㎡"))
        priceList.add(PriceResBean(300,500,"300-500㎡"))
        priceList.add(PriceResBean(500,0,"500㎡及以上"))

        priceAdapter.notifyDataSetChanged()

        priceAdapter.setOnItemClickListener{ adapter, view, position ->
            val pBean = adapter.data[position] as PriceResBean
            priceAdapter.selectItem(position)
            listener?.invoke(pBean.startPrice,pBean.endPrice)
            dismiss()
        }

    }

    override fun getImplLayoutId(): Int = R.layout.price_dialog

}
