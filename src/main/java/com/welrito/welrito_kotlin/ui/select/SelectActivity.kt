/*
 * Shows a filterable, paged list of property listings for one of three categories chosen by the
 * launching intent's "type" extra. initView builds six anchored XPopup filter panels and wires
 * five filter buttons to them. Each panel's listener stores its choice in a field and triggers the
 * SmartRefreshLayout's autoRefresh. Pull-to-refresh and load-more call refresh and loadMore, which
 * send every stored filter plus currentPage to SelectViewModel.houseList, and the houseData
 * observer in initData routes the reply to doneRefresh or doneLoadMore according to the shared
 * isRefresh flag. Option data for the panels arrives through a chain of allType requests that
 * initView starts and the housetypeData observer continues.
 */
package com.welrito.welrito_kotlin.ui.select

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welrito.welrito_kotlin.R
import com.welrito.welrito_kotlin.base.ArchActivity
import com.welrito.welrito_kotlin.bean.HouseBean
import com.welrito.welrito_kotlin.compat.DimensionCompat
import com.welrito.welrito_kotlin.network.config.HttpCode
import com.welrito.welrito_kotlin.ui.detail.DetailsActivity
import com.welrito.welrito_kotlin.ui.select.adapter.HouseListAdapter
import com.welrito.welrito_kotlin.ui.select.vm.SelectViewModel
import com.welrito.welrito_kotlin.utils.toastShort
import com.welrito.welrito_kotlin.weight.AreaPart
import com.welrito.welrito_kotlin.weight.ArearPart
import com.welrito.welrito_kotlin.weight.Decoration
import com.welrito.welrito_kotlin.weight.HouseTypePart
import com.welrito.welrito_kotlin.weight.MoreTypePart
import com.welrito.welrito_kotlin.weight.OrderByPart
import com.welrito.welrito_kotlin.weight.PricePart
import com.welrito.welrito_kotlin.weight.TitleToolbar
import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.footer.BallPulseFooter

/**
 * Views are looked up again with findViewById on every use rather than kept in fields, and the
 * view model comes from the inherited viewModel property of ArchActivity.
 */
class SelectActivity : ArchActivity<SelectViewModel>() {
    /**
     * Category from the intent: 1, 2 or 3 select the title, cat, the allType arguments and the
     * price panel data; any other value, including 0 when the extra is absent, leaves these at
     * their defaults.
     */
    private var type = 0

    private lateinit var orderByPart: OrderByPart
    private lateinit var arearPart: ArearPart
    private lateinit var moreTypePart: MoreTypePart
    private lateinit var houseTypePart: HouseTypePart
    private lateinit var pricePart: PricePart
    /**
     * First argument of houseList, the string form of type; it stays "1" when type matches no
     * branch.
     */
    private var cat = "1"
    private lateinit var areaPart: AreaPart

    /**
     * Price bounds from pricePart, null when the panel reported 0 for that side of the range.
     */
    private var start: String? = null
    private var end: String? = null
    private var area: String? = null
    private var city: String? = null
    private var houseType: String? = null
    private var order: String? = null
    private var decoration: String? = null
    private var house: String? = null
    /**
     * Bounds from areaPart, kept apart from the price bounds so both ranges can be filtered at
     * once; null when the panel reported 0.
     */
    private var start1: String? = null
    private var end1: String? = null

    /**
     * Page of the last request: reset to 1 by refresh, advanced by loadMore and decremented again
     * when a load-more reply is not a success.
     */
    private var currentPage = 1
    /**
     * List given to the adapter at creation; afterwards it is only cleared or appended to in
     * place, each time followed by notifyDataSetChanged.
     */
    private var houseList: MutableList<HouseBean.DataBean.DataBeanX> = mutableListOf()
    private lateinit var houseAdapter: HouseListAdapter

    /**
     * Tells the single houseData observer whether the reply belongs to refresh or to loadMore.
     */
    private var isRefresh = false
    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setNavigationText(getString(R.string.back))
        // Without an intent the method stops here, leaving the popups, adapter and listeners
        // unset; with an intent but no extras the !! below throws.
        val intent = intent ?: return
        type = intent.extras!!.getInt("type")

        // The popups must be built before the category branch, because pricePart.setData is called
        // inside it and every listener below uses these lateinit fields.
        arearPartShadow()
        pricePartShadow()
        orderByPartShadow()
        houseTypePartShadow()
        morePartShadow()
        areaPartShadow()
        when (type) {
            1 -> {
                cat = "1"
                findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(getString(R.string.zhufang_option))
                // Starts the option chain: the reply with inputType 3 is handled in initData,
                // which requests inputType 1, whose handler in turn requests inputType 2.
                viewModel.allType(3, "renting", 27)
                findViewById<TextView>(R.id.house_tv).text = getString(R.string.house_type)
                pricePart.setData(1)
            }
            2 -> {
                cat = "2"
                findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(getString(R.string.xiezilou_option))
                viewModel.allType(3, "offices", 36)
                findViewById<TextView>(R.id.house_tv).text = getString(R.string.area)
                pricePart.setData(2)
            }
            3 -> {
                cat = "3"
                findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(getString(R.string.shop_option))
                viewModel.allType(3, "shops", 38)
                findViewById<TextView>(R.id.house_tv).text = getString(R.string.area)
                pricePart.setData(3)
            }
        }
        // Loads the city and district choices that the areasData observer hands to arearPart.
        viewModel.areas()
        houseAdapter = HouseListAdapter(houseList)
        findViewById<RecyclerView>(R.id.house_list_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.house_list_rv).itemAnimator = DefaultItemAnimator()
        // Draws a divider between rows whose 1dp thickness DimensionCompat converts to pixels.
        findViewById<RecyclerView>(R.id.house_list_rv).addItemDecoration(
            Decoration(
                resources.getColor(R.color.color_E6E6E6),
                DimensionCompat.dp2px(this, 1f),
                false,
                true
            )
        )
        findViewById<RecyclerView>(R.id.house_list_rv).adapter = houseAdapter
        findViewById<SmartRefreshLayout>(R.id.house_list_refresh).setRefreshHeader(
            MaterialHeader(
                this
            )
        )
        findViewById<SmartRefreshLayout>(R.id.house_list_refresh).setRefreshFooter(
            BallPulseFooter(this)
        )
        findViewById<SmartRefreshLayout>(R.id.house_list_refresh).setOnRefreshListener {
            refresh()
        }
        findViewById<SmartRefreshLayout>(R.id.house_list_refresh).setOnLoadMoreListener {
            loadMore()
        }
        // Opening the header from code fires the refresh listener, so page 1 loads with no filters
        // set.
        findViewById<SmartRefreshLayout>(R.id.house_list_refresh).autoRefresh()

        initData()

        // Each of the five filter buttons colours its own label with the accent colour, resets the
        // other four to grey, then opens its panel.
        findViewById<LinearLayoutCompat>(R.id.ara_btn).setOnClickListener {
            findViewById<TextView>(R.id.area_tv).setTextColor(resources.getColor(R.color.color_423BE6))
            findViewById<TextView>(R.id.price_tv).setTextColor(resources.getColor(R.color.color_969696))
            findViewById<TextView>(R.id.house_tv).setTextColor(resources.getColor(R.color.color_969696))
            findViewById<TextView>(R.id.sort_tv).setTextColor(resources.getColor(R.color.color_969696))
            findViewById<TextView>(R.id.more_tv).setTextColor(resources.getColor(R.color.color_969696))
            arearPart.show()
        }
        findViewById<LinearLayoutCompat>(R.id.price_btn).setOnClickListener {
            findViewById<TextView>(R.id.area_tv).setTextColor(resources.getColor(R.color.color_969696))
            findViewById<TextView>(R.id.price_tv).setTextColor(resources.getColor(R.color.color_423BE6))
            findViewById<TextView>(R.id.house_tv).setTextColor(resources.getColor(R.color.color_969696))
            findViewById<TextView>(R.id.sort_tv).setTextColor(resources.getColor(R.color.color_969696))
            findViewById<TextView>(R.id.more_tv).setTextColor(resources.getColor(R.color.color_969696))
            pricePart.show()
        }
        findViewById<LinearLayoutCompat>(R.id.house_btn).setOnClickListener {
            findViewById<TextView>(R.id.area_tv).setTextColor(resources.getColor(R.color.color_969696))
            findViewById<TextView>(R.id.price_tv).setTextColor(resources.getColor(R.color.color_969696))
            findViewById<TextView>(R.id.house_tv).setTextColor(resources.getColor(R.color.color_423BE6))
            findViewById<TextView>(R.id.sort_tv).setTextColor(resources.getColor(R.color.color_969696))
            findViewById<TextView>(R.id.more_tv).setTextColor(resources.getColor(R.color.color_969696))
            // The label set above reads house type for category 1 and area otherwise, so this
            // button opens the matching panel.
            if (type == 1) {
                houseTypePart.show()
            } else {
                areaPart.show()
            }
        }
        findViewById<LinearLayoutCompat>(R.id.sort_btn).setOnClickListener {
            findViewById<TextView>(R.id.area_tv).setTextColor(resources.getColor(R.color.color_969696))
            findViewById<TextView>(R.id.price_tv).setTextColor(resources.getColor(R.color.color_969696))
            findViewById<TextView>(R.id.house_tv).setTextColor(resources.getColor(R.color.color_969696))
            findViewById<TextView>(R.id.sort_tv).setTextColor(resources.getColor(R.color.color_423BE6))
            findViewById<TextView>(R.id.more_tv).setTextColor(resources.getColor(R.color.color_969696))
            orderByPart.show()
        }
        findViewById<LinearLayoutCompat>(R.id.more_btn).setOnClickListener {
            findViewById<TextView>(R.id.area_tv).setTextColor(resources.getColor(R.color.color_969696))
            findViewById<TextView>(R.id.price_tv).setTextColor(resources.getColor(R.color.color_969696))
            findViewById<TextView>(R.id.house_tv).setTextColor(resources.getColor(R.color.color_969696))
            findViewById<TextView>(R.id.sort_tv).setTextColor(resources.getColor(R.color.color_969696))
            findViewById<TextView>(R.id.more_tv).setTextColor(resources.getColor(R.color.color_423BE6))
            moreTypePart.show()
        }
        // Every panel listener stores its selection and calls autoRefresh, so a changed filter
        // reloads from page 1 instead of appending to the shown pages.
        arearPart.setOnListener { cityValue, areaValue ->
            city = cityValue.toString()
            area = areaValue.toString()
            findViewById<SmartRefreshLayout>(R.id.house_list_refresh).autoRefresh()
        }
        pricePart.setOnListener { start, end ->
            this.start = if (start == 0) {
                null
            } else {
                start.toString()
            }
            this.end = if (end == 0) {
                null
            } else {
                end.toString()
            }
            findViewById<SmartRefreshLayout>(R.id.house_list_refresh).autoRefresh()
        }
        // Same 0-to-null rule as pricePart, but stored in start1 and end1, which houseList
        // receives as its last two arguments.
        areaPart.setOnListener { start, end ->
            this.start1 = if (start == 0) {
                null
            } else {
                start.toString()
            }
            this.end1 = if (end == 0) {
                null
            } else {
                end.toString()
            }
            findViewById<SmartRefreshLayout>(R.id.house_list_refresh).autoRefresh()
        }
        houseTypePart.setOnListener {
            // Option id 16 clears the house type filter; any other id is sent as its string.
            if (it == 16) {
                this.houseType = null
            } else {
                this.houseType = it.toString()
            }
            findViewById<SmartRefreshLayout>(R.id.house_list_refresh).autoRefresh()
        }
        orderByPart.setOnListener {
            order = it
            findViewById<SmartRefreshLayout>(R.id.house_list_refresh).autoRefresh()
        }
        moreTypePart.setOnListener { decoration, house ->
            // Option ids mapped to null leave the filter unset
            this.decoration = if (decoration == 0 || decoration == 68) {
                null
            } else {
                decoration.toString()
            }
            // House is left null for 0 or any of the three listed ids; every other id is sent as
            // its string, so 29 becomes "29".
            this.house = if (house == 0 || house == 28 || house == 40 || house == 70) {
                null
            } else {
                house.toString()
            }
            findViewById<SmartRefreshLayout>(R.id.house_list_refresh).autoRefresh()
        }
        // Opens DetailsActivity for the tapped listing, passing its id in the bundle under the key
        // "id".
        houseAdapter.setOnItemClickListener { adapter, view, position ->
            val houseBean: HouseBean.DataBean.DataBeanX =
                adapter.data[position] as HouseBean.DataBean.DataBeanX
            val bundle = Bundle()
            bundle.putInt("id", houseBean.id)
            launchActivity(DetailsActivity::class.java, bundle)
        }
    }

    /**
     * LiveData hands a newly registered observer its latest value, so a reply that arrived before
     * this call is still delivered.
     */
    private fun initData() {
        viewModel.housetypeData.observe(this, Observer { bean ->
            if (bean!!.code == HttpCode.SUCCESS.code) {
                // inputType selects which panel the options feed; the handlers for 3 and 1 each
                // start the next request, so the panels fill in the order 3, 1, 2, and a failed
                // reply stops the chain with a toast.
                when (bean.inputType) {
                    1 -> {
                        houseTypePart.setData(bean)
                        viewModel.allType(2, "default", 64)
                    }
                    2 -> {
                        moreTypePart.setZhuanXiuData(bean)
                    }
                    3 -> {
                        moreTypePart.setFangwuData(bean)
                        viewModel.allType(1, "renting", 10)
                    }
                }
            } else {
                toastShort(this, bean.msg)
            }
        })
        viewModel.areasData.observe(this, Observer {
            // A failed area reply only shows the message and gives arearPart no data.
            if (it!!.code == HttpCode.SUCCESS.code) {
                arearPart.setData(it)
            } else {
                toastShort(this, it.msg)
            }
        })
        // Success passes bean.data on; any other code ends the pending refresh or load-more as
        // failed. The !! throws if a null value is posted.
        viewModel.houseData.observe(this, { bean ->
            if (bean!!.code == HttpCode.SUCCESS.code) {
                if (isRefresh) {
                    doneRefresh(bean.data)
                } else {
                    doneLoadMore(bean.data)
                }
            } else if (bean.code != HttpCode.SUCCESS.code) {
                if (isRefresh) {
                    findViewById<SmartRefreshLayout>(R.id.house_list_refresh).finishRefresh(false)
                } else {
                    findViewById<SmartRefreshLayout>(R.id.house_list_refresh).finishLoadMore(false)
                    currentPage--
                }
                // This runs for both kinds of request, so the header is ended as failed even after
                // a failed load-more.
                findViewById<SmartRefreshLayout>(R.id.house_list_refresh).finishRefresh(false)
                toastShort(this, bean.msg)
            }
        })
    }

    /**
     * Builds the city and district panel anchored at option_viw; it opens in view mode with
     * click-through, dismisses on an outside touch, and the cast relies on asCustom returning the
     * ArearPart passed in.
     */
    private fun arearPartShadow() {
        arearPart = XPopup.Builder(this)
            .atView(findViewById(R.id.option_viw))
            .isClickThrough(true)
            .isViewMode(true)
            .isRequestFocus(false)
            .dismissOnTouchOutside(true)
            .autoOpenSoftInput(true)
            .asCustom(ArearPart(this)) as ArearPart
    }

    /**
     * Same popup configuration as arearPartShadow, for the price panel.
     */
    private fun pricePartShadow() {
        pricePart = XPopup.Builder(this)
            .atView(findViewById(R.id.option_viw))
            .isClickThrough(true)
            .isViewMode(true)
            .isRequestFocus(false)
            .dismissOnTouchOutside(true)
            .autoOpenSoftInput(true)
            .asCustom(PricePart(this)) as PricePart
    }

    /**
     * Same popup configuration, for the sort order panel.
     */
    private fun orderByPartShadow() {
        orderByPart = XPopup.Builder(this)
            .atView(findViewById(R.id.option_viw))
            .isClickThrough(true)
            .isViewMode(true)
            .isRequestFocus(false)
            .dismissOnTouchOutside(true)
            .autoOpenSoftInput(true)
            .asCustom(OrderByPart(this)) as OrderByPart
    }

    /**
     * Same popup configuration, for the house type panel shown only in category 1.
     */
    private fun houseTypePartShadow() {
        houseTypePart = XPopup.Builder(this)
            .atView(findViewById(R.id.option_viw))
            .isClickThrough(true)
            .isViewMode(true)
            .isRequestFocus(false)
            .dismissOnTouchOutside(true)
            .autoOpenSoftInput(true)
            .asCustom(HouseTypePart(this)) as HouseTypePart
    }

    /**
     * Same popup configuration, for the panel that reports decoration and house options.
     */
    private fun morePartShadow() {
        moreTypePart = XPopup.Builder(this)
            .atView(findViewById(R.id.option_viw))
            .isClickThrough(true)
            .isViewMode(true)
            .isRequestFocus(false)
            .dismissOnTouchOutside(true)
            .autoOpenSoftInput(true)
            .asCustom(MoreTypePart(this)) as MoreTypePart
    }

    /**
     * Same popup configuration, for the area range panel shown in categories 2 and 3.
     */
    private fun areaPartShadow() {
        areaPart = XPopup.Builder(this)
            .atView(findViewById(R.id.option_viw))
            .isClickThrough(true)
            .isViewMode(true)
            .isRequestFocus(false)
            .dismissOnTouchOutside(true)
            .autoOpenSoftInput(true)
            .asCustom(AreaPart(this)) as AreaPart
    }

    override fun setContentLayout(): Int {
        return R.layout.activity_select
    }


    /**
     * Resets to page 1 and sends every stored filter; the eighth argument is always null here and
     * in loadMore.
     */
    private fun refresh() {
        isRefresh = true
        currentPage = 1
        viewModel.houseList(
            cat,
            start,
            end,
            houseType,
            order,
            decoration,
            house,
            null,
            city,
            area,
            currentPage,
            start1,
            end1
        )
    }

    /**
     * Fetches the next page with the filters currently stored; since each filter change goes
     * through a refresh, appended pages follow the same filters as the list already shown.
     */
    private fun loadMore() {
        isRefresh = false
        // The page number is advanced before the request and rolled back on failure, so a failed
        // page is asked for again on the next attempt.
        currentPage++
        viewModel.houseList(
            cat,
            start,
            end,
            houseType,
            order,
            decoration,
            house,
            null,
            city,
            area,
            currentPage,
            start1,
            end1
        )
    }

    /**
     * Replaces the list with the first page: a null or empty data list clears it so results from
     * earlier filters do not remain, while a null body ends the refresh as failed and keeps the
     * old items.
     */
    private fun doneRefresh(listResponse: HouseBean.DataBean?) {
        if (listResponse != null) {
            findViewById<SmartRefreshLayout>(R.id.house_list_refresh).finishRefresh()
            if (listResponse.data != null) {
                if (listResponse.data.isEmpty()) {
                    houseList.clear()
                    houseAdapter.notifyDataSetChanged()
                } else {
                    houseList.clear()
                    houseList.addAll(listResponse.data)
                    houseAdapter.notifyDataSetChanged()
                }
            } else {
                houseList.clear()
                houseAdapter.notifyDataSetChanged()
            }
        } else {
            findViewById<SmartRefreshLayout>(R.id.house_list_refresh).finishRefresh(false)
        }
    }

    /**
     * Appends a further page; a null or empty data list switches the footer to its no-more-data
     * state, and a null body ends the load-more as failed without touching the list.
     */
    private fun doneLoadMore(listResponse: HouseBean.DataBean?) {
        if (listResponse != null) {
            if (!listResponse.data.isNullOrEmpty()) {
                findViewById<SmartRefreshLayout>(R.id.house_list_refresh).finishLoadMore()
                houseList.addAll(listResponse.data)
                houseAdapter.notifyDataSetChanged()
            } else {
                findViewById<SmartRefreshLayout>(R.id.house_list_refresh).finishLoadMoreWithNoMoreData()
            }
        } else {
            findViewById<SmartRefreshLayout>(R.id.house_list_refresh).finishLoadMore(false)
        }
    }
}
