/*
 * Declares the backend calls as a Retrofit interface that RetrofitClient turns into a proxy. Each
 * method returns a cold RxJava Observable, so its request is sent only when subscribed. Paths come
 * from ServerUrl constants and are resolved against the base URL. Most calls are form-encoded
 * POSTs, and there are three GETs and one multipart upload. Gson parses each response body into
 * the bean type named in the return type.
 */
package com.welrito.welrito_kotlin.network.config

import com.welrito.welrito_kotlin.bean.AreasBan
import com.welrito.welrito_kotlin.bean.BannerBean
import com.welrito.welrito_kotlin.bean.BaseBean
import com.welrito.welrito_kotlin.bean.ColloectionBean
import com.welrito.welrito_kotlin.bean.CommuntiyBean
import com.welrito.welrito_kotlin.bean.DetailsBean
import com.welrito.welrito_kotlin.bean.FeedBackBean
import com.welrito.welrito_kotlin.bean.FileBean
import com.welrito.welrito_kotlin.bean.HomeBean
import com.welrito.welrito_kotlin.bean.HotBrokerBean
import com.welrito.welrito_kotlin.bean.HouseBean
import com.welrito.welrito_kotlin.bean.HouseTypeBean
import com.welrito.welrito_kotlin.bean.LikesBean
import com.welrito.welrito_kotlin.bean.LoginBean
import com.welrito.welrito_kotlin.bean.ServiceBean
import com.welrito.welrito_kotlin.bean.SmsBean
import com.welrito.welrito_kotlin.bean.SystemBean
import io.reactivex.rxjava3.core.Observable
import okhttp3.MultipartBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * 网络请求api
 */
interface ServerApi {

    /**
     * Both fields are always sent, and pid is sent as its decimal text.
     */
    @FormUrlEncoded
    @POST(ServerUrl.house_type)
    fun houseType(   // 楼盘type
            @Field("type") type: String,
            @Field("pid") pid: Int): Observable<HouseTypeBean>

    @FormUrlEncoded
    @POST(ServerUrl.communtiyData)
    fun communtiyData(@Field("page") page: Int): Observable<CommuntiyBean>

    /**
     * Takes no parameters, so the request carries only the path.
     */
    @GET(ServerUrl.serviceData)
    fun serviceData( ): Observable<ServiceBean>

    /**
     * The item id travels in the info field and the user id in users, so the wire names differ
     * from the parameter names.
     */
    @FormUrlEncoded
    @POST(ServerUrl.collect)
    fun collectData(@Field("info") id: Int, @Field("users") userId: Int): Observable<BaseBean>  //收藏

    @FormUrlEncoded
    @POST(ServerUrl.likeData)
    fun likeData(@Field("id") id: Int): Observable<LikesBean>  //点赞

    /**
     * Unlike collectData, the id here is a String and is sent as given.
     */
    @FormUrlEncoded
    @POST(ServerUrl.cancelCollect)
    fun cancelCollectData(@Field("id") id: String): Observable<BaseBean> //取消收藏

    /**
     * Retrofit leaves a null form field out of the body, so a null type sends only infos and user.
     */
    @FormUrlEncoded
    @POST(ServerUrl.allBatch)
    fun cancelAllData(@Field("infos") infos: String, @Field("user") user: Int, @Field("type") type: Int?): Observable<BaseBean> //批量取消收藏

    /**
     * The Part has no name in the annotation, so the caller must build the MultipartBody.Part with
     * its form name and file name.
     */
    @Multipart
    @POST(ServerUrl.uploadFile)
    fun uploadAvatar(@Part file: MultipartBody.Part): Observable<FileBean> //上传文件

    @FormUrlEncoded
    @POST(ServerUrl.collectsData)
    fun collects(@Field("type") type: Int, @Field("users") users: Int): Observable<ColloectionBean> //获取足迹收藏

    @FormUrlEncoded
    @POST(ServerUrl.homeData)
    fun homeData(@Field("cat") cat: Int): Observable<HomeBean> //获取推荐房源信息

    @GET(ServerUrl.banner)
    fun bannerData(): Observable<BannerBean> //广告位信息

    /**
     * A null token leaves the token field out of the request.
     */
    @FormUrlEncoded
    @POST(ServerUrl.detailsData)
    fun detailsData(@Field("id") id: Int, @Field("token") token: String?): Observable<DetailsBean> //详情

    /**
     * A null content or urls is dropped from the form, so the request can carry text, images or
     * both.
     */
    @FormUrlEncoded
    @POST(ServerUrl.successData)
    fun feedBackData(@Field("type") type: Int, @Field("users") userId: Int, @Field("info") content: String?, @Field("images") urls: String?): Observable<FeedBackBean> //反馈

    @FormUrlEncoded
    @POST(ServerUrl.help)
    fun helpData(@Field("help") info: String, @Field("name") name: String, @Field("phone") phone: String): Observable<BaseBean> //帮助

    /**
     * The type value picks which system information the server returns.
     */
    @FormUrlEncoded
    @POST(ServerUrl.systemInfo)
    fun systemInfo(@Field("type") type: Int): Observable<SystemBean> //系统信息

    @GET(ServerUrl.hotBrokerData)
    fun hotBrokerData(): Observable<HotBrokerBean> //热门 经纪人

    @FormUrlEncoded
    @POST(ServerUrl.areas)
    fun areas(@Field("province") province: String): Observable<AreasBan> //城市信息

    /**
     * A null nickname or avatar is left out of the form, so the request carries only the fields
     * that are given.
     */
    @FormUrlEncoded
    @POST(ServerUrl.updateUserInfo)
    fun updateUser(@Field("token") token: String, @Field("nickname") name: String?, @Field("avatar") url: String?): Observable<BaseBean> //更改用户信息

    @FormUrlEncoded
    @POST(ServerUrl.logout)
    fun logout(@Field("token") token: String): Observable<BaseBean> //注销用户

    /**
     * Sends the phone number and captcha as entered; sendSms is the call that asks for the code.
     */
    @FormUrlEncoded
    @POST(ServerUrl.mobileLogin)
    fun login(@Field("mobile") phone: String, @Field("captcha") code: String): Observable<LoginBean> //用户登录

    @FormUrlEncoded
    @POST(ServerUrl.smsCode)
    fun sendSms(@Field("mobile") phone: String, @Field("event") event: String): Observable<SmsBean> //用户验证码

    /**
     * Every filter is nullable, and Retrofit drops each null one, so a caller sets only the
     * filters it uses. page is the only field that is always sent.
     */
    @FormUrlEncoded
    @POST(ServerUrl.houseList)
    fun houseList(
        @Field("cat") cat: String?,
        @Field("start") start: String?,
        @Field("end") end: String?,
        @Field("type") type: String?,
        @Field("order") order: String?,
        @Field("decoration") decoration: String?,
        @Field("house") house: String?,
        @Field("province") province: String?,
        @Field("city") city: String?,
        @Field("area") area: String?,
        @Field("page") page: Int,
        @Field("start1") start1: String?,
        @Field("end1") end1: String?
    ): Observable<HouseBean> //房源列表信息

    /**
     * Identifies the account by its numeric id, while logout uses the token.
     */
    @FormUrlEncoded
    @POST(ServerUrl.deleteAccount) //删除账号
    fun deleteAccount(@Field("id") id:Int):Observable<BaseBean>

}
