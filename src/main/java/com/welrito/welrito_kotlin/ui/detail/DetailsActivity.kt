/*
 * Shows the detail page for one listing. It reads an id from the launching intent and asks the
 * view model for the listing, sending the stored token when there is one, and for a list of
 * similar listings. initView wires the views, dialogs and click handlers, then initData observes
 * the view model's LiveData and fills the screen; the details observer builds the media pager
 * through initFragment. The fields phone, address and isSave are written by observers and read by
 * click handlers, so each handler acts on whatever the last successful response set.
 */
package com.welrito.welrito_kotlin.ui.detail

import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.welrito.welrito_kotlin.base.ArchActivity
import com.welrito.welrito_kotlin.bean.LikesBean
import com.welrito.welrito_kotlin.compat.DimensionCompat
import com.welrito.welrito_kotlin.network.config.HttpCode
import com.welrito.welrito_kotlin.ui.account.LoginActivity
import com.welrito.welrito_kotlin.ui.detail.adapter.CoomentPagerAdapter
import com.welrito.welrito_kotlin.ui.detail.adapter.LikeListAdapter
import com.welrito.welrito_kotlin.ui.detail.fragment.BannerFrgament
import com.welrito.welrito_kotlin.ui.detail.fragment.VideoFrgament
import com.welrito.welrito_kotlin.ui.detail.vm.DetailsViewModel
import com.welrito.welrito_kotlin.utils.CallAndCopyUtils
import com.welrito.welrito_kotlin.utils.GetTimeAgo
import com.welrito.welrito_kotlin.utils.OpenMap
import com.welrito.welrito_kotlin.utils.preference.AppPreferences
import com.welrito.welrito_kotlin.utils.toastShort
import com.welrito.welrito_kotlin.weight.Decoration
import com.welrito.welrito_kotlin.weight.GuideDialog
import com.welrito.welrito_kotlin.weight.WXDialog
import com.welrito.welrito_kotlin.R
import kotlinx.android.synthetic.main.activity_details.*

class DetailsActivity:ArchActivity<DetailsViewModel>() {
    // Rebuilt by each initFragment call, and cleared first so a repeated details response does not
    // append duplicate pages.
    private  var fragmentList = ArrayList<Fragment>()
    private  lateinit var likeAdapter: LikeListAdapter
    private lateinit var guideDialog : GuideDialog
    private lateinit var  wxDialog : WXDialog
    // The agent's phone, set only when the details response carries an agent; while it stays null
    // the phone button does nothing.
    private var phone : String? = null
    // Falls back to 0 when the extras hold no "id".
    private var detailId : Int = 0
    // Read by the guide dialog's listener; null until the details arrive.
    private var address : String? = null
    // Decides whether a save tap follows or cancels; set from bean.collect and from successful
    // collect or cancel responses.
    private var isSave = false
    // The adapter wraps this same list, so observers change it in place and notify rather than
    // replacing it.
    private  var list = arrayListOf<LikesBean.DataBean>()

    private var backgroundColor: Int = 0

    override fun initView() {
        immersiveStatus()
        hideToolbar()
        // Pushes the top bar's content below the status bar, which the immersive mode lets the
        // layout draw under.
        details_top_view.setPadding(0, getStatusBarHeight(), 0, 0)
        initTopViewColor()
        guideDialog = GuideDialog(this)
        wxDialog = WXDialog(this)
        details_back_btn.setOnClickListener { finish() }
        if (intent == null) {
            finish()
        }
        detailId = intent.extras?.getInt("id", 0)!!
        // A missing or blank token sends the request with null instead of the token.
        if (AppPreferences.getInstance().token.isNullOrBlank()) {
            viewModel.getDetails(detailId, null)
        } else {
            viewModel.getDetails(detailId, AppPreferences.getInstance().token)
        }
        // Two requests share one loading dialog, and each observer dismisses it, so the dialog
        // closes at whichever response comes first.
        viewModel.getLike(detailId)
        showLoadingDialog()

        likeAdapter = LikeListAdapter(list)
        like_rc.layoutManager = LinearLayoutManager(this)
        var decoration = Decoration(resources.getColor(R.color.color_E6E6E6), DimensionCompat.dp2px(this, 1f), false, true)
        like_rc.addItemDecoration(decoration)
        like_rc.adapter = likeAdapter
        // Observers are registered after likeAdapter is assigned, because the likes observer calls
        // notifyDataSetChanged on it.
        initData()
        option_btn.setOnClickListener {
            if (AppPreferences.getInstance().isLogin) {
                launchActivity(ReportActivity::class.java)
            } else {
                launchActivity(LoginActivity::class.java)
            }
        }
        // isSave flips only when a collect or cancel response succeeds, so taps made before the
        // reply send the same request again.
        save_btn.setOnClickListener {
            if (AppPreferences.getInstance().isLogin) {
                if (!isSave) {
                    viewModel.followData(detailId, AppPreferences.getInstance().userId)
                    showLoadingDialog()
                } else {
                    viewModel.cancelFollowData(detailId.toString())
                    showLoadingDialog()
                }
            } else {
                launchActivity(LoginActivity::class.java)
            }
        }
        phone_btn.setOnClickListener {
            if (AppPreferences.getInstance().isLogin) {
                // A logged-in user sees no feedback when the listing has no agent phone.
                if(!phone.isNullOrBlank())
                CallAndCopyUtils.call(this, phone!!)
            } else {
                launchActivity(LoginActivity::class.java)
            }
        }
        address_tv.setOnClickListener {

            guideDialog.showDialog(true, false)
        }
        // Uses the address from the last details response, or null if none has arrived yet.
        guideDialog.setOnListener {
            OpenMap.goGaodeMap(this, 0.0,0.0 , address)
        }
        wx_btn.setOnClickListener {
            if (AppPreferences.getInstance().isLogin) {
                wxDialog.showDialog(true)
            } else {
                launchActivity(LoginActivity::class.java)
            }
        }
        // Opens another DetailsActivity for the tapped similar listing, passing its id under the
        // same "id" key that initView reads.
        likeAdapter.setOnItemClickListener { adapter, view, position ->
            var bean = adapter.data[position] as LikesBean.DataBean
            val bundle : Bundle = Bundle()
            bundle.putInt("id", bean.id)
            launchActivity(DetailsActivity::class.java, bundle)
        }
    }

    private fun initData(){
        // A success with null data leaves the screen unchanged; any non-success code only shows
        // the message.
        viewModel.detailsData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.code == HttpCode.SUCCESS.code) {
                if (it.data != null) {
                   val bean  = it.data
                    name_tv.text = bean.name
                    price_tv.text = bean.money + "/元"
                    lou_pan_tv.text = bean.estate
                    address =  bean.address
                    address_tv.text = bean.address
                    area_tv.text = bean.area + "㎡"
                    // Only cat "1" shows the house-type label and type; any other value, null
                    // included, shows the segmentation label and value.
                    if (bean.cat == "1") {
                        huixn_title_tv.setText(getString(R.string.house_type))
                        hu_xing_tv.text = bean.type
                    } else {
                        huixn_title_tv.setText(getString(R.string.fenge))
                        hu_xing_tv.text = bean.segmentation
                    }
                    lou_ceng_tv.text = bean.floor
                    //房屋类型
                    type_tv.text = bean.character
                    pay_tv.text = bean.payment
                    //租期
                    zuqi_tv.text = bean.lease
                    //装修情况
                    zhuangxiu_tv.text = bean.decoration
                    //注册地址
                    zhuce_tv.text = bean.registration
                    //物业类型
                    wuye_tv.text = bean.property
                    xingzhi_tv.text = bean.house
                    //详情描述
                    des_tv.text = Html.fromHtml(bean.info)
                    //更新时间
                    time_tv.text = GetTimeAgo.getTimeAgo(bean.updatetime)

                    // When agent is null, the name, avatar, dialog data and phone are left as they
                    // were.
                    if (bean.agent != null) {
                        wxDialog.setData(bean.agent)
                        person_name_tv.text = bean.agent.name
                        phone = bean.agent.phone
                        // Both branches use the same options: centre crop, then 10 px rounded
                        // corners, with the placeholder while loading and on error. frame takes
                        // microseconds, so a video source would decode at one second. A blank URL
                        // loads the placeholder itself.
                        if (bean.agent.img.isNullOrBlank()) {
                            Glide.with(this)
                                .setDefaultRequestOptions(
                                    RequestOptions()
                                        .frame(1000 * 1000)
                                        .centerCrop()
                                        .error(R.drawable.place_image_holder)
                                        .transform(MultiTransformation(CenterCrop(), RoundedCorners(10)))
                                        .placeholder(R.drawable.place_image_holder)
                                )
                                .load(R.drawable.place_image_holder)
                                .into(person_head_iv)
                        } else {
                            Glide.with(this)
                                .setDefaultRequestOptions(
                                    RequestOptions()
                                        .frame(1000 * 1000)
                                        .centerCrop()
                                        .error(R.drawable.place_image_holder)
                                        .transform(MultiTransformation(CenterCrop(), RoundedCorners(10)))
                                        .placeholder(R.drawable.place_image_holder)
                                )
                                .load(bean.agent.img)
                                .into(person_head_iv)
                        }
                    }

                    if (!bean.tags.isNullOrEmpty()) {
                        label_view.setData(bean.tags!!)
                    }
                    // Only collect == 1 counts as saved; every other value shows the unsaved icon.
                    if (bean.collect == 1) {
                        isSave = true
                        save_btn.setImageResource(R.mipmap.details_save_on)
                    } else {
                        isSave = false
                        save_btn.setImageResource(R.mipmap.details_save)
                    }
                    var coverUrl = ""
                    var photoList = ArrayList<String>()
                    // images is split on commas. When a video is attached, the first URL becomes
                    // its cover and is removed from the photos: "a,b,c" gives cover "a" and photos
                    // [b, c]. remove drops only the first match, so a later repeat of "a" stays.
                    // Without a video, all three become photos. A blank images string leaves the
                    // cover empty, so initFragment shows only the image page even when there is a
                    // video.
                    if (!bean.images.isNullOrBlank()) {
                        val image = bean.images.split(",")
                        if (!bean.attachfile.isNullOrBlank()) {
                            //有视频
                            coverUrl  = image.get(0)
                            for (urlBean in image) {
                                photoList.add(urlBean)
                            }
                            if (photoList.contains(coverUrl)) {
                                photoList.remove(coverUrl)
                            }
                        } else{
                            //没视频
                            for (urlBean in image) {
                                photoList.add(urlBean)
                            }
                        }
                    }
                    // A listing without a video has a null attachfile, which counts as blank.
                    initFragment(bean.attachfile ?: "", coverUrl,  photoList)
                }


            } else {
                toastShort(this, it.msg)
            }
        })
        viewModel.likeData.observe(this,  Observer {
            dismissLoadingDialog()
            if (it.code == HttpCode.SUCCESS.code ) {
                // A null or empty list keeps the previous items on screen rather than clearing
                // them.
                if (!it.data.isNullOrEmpty()) {
                    list.clear()
                    list.addAll(it.data)
                    likeAdapter.notifyDataSetChanged()
                }

            } else {
                toastShort(this, it.msg)
            }
        })

        viewModel.collectData.observe(this,  Observer {
            dismissLoadingDialog()
            toastShort(this, it.msg)
            // The message is shown whatever the code; the saved state changes only on success.
            if (it.code == HttpCode.SUCCESS.code) {
                isSave = true
                save_btn.setImageResource(R.mipmap.details_save_on)
            }
        })
        viewModel.cancelCollectData.observe(this,  Observer {
            dismissLoadingDialog()
            toastShort(this, it.msg)
            // Mirrors the collect observer, setting the unsaved state only on success.
            if (it.code == HttpCode.SUCCESS.code) {
                isSave = false
                save_btn.setImageResource(R.mipmap.details_save)
            }
        })

    }

    // Fades the top bar in while the page scrolls over the pager's height.
    private fun initTopViewColor() {
        backgroundColor = resources.getColor(R.color.color_333333)
        // The pager has no height until it is laid out, so the height is read in the first
        // global-layout pass and the listener removes itself to run only once.
        details_vp.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                details_vp.viewTreeObserver.removeGlobalOnLayoutListener(this)
                val layoutHeight = details_vp.height
                details_nsv.setOnScrollChangedListener  { l, t, oldl, oldt->
                    if (t <= 0) {
                        details_top_view.setBackgroundColor(Color.argb(0, 50, 50, 50))
                    } else if (t in 1..layoutHeight) {
                            // t is the vertical scroll offset. With a 600 px pager, t = 300 gives
                            // scale 0.5 and alpha 127; any t above 600 takes the fully opaque
                            // branch.
                            var scale = t.toFloat() / layoutHeight
                            var alpha = (255 * scale).toInt()
                            details_top_view.setBackgroundColor(Color.argb(alpha, 50, 50, 50))

                    } else {
                        details_top_view.setBackgroundColor(Color.argb(255, 50, 50, 50))
                    }
                }
            }
        })
    }

    // The video page is added only when both videoUrl and coverUrl are non-blank. titles and
    // fragmentList are filled in the same order, so tab i labels page i.
    private fun initFragment(videoUrl : String, coverUrl : String, photoes : ArrayList<String>) {
        fragmentList.clear()
        val titles = arrayListOf<String>()
        if (videoUrl.isBlank() || coverUrl.isBlank()) {
            titles.add(getString(R.string.img))
            fragmentList.add(BannerFrgament.newInstance(photoes))
        } else {
            titles.add(getString(R.string.video))
            titles.add(getString(R.string.img))
            fragmentList.add(VideoFrgament.newInstance(videoUrl, coverUrl))
            fragmentList.add(BannerFrgament.newInstance(photoes))
        }
        // The tab layout is linked to the pager, which then receives the adapter built from the
        // same titles and fragments.
        details_tab_layout.setupWithViewPager(details_vp)
        val  adapter = CoomentPagerAdapter(supportFragmentManager, titles, fragmentList)
        details_vp.adapter = adapter
        // Keeps every page alive for any photo count of 2 or more, since there are at most two
        // pages. ViewPager raises values below 1 to 1, so zero photos still works.
        details_vp.offscreenPageLimit = photoes.size
        // Selects the first tab, so the video page shows first when there is one.
        details_tab_layout.getTabAt(0)?.select()

    }
    // Layout id that the base class inflates for this screen.
    override fun setContentLayout(): Int = R.layout.activity_details

}
