/*
 * Shows the user's own page: nickname and avatar read from AppPreferences, a four-column grid of
 * hot brokers, and buttons that open settings, follow and scan lists and personal info. initView
 * pads the header, asks MeViewModel for hot brokers and collections, shows a loading dialog, binds
 * views and listeners, then calls initData. initData's LiveData observers close the dialog and
 * copy broker results into hotLst, the same list the adapter holds. An RxBus RefreshUserInfo
 * subscription reloads nickname and avatar from AppPreferences whenever that event arrives.
 */
package com.welrito.welrito_kotlin.ui.me

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.welrito.welrito_kotlin.R
import com.welrito.welrito_kotlin.base.ArchFragment
import com.welrito.welrito_kotlin.bean.HotBrokerBean
import com.welrito.welrito_kotlin.network.config.HttpCode
import com.welrito.welrito_kotlin.rxBus.RxBus
import com.welrito.welrito_kotlin.rxBus.RxEvents
import com.welrito.welrito_kotlin.ui.main.MainActivity
import com.welrito.welrito_kotlin.ui.me.adapter.HotBrokerAdapter
import com.welrito.welrito_kotlin.ui.me.vm.MeViewModel
import com.welrito.welrito_kotlin.utils.CallAndCopyUtils
import com.welrito.welrito_kotlin.utils.preference.AppPreferences
import com.welrito.welrito_kotlin.utils.toastShort

class MeFragment : ArchFragment<MeViewModel>() {
    companion object {

        /**
         * Attaches an empty Bundle, so arguments is not null even when the caller passes nothing.
         */
        fun newInstance(): MeFragment = MeFragment().apply {
            arguments = Bundle()
        }

        /**
         * Bundle(args) copies the mappings, so later edits to the caller's bundle do not change
         * this fragment's arguments.
         */
        fun newInstance(args: Bundle): MeFragment = MeFragment().apply {
            arguments = Bundle(args)
        }
    }

    override fun initView() {
        //顶部padding
        activity?.let {
            // Only a MainActivity host supplies the status bar height; other hosts keep the
            // layout's own padding. setPadding also sets left, right and bottom to 0.
            if (requireActivity() is MainActivity) {
                requireView().findViewById<RelativeLayout>(R.id.top_view).setPadding(
                    0, (requireActivity() as MainActivity).getStatusBarHeight(),
                    0, 0
                )
            }
        }

        // Both observers call dismissLoadingDialog, so whichever of these two responses is handled
        // first closes the dialog.
        viewModel.getHotBroker()
        viewModel.getCollections(2)
        showLoadingDialog()
        val avatar = AppPreferences.getInstance().avatar
        val nick = AppPreferences.getInstance().nick
        requireView().findViewById<AppCompatTextView>(R.id.nick_name).text = nick
        // A null or blank avatar loads the placeholder drawable itself; otherwise the avatar
        // string is loaded, with the same drawable shown while loading and on error, cropped and
        // given corners of radius 10.
        if (avatar.isNullOrBlank()) {
            Glide.with(this).setDefaultRequestOptions(
                RequestOptions().frame(1000000).centerCrop()
                    .error(R.drawable.place_image_holder)
                    .transform(MultiTransformation(CenterCrop(), RoundedCorners(10)))
                    .placeholder(R.drawable.place_image_holder)
            ).load(R.drawable.place_image_holder)
                .into(requireView().findViewById<ImageView>(R.id.avatar_iv))
        } else {
            Glide.with(this).setDefaultRequestOptions(
                RequestOptions().frame(1000000).centerCrop()
                    .error(R.drawable.place_image_holder)
                    .transform(MultiTransformation(CenterCrop(), RoundedCorners(10)))
                    .placeholder(R.drawable.place_image_holder)
            ).load(avatar)
                .into(requireView().findViewById<ImageView>(R.id.avatar_iv))
        }
        requireView().findViewById<AppCompatTextView>(R.id.setting_btn).setOnClickListener {
            launchActivity(SettingActivity::class.java)
        }
        // The adapter keeps a reference to hotLst, so initData must refill that list in place
        // rather than replace it, or the grid would stop updating.
        hotAdapter = HotBrokerAdapter(hotLst)
        // Four spans, so brokers fill rows of four.
        requireView().findViewById<RecyclerView>(R.id.hot_rc)
            .layoutManager = GridLayoutManager(context, 4)
        requireView().findViewById<RecyclerView>(R.id.hot_rc).adapter = hotAdapter

        //刷新用户信息
        val disposable = RxBus.receive(RxEvents.RefreshUserInfo::class.java).subscribe {
            // The event may arrive off the main thread, so view work is posted to the UI thread;
            // when the fragment has no activity the update is skipped.
            activity?.runOnUiThread {
                val newAvatar = AppPreferences.getInstance().avatar
                val newNick = AppPreferences.getInstance().nick
                requireView().findViewById<AppCompatTextView>(R.id.nick_name).text = newNick
                if (newAvatar.isNullOrBlank()) {
                    Glide.with(this).setDefaultRequestOptions(
                        RequestOptions().frame(1000000).centerCrop()
                            .error(R.drawable.place_image_holder)
                            .transform(MultiTransformation(CenterCrop(), RoundedCorners(10)))
                            .placeholder(R.drawable.place_image_holder)
                    ).load(R.drawable.place_image_holder)
                        .into(requireView().findViewById<ImageView>(R.id.avatar_iv))
                } else {
                    Glide.with(this).setDefaultRequestOptions(
                        RequestOptions().frame(1000000).centerCrop()
                            .error(R.drawable.place_image_holder)
                            .transform(MultiTransformation(CenterCrop(), RoundedCorners(10)))
                            .placeholder(R.drawable.place_image_holder)
                    ).load(newAvatar)
                        .into(requireView().findViewById<ImageView>(R.id.avatar_iv))
                }
            }
        }
        subscribeEvent(disposable)

        // Runs after hotAdapter is assigned, because the broker observer calls
        // notifyDataSetChanged on it.
        initData()

        requireView().findViewById<AppCompatTextView>(R.id.follow_btn).setOnClickListener {
            val bundle = Bundle()
            // FollowActivity is shared by two buttons; "type" 1 comes from the follow button and 2
            // from the scan button.
            bundle.putInt("type", 1)
            launchActivity(FollowActivity::class.java, bundle)
        }
        requireView().findViewById<AppCompatTextView>(R.id.scan_btn).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("type", 2)
            launchActivity(FollowActivity::class.java, bundle)
        }
        requireView().findViewById<AppCompatTextView>(R.id.person_info_btn).setOnClickListener {
            launchActivity(PersonInfoActivity::class.java)
        }
        hotAdapter.setOnItemChildClickListener { adapter, view, position ->
            val dataBean = adapter.data[position] as HotBrokerBean.DataBean
            when (view.id) {
                R.id.me_phone_btn -> {//电话
                    // A null or blank phone or WeChat id makes the tap do nothing.
                    if (!dataBean.phone.isNullOrBlank()) {
                        CallAndCopyUtils.call(requireContext(), dataBean.phone)
                    }
                }
                R.id.me_wx_tn -> {//微信
                    if (!dataBean.wx.isNullOrBlank()) {
                        CallAndCopyUtils.copy(requireContext(), dataBean.wx)
                    }
                }
            }
        }
    }

    /**
     * Assigned in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var hotAdapter: HotBrokerAdapter
    private val hotLst = mutableListOf<HotBrokerBean.DataBean>()

    private fun initData() {
        //热门经纪人
        viewModel.hotBrokerData.observe(viewLifecycleOwner) {
            dismissLoadingDialog()
            if (it.code == HttpCode.SUCCESS.code) {
                // A successful reply with null or empty data leaves the previous list on screen
                // instead of clearing it.
                if (!it.data.isNullOrEmpty()) {
                    hotLst.clear()
                    hotLst.addAll(it.data)
                    hotAdapter.notifyDataSetChanged()
                }
            } else {
                // Failure replies keep the current list and only show the server's msg as a short
                // toast.
                context.toastShort(it.msg)
            }
        }
        // The collections reply is only checked for errors here; its data is not shown by this
        // fragment.
        viewModel.collectionsData.observe(viewLifecycleOwner) {
            dismissLoadingDialog()
            if (it.code != HttpCode.SUCCESS.code) {
                context.toastShort(it.msg)
            }
        }
    }

    /**
     * Left empty; the setup happens in initView.
     */
    override fun initFragment() {
    }

    /**
     * Supplies the fragment_me layout that every findViewById call in initView and its listeners
     * relies on.
     */
    override fun setContentLayout() = R.layout.fragment_me

}
