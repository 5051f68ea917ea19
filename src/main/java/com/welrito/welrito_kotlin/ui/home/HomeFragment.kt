/*
 * Shows the home screen: a banner and three listing sections, filled from HomeViewModel's
 * bannerData and homeData when the view first opens or the user pulls to refresh. A refresh asks
 * for the banner and for type 2, and each successful type-2 and type-3 reply asks for the next
 * type, so the sections fill one after another. Each section's rows live in a mutable list field
 * given to its adapter; the observers clear and refill that list and then notify the adapter.
 * Tapping a row opens DetailsActivity with the row's id, and the shortcut buttons open the
 * service, help and selection screens, the last with a type matching a section.
 */
package com.welrito.welrito_kotlin.ui.home

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welrito.welrito_kotlin.R
import com.welrito.welrito_kotlin.base.ArchFragment
import com.welrito.welrito_kotlin.bean.HomeBean
import com.welrito.welrito_kotlin.compat.DimensionCompat
import com.welrito.welrito_kotlin.network.config.HttpCode
import com.welrito.welrito_kotlin.ui.detail.DetailsActivity
import com.welrito.welrito_kotlin.ui.home.adapter.HomeListAdapter
import com.welrito.welrito_kotlin.ui.home.vm.HomeViewModel
import com.welrito.welrito_kotlin.ui.main.MainActivity
import com.welrito.welrito_kotlin.ui.select.SelectActivity
import com.welrito.welrito_kotlin.ui.service.HelpFindActivity
import com.welrito.welrito_kotlin.ui.service.ServiceActivity
import com.welrito.welrito_kotlin.utils.BannerImageLoader
import com.welrito.welrito_kotlin.utils.toastShort
import com.welrito.welrito_kotlin.weight.Decoration
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.youth.banner.Banner

/**
 * All view setup and listeners are in initView; initFragment does nothing.
 */
class HomeFragment : ArchFragment<HomeViewModel>() {
    /**
     * Supplies the layout resource for the base class to inflate.
     */
    override fun setContentLayout(): Int {
        return R.layout.fragment_home
    }

    companion object {


        /**
         * Gives the fragment an empty arguments bundle, so arguments is non-null even when no
         * extras are passed.
         */
        fun newInstance(): HomeFragment {
            val bundle = Bundle()
            val homeFragment = HomeFragment()
            homeFragment.arguments = bundle
            return homeFragment
        }

        /**
         * Copies the given bundle into a new one, so later changes to the caller's bundle do not
         * reach this fragment's arguments.
         */
        fun newInstance(bundle: Bundle): HomeFragment {
            val args = Bundle(bundle)
            val fragment = HomeFragment()
            fragment.arguments = args
            return fragment
        }
    }


    private lateinit var hotBuildingAdapter: HomeListAdapter
    private lateinit var hotShopAdapter: HomeListAdapter
    private lateinit var hotHouseAdapter: HomeListAdapter
    /**
     * These lists hold the rows of the three sections; the homeData observer clears and refills
     * them in place and then notifies the matching adapter.
     */
    private val hotBuildings: MutableList<HomeBean.DataBean> = ArrayList()
    private val hotShops: MutableList<HomeBean.DataBean> = ArrayList()
    private val hotHouses: MutableList<HomeBean.DataBean> = ArrayList()
    override fun initFragment() {
    }

    override fun initView() {
        // Top padding equal to the status bar height is applied only when the host is
        // MainActivity; under any other activity the layout keeps its own padding.
        if (activity != null && activity is MainActivity) {
            requireView().findViewById<LinearLayoutCompat>(R.id.home_view).setPadding(
                0,
                (activity as MainActivity).getStatusBarHeight(),
                0,
                0
            )
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.home_refresh)
            .setRefreshHeader(MaterialHeader(context))
        // Loading more at the bottom is turned off, so a pull-down refresh is the only user
        // gesture that starts requests.
        requireView().findViewById<SmartRefreshLayout>(R.id.home_refresh).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.home_refresh)
            .setOnRefreshListener { refreshLayout: RefreshLayout? ->
                //进行网络请求
                viewModel.getBanner()
                // Only type 2 is requested here; types 3 and 1 are requested from the homeData
                // observer after the previous type succeeds.
                viewModel.getHome(2)
            }
        // The listener is set above before this call, so the automatic first refresh runs it and
        // loads the screen without the user pulling.
        requireView().findViewById<SmartRefreshLayout>(R.id.home_refresh).autoRefresh()
        hotBuildingAdapter = HomeListAdapter(hotBuildings)
        requireView().findViewById<RecyclerView>(R.id.hot_build_rc).layoutManager =
            LinearLayoutManager(context)
        // All three lists get the same divider: color_E6E6E6, 1 dp converted to pixels for this
        // device.
        requireView().findViewById<RecyclerView>(R.id.hot_build_rc).addItemDecoration(
            Decoration(
                resources.getColor(R.color.color_E6E6E6),
                DimensionCompat.dp2px(requireContext(), 1f),
                false,
                true
            )
        )
        requireView().findViewById<RecyclerView>(R.id.hot_build_rc).adapter =
            hotBuildingAdapter
        hotShopAdapter = HomeListAdapter(hotShops)
        requireView().findViewById<RecyclerView>(R.id.hot_shop_rc).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.hot_shop_rc).addItemDecoration(
            Decoration(
                resources.getColor(R.color.color_E6E6E6),
                DimensionCompat.dp2px(requireContext(), 1f),
                false,
                true
            )
        )
        requireView().findViewById<RecyclerView>(R.id.hot_shop_rc).adapter = hotShopAdapter
        hotHouseAdapter = HomeListAdapter(hotHouses)
        requireView().findViewById<RecyclerView>(R.id.hot_house_rc).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.hot_house_rc).addItemDecoration(
            Decoration(
                resources.getColor(R.color.color_E6E6E6),
                DimensionCompat.dp2px(requireContext(), 1f),
                false,
                true
            )
        )
        requireView().findViewById<RecyclerView>(R.id.hot_house_rc).adapter = hotHouseAdapter
        // Called only after all three adapters are assigned, because the observers use the
        // lateinit adapter fields and would throw if one ran before assignment.
        initData()
        // The three row listeners behave alike: the tapped item is read from the adapter's own
        // data at that position, and its id goes under the key "id" to DetailsActivity.
        hotBuildingAdapter.setOnItemClickListener { adapter, view, position ->
            val dataBean: HomeBean.DataBean =
                adapter.data.get(position) as HomeBean.DataBean
            val bundle = Bundle()
            bundle.putInt(
                "id",
                dataBean.id
            )
            launchActivity(DetailsActivity::class.java, bundle)
        }
        hotShopAdapter.setOnItemClickListener { adapter, view, position ->
            val dataBean: HomeBean.DataBean =
                adapter.data.get(position) as HomeBean.DataBean
            val bundle = Bundle()
            bundle.putInt(
                "id",
                dataBean.id
            )
            launchActivity(DetailsActivity::class.java, bundle)
        }
        hotHouseAdapter.setOnItemClickListener { adapter, view, position ->
            val dataBean: HomeBean.DataBean =
                adapter.data.get(position) as HomeBean.DataBean
            val bundle = Bundle()
            bundle.putInt(
                "id",
                dataBean.id
            )
            launchActivity(DetailsActivity::class.java, bundle)
        }
        requireView().findViewById<AppCompatTextView>(R.id.service_btn).setOnClickListener {
            launchActivity(ServiceActivity::class.java)
        }
        requireView().findViewById<AppCompatTextView>(R.id.help_me_btn).setOnClickListener {
            launchActivity(HelpFindActivity::class.java)
        }
        // The type sent to SelectActivity matches the homeData type of a section: 1 for the
        // section filled into hotHouses, 2 for hotBuildings, 3 for hotShops; each section's more
        // button sends the same value.
        requireView().findViewById<AppCompatTextView>(R.id.zhufang_btn).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("type", 1)
            launchActivity(SelectActivity::class.java, bundle)
        }
        requireView().findViewById<AppCompatTextView>(R.id.xiezilou_btn).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("type", 2)
            launchActivity(SelectActivity::class.java, bundle)
        }
        requireView().findViewById<AppCompatTextView>(R.id.shangpu_btn).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("type", 3)
            launchActivity(SelectActivity::class.java, bundle)
        }
        requireView().findViewById<AppCompatTextView>(R.id.zhuzai_more_btn).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("type", 1)
            launchActivity(SelectActivity::class.java, bundle)
        }
        requireView().findViewById<AppCompatTextView>(R.id.xiezilou_more_btn).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("type", 2)
            launchActivity(SelectActivity::class.java, bundle)
        }
        requireView().findViewById<AppCompatTextView>(R.id.shangpu_more_btn).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("type", 3)
            launchActivity(SelectActivity::class.java, bundle)
        }
    }

    private fun initData() {
        // Observing with the view's lifecycle drops these observers with the view, so a recreated
        // view does not add a second pair.
        viewModel.bannerData.observe(viewLifecycleOwner) {
            // Every banner or home reply, success or not, stops the refresh indicator, so it
            // usually closes at the first reply while later sections are still loading.
            requireView().findViewById<SmartRefreshLayout>(R.id.home_refresh).finishRefresh()
            // Any code other than HttpCode.SUCCESS shows the server's message and leaves the
            // banner as it was.
            if (it!!.code == HttpCode.SUCCESS.code) {
                if (it.data != null) {
                    // A successful reply with null data leaves the banner untouched; otherwise the
                    // images are replaced and the carousel is started again.
                    requireView().findViewById<Banner>(R.id.home_banner)
                        .setImageLoader(BannerImageLoader())
                        .setImages(it.data)
                        .start()
                }
            } else {
                toastShort(context, it.msg)
            }
        }
        viewModel.homeData.observe(viewLifecycleOwner) {
            requireView().findViewById<SmartRefreshLayout>(R.id.home_refresh).finishRefresh()
            // The next type is requested only in this success branch, so a failed reply or null
            // data at type 2 or 3 stops the chain and leaves the later sections with their
            // previous rows.
            if (it!!.code == HttpCode.SUCCESS.code) {
                if (it.data != null) {
                    // The sections load in a chain: 2 -> 3 -> 1
                    when (it.type) {
                        // Type 1 is last in the chain and requests nothing further.
                        1 -> {
                            // An empty list hides this section's title and more button; the list
                            // is still cleared below, so old rows disappear as well.
                            if (it.data === null || it.data!!.isEmpty()) {
                                requireView().findViewById<AppCompatTextView>(R.id.zhuzai_more_btn).visibility =
                                    View.GONE
                                requireView().findViewById<AppCompatTextView>(R.id.zhuzhai_title).visibility =
                                    View.GONE
                            } else {
                                requireView().findViewById<AppCompatTextView>(R.id.zhuzai_more_btn).visibility =
                                    View.VISIBLE
                                requireView().findViewById<AppCompatTextView>(R.id.zhuzhai_title).visibility =
                                    View.VISIBLE
                            }
                            hotHouses.clear()
                            // Example: a type 1 reply with four items leaves hotHouses holding
                            // exactly those four, whatever it held before, with the title and more
                            // button visible.
                            hotHouses.addAll(it.data!!)
                            hotHouseAdapter.notifyDataSetChanged()
                        }
                        2 -> {
                            if (it.data === null || it.data!!.isEmpty()) {
                                requireView().findViewById<AppCompatTextView>(R.id.xiezilou_more_btn).visibility =
                                    View.GONE
                                requireView().findViewById<AppCompatTextView>(R.id.xiezilou_title).visibility =
                                    View.GONE
                            } else {
                                requireView().findViewById<AppCompatTextView>(R.id.xiezilou_more_btn).visibility =
                                    View.VISIBLE
                                requireView().findViewById<AppCompatTextView>(R.id.xiezilou_title).visibility =
                                    View.VISIBLE
                            }
                            hotBuildings.clear()
                            hotBuildings.addAll(it.data!!)
                            hotBuildingAdapter.notifyDataSetChanged()
                            // Requested only after this section is applied, so hotShops is always
                            // filled after hotBuildings and the replies do not race.
                            viewModel.getHome(3)
                        }
                        3 -> {
                            if (it.data === null || it.data!!.isEmpty()) {
                                requireView().findViewById<AppCompatTextView>(R.id.shangpu_more_btn).visibility =
                                    View.GONE
                                requireView().findViewById<AppCompatTextView>(R.id.shangpu_title).visibility =
                                    View.GONE
                            } else {
                                requireView().findViewById<AppCompatTextView>(R.id.shangpu_more_btn).visibility =
                                    View.VISIBLE
                                requireView().findViewById<AppCompatTextView>(R.id.shangpu_title).visibility =
                                    View.VISIBLE
                            }
                            hotShops.clear()
                            hotShops.addAll(it.data!!)
                            hotShopAdapter.notifyDataSetChanged()
                            // Requests type 1 for the last section; when every reply succeeds, one
                            // refresh makes four requests: the banner, then types 2, 3 and 1.
                            viewModel.getHome(1)
                        }
                    }
                }
            } else {
                // Same failure path as the banner: the message is shown and the lists keep their
                // current rows.
                toastShort(context, it.msg)
            }
        }
    }


}
