/*
 * Loads one page of community data from the server API through rxHttpSubscribe and publishes the
 * result in comuntiyData with postValue.
 */
package com.welrito.welrito_kotlin.ui.community.vm

import androidx.lifecycle.MutableLiveData
import com.welrito.welrito_kotlin.base.BaseViewModel
import com.welrito.welrito_kotlin.bean.CommuntiyBean
import com.welrito.welrito_kotlin.network.client.RetrofitClient
import com.welrito.welrito_kotlin.rxBus.rxHttpSubscribe

class CommuntiyViewModel :BaseViewModel(){
    val comuntiyData: MutableLiveData<CommuntiyBean> = MutableLiveData()

    fun getCommuntiy(page: Int) {
        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi.communtiyData(page),
            {
                comuntiyData.postValue(it)
            }, {
                // Failures also post a CommuntiyBean, built by getErrorBean, so observers receive
                // the same type either way.
                comuntiyData.postValue(getErrorBean(it, CommuntiyBean::class.java))
            })
    }
}
