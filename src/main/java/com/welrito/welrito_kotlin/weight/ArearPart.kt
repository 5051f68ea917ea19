/*
 * Two-column drop-down picker: the left column lists the top-level entries of an AreasBan, and the
 * right column lists the children of whichever entry is selected. Taps only update option1,
 * option2 and the select_tv label. Nothing is reported until look_btn is pressed, which sends both
 * values to the listener and closes the popup. setData may run before or after onCreate and fills
 * the lists either way, while the first-entry selection and label are set only in onCreate and by
 * clear_all_btn.
 */
package com.welrito.welrito_kotlin.weight

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welrito.welrito_kotlin.R
import com.welrito.welrito_kotlin.bean.AreasBan
import com.welrito.welrito_kotlin.ui.select.adapter.AreaAdapter
import com.welrito.welrito_kotlin.ui.select.adapter.ProvinceAdapter
import com.lxj.xpopup.impl.PartShadowPopupView

class ArearPart(context: Context) : PartShadowPopupView(context) {

    private var listener : ((Int,Int)->Unit)?=null
    private var provinceAdapter : ProvinceAdapter? =null
    private var areaAdapter : AreaAdapter? =null
    /**
     * Shared with the adapters by reference: every update clears and refills this list in place
     * and then notifies, rather than replacing it.
     */
    private var list = mutableListOf<AreasBan.DataBean>()
    private var areList = mutableListOf<AreasBan.DataBean.SonBean>()
    /**
     * These are the values handed to the listener; option2 stays 0 until a child row is tapped.
     */
    private var option1 = 0
    private var option2 = 0
    private var optionName1 = ""
    private var optionName2 = ""
    /**
     * Kept so that clear_all_btn can rebuild the default state; it stays null until setData is
     * called.
     */
    private var areas : AreasBan?=null

    fun setOnListener(listener: (Int, Int) -> Unit){
        this.listener = listener
    }

    override fun onCreate() {
        super.onCreate()
        provinceAdapter = ProvinceAdapter(list)
        findViewById<RecyclerView>(R.id.option_1_rc).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.option_1_rc).adapter = provinceAdapter
        areaAdapter = AreaAdapter(areList)
        findViewById<RecyclerView>(R.id.option_2_rc).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.option_2_rc).adapter = areaAdapter

        // Seeds the default with the first entry selected and no child chosen, e.g. data [A(value
        // 5), B] gives option1 5, option2 0 and the label "A".
        areas?.let {
            if (!it.data.isNullOrEmpty()){
                list.clear()
                list.addAll(it.data)
                provinceAdapter?.notifyDataSetChanged()

                option1 = it.data[0].value
                option2 = 0
                optionName1 = it.data[0].name
                findViewById<AppCompatTextView>(R.id.select_tv).text = optionName1

                // An entry with no children leaves the right column empty.
                val sonList = it.data[0].son
                areList.clear()
                if (!sonList.isNullOrEmpty()) {
                    areList.addAll(sonList)
                }
                areaAdapter?.notifyDataSetChanged()
            }
        }


        provinceAdapter?.setOnItemClickListener{ adapter, view, position ->
            val pBean = adapter.data[position] as AreasBan.DataBean
            provinceAdapter?.selectItem(position)
            areaAdapter?.selectItem(-1)

            option1 = pBean.value
            // option2 is reset, so a child picked under the previously selected entry is not
            // reported with the new one.
            option2 = 0
            optionName1 = pBean.name
            findViewById<AppCompatTextView>(R.id.select_tv).text = optionName1

            val sonList = pBean.son
            areList.clear()
            if (!sonList.isNullOrEmpty()) {
                areList.addAll(sonList)
            }
            areaAdapter?.notifyDataSetChanged()

        }

        areaAdapter?.setOnItemClickListener{ adapter, view, position ->
            val aBean = adapter.data[position] as AreasBan.DataBean.SonBean
            areaAdapter?.selectItem(position)

            option2 = aBean.value
            optionName2 = aBean.name
            // The label joins parent and child with a hyphen, e.g. "A-B1".
            findViewById<AppCompatTextView>(R.id.select_tv).text = "$optionName1-$optionName2"
        }

        findViewById<AppCompatTextView>(R.id.look_btn).setOnClickListener {
            // Passes the current pair even when no child was chosen, in which case option2 is 0.
            listener?.invoke(option1,option2)
            dismiss()
        }

        findViewById<AppCompatTextView>(R.id.clear_all_btn).setOnClickListener {
            provinceAdapter?.selectItem(0)
            areaAdapter?.selectItem(-1)

            // The elvis branch runs only when areas is null; if areas holds empty data, the let
            // block yields Unit and nothing here is reset.
            areas?.let {
                if (!it.data.isNullOrEmpty()){
                    option2 = 0
                    list.clear()
                    list.addAll(it.data)
                    provinceAdapter?.notifyDataSetChanged()

                    option1 = it.data[0].value
                    optionName1 = it.data[0].name
                    findViewById<AppCompatTextView>(R.id.select_tv).text = optionName1

                    val sonList = it.data[0].son
                    areList.clear()
                    if (!sonList.isNullOrEmpty()) {
                        areList.addAll(sonList)
                    }
                    areaAdapter?.notifyDataSetChanged()
                }
            }?:let {
                option1 = 0
                option2 = 0
                findViewById<AppCompatTextView>(R.id.select_tv).text = ""
            }


        }
    }

    fun setData(areas: AreasBan){
        this.areas = areas
        // The adapters are null before onCreate, so the notify calls are skipped then, and the
        // adapters built in onCreate pick up the filled lists. option1 and the label are not
        // changed here.
        if (!areas.data.isNullOrEmpty()){
            list.clear()
            list.addAll(areas.data)
            provinceAdapter?.notifyDataSetChanged()

            val sonList = areas.data[0].son
            areList.clear()
            if (!sonList.isNullOrEmpty()) {
                areList.addAll(sonList)
            }
            areaAdapter?.notifyDataSetChanged()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.area_dialog

}
