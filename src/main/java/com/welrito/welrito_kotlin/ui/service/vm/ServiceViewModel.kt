/*
 * Runs the service-screen network calls and publishes each result through its own LiveData. Every
 * method passes a Retrofit call to rxHttpSubscribe with a success callback and an error callback.
 * Both callbacks post to the same LiveData, the error path through getErrorBean, so observers
 * receive one bean type and check its code.
 */
package com.welrito.welrito_kotlin.ui.service.vm

import androidx.lifecycle.MutableLiveData

import com.welrito.welrito_kotlin.base.BaseViewModel
import com.welrito.welrito_kotlin.bean.BaseBean
import com.welrito.welrito_kotlin.bean.HotBrokerBean
import com.welrito.welrito_kotlin.bean.ServiceBean
import com.welrito.welrito_kotlin.network.client.RetrofitClient
import com.welrito.welrito_kotlin.rxBus.rxHttpSubscribe

class ServiceViewModel : BaseViewModel() {

    val serviceData = MutableLiveData<ServiceBean>()
    val hotBrokerData = MutableLiveData<HotBrokerBean>()
    val helpData = MutableLiveData<BaseBean>()

    fun getService(){
        rxHttpSubscribe(RetrofitClient.serverApi.serviceData(), {
            serviceData.postValue(it)
        }){
            // postValue may be called from a background thread; if several values are posted
            // before the main thread runs, observers see only the last.
            serviceData.postValue(getErrorBean(
                it, ServiceBean::class.java
            ))
        }
    }

    fun getHotBroker(){
        rxHttpSubscribe(RetrofitClient.serverApi.hotBrokerData(), {
            hotBrokerData.postValue(it)
        }){
            hotBrokerData.postValue(getErrorBean(
                it, HotBrokerBean::class.java
            ))
        }
    }

    fun postHelp(help: String, name: String, phone: String){
        rxHttpSubscribe(RetrofitClient.serverApi.helpData(
            help, name, phone
        ), {
            helpData.postValue(it)
        }){
            helpData.postValue(getErrorBean(
                it, BaseBean::class.java
            ))
        }
    }
}
