/*
 * Sends the house-type, area and house-list requests through RetrofitClient.serverApi with
 * rxHttpSubscribe, and publishes each result to its own LiveData. Success and failure both post to
 * the same LiveData: failures post getErrorBean's result for the matching bean class. Observers
 * therefore receive one type for both outcomes and must inspect it rather than assume success.
 * postValue is used because it may be called from any thread.
 */
package com.welrito.welrito_kotlin.ui.select.vm

import androidx.lifecycle.MutableLiveData
import com.welrito.welrito_kotlin.base.BaseViewModel
import com.welrito.welrito_kotlin.bean.AreasBan
import com.welrito.welrito_kotlin.bean.HouseBean
import com.welrito.welrito_kotlin.bean.HouseTypeBean
import com.welrito.welrito_kotlin.network.client.RetrofitClient
import com.welrito.welrito_kotlin.rxBus.rxHttpSubscribe

class SelectViewModel: BaseViewModel() {

    val housetypeData = MutableLiveData<HouseTypeBean>()


    /**
     * inputType is written onto the response before posting so observers can tell which request
     * the shared housetypeData result belongs to.
     */
    fun allType(inputType:Int,type:String,pid:Int) {
        rxHttpSubscribe(
            RetrofitClient.serverApi.houseType(type,pid)
        , {
            it.inputType = inputType
            housetypeData.postValue(it)
        }, {
            housetypeData.postValue(getErrorBean(it, HouseTypeBean::class.java))
        })
    }

    val areasData = MutableLiveData<AreasBan>()

    /**
     * The area request always sends the same fixed argument, so every call asks for the same data
     * set.
     */
    fun areas() {
        rxHttpSubscribe(
            RetrofitClient.serverApi.areas("2323")
        , {

            areasData.postValue(it)

        }, {
            areasData.postValue(getErrorBean(it, AreasBan::class.java))
        })
    }

    val houseData = MutableLiveData<HouseBean>()

    /**
     * Every filter is forwarded unchanged, in this order, to serverApi.houseList. The nullable
     * filters may be null, and page is the only numeric argument.
     */
    fun houseList(
        cat:String,
         start:String?,
         end:String?,
         type:String?,
         order:String?,
         decoration:String?,
         house:String?,
         province:String?,
         city:String?,
         area:String?,
        page:Int,
         total_start_price:String?,
        total_end_price:String?
    ) {
        rxHttpSubscribe(
            RetrofitClient.serverApi.houseList(cat,start,end,type,order,decoration,house,province,city,area,page,total_start_price,total_end_price)
        , {

            houseData.postValue(it)

        }, {
            houseData.postValue(getErrorBean(it, HouseBean::class.java))
        })
    }



}
