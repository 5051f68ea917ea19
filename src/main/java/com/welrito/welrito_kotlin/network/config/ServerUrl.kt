package com.welrito.welrito_kotlin.network.config

/**
 * 接口路径常量
 */
object ServerUrl {
    /**
     * Base URL for every ServerApi path; the trailing slash must stay so relative paths resolve
     * under the api directory.
     */
    const val serverIP = "https://housing.example/api/"
    const val successData = "index/feedback"   //反馈用户帮助
    const val mobileLogin = "user/mobilelogin"   //手机号登陆
    const val smsCode = "sms/send"   //验证码
    const val updateUserInfo = "user/profile"   //更新用户个人信息
    const val uploadFile = "oss/upload"   //上传文件
    const val areas = "index/areas"   //地点
    const val houseList = "index/infos"   //房源列表信息
    const val collect = "index/collect"   //收藏
    const val likeData = "index/like"   //点赞
    const val cancelCollect = "index/cancel"   //取消收藏
    const val allBatch = "index/batch"   //删除收藏
    const val collectsData = "index/collects"   //获取收藏
    const val homeData = "index/index"   //推荐
    const val banner = "index/plot"   //获取广告位 轮播
    const val communtiyData = "index/community"   //获取分类信息列表
    /**
     * Same path as serviceData; ServerApi refers only to serviceData.
     */
    const val service = "index/service"   //服务信息
    const val serviceData = "index/service"   //服务信息
    const val detailsData = "index/info"   //获取详情
    const val help = "index/help"   //帮助
    const val systemInfo = "index/system"   //系统信息
    const val hotBrokerData = "index/hotagent"   //热门经纪人
    const val logout = "user/logout"   //用户注销
    /**
     * Same comment as logout, but this path is the one deleteAccount calls.
     */
    const val deleteAccount = "user/cancellation"   //用户注销
    const val house_type = "index/category"   //配置接口
}
