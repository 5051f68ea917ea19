/*
 * Fetches the banner and the home list and publishes each result through its own LiveData. A
 * failure is posted to the same LiveData as a bean from getErrorBean, so observers get success and
 * error on one stream. postValue may be called from any thread.
 */
package com.welrito.welrito_kotlin.ui.home.vm

import androidx.lifecycle.MutableLiveData

import com.welrito.welrito_kotlin.base.BaseViewModel
import com.welrito.welrito_kotlin.bean.BannerBean
import com.welrito.welrito_kotlin.bean.HomeBean
import com.welrito.welrito_kotlin.network.client.RetrofitClient
import com.welrito.welrito_kotlin.rxBus.rxHttpSubscribe

/**
 * 首页ViewModel
 *
 * @property bannerData MutableLiveData<BannerBean>
 * @property homeData MutableLiveData<HomeBean>
 */
class HomeViewModel : BaseViewModel() {

    val bannerData = MutableLiveData<BannerBean>()
    val homeData = MutableLiveData<HomeBean>()
    fun getBanner(){
        this.rxHttpSubscribe(RetrofitClient.serverApi.bannerData(), onSuccess = {
            bannerData.postValue(it)
        },
            onError = {
                bannerData.postValue(getErrorBean(it, BannerBean::class.java))
            })
    }
    fun getHome(cat:Int){
        // cat is copied into the result's type so an observer can tell which category a response
        // belongs to.
        this.rxHttpSubscribe(RetrofitClient.serverApi.homeData(cat), onSuccess = {
            it.type = cat
            homeData.postValue(it)
        },
            onError = {
                homeData.postValue(getErrorBean(it, HomeBean::class.java))
            })
    }

}
