/*
 * Requests an SMS code and logs in through RetrofitClient.serverApi, posting each reply or error
 * into a LiveData field that the screen observes. Both calls go through rxHttpSubscribe with this
 * view model as the first argument.
 */
package com.welrito.welrito_kotlin.ui.account.vm

import androidx.lifecycle.MutableLiveData

import com.welrito.welrito_kotlin.base.BaseViewModel
import com.welrito.welrito_kotlin.bean.LoginBean
import com.welrito.welrito_kotlin.bean.SmsBean
import com.welrito.welrito_kotlin.network.client.RetrofitClient
import com.welrito.welrito_kotlin.rxBus.rxHttpSubscribe

class LoginViewModel : BaseViewModel(){
    val smsCodeData=MutableLiveData<SmsBean>()
    val loginData=MutableLiveData<LoginBean>()
    /**
     * On failure, getErrorBean builds an SmsBean from the error, so observers of smsCodeData get
     * one type for both success and failure.
     */
    fun getVerifyCode(telephone:String){
        rxHttpSubscribe(this,
            RetrofitClient.serverApi.sendSms(telephone,"mobilelogin"),
            consumer = {
                    listResponse ->smsCodeData.postValue(listResponse)},
            tConsumer = {
                    e -> smsCodeData.postValue(getErrorBean(e, SmsBean::class.java))
            }
        )
    }
    /**
     * Mirrors getVerifyCode, posting a LoginBean reply or an error bean to loginData.
     */
    fun login(telephone:String,captcha:String){
        rxHttpSubscribe(this,
            RetrofitClient.serverApi.login(telephone,captcha),
            consumer = {
                    listResponse ->loginData.postValue(listResponse)
            },
            tConsumer = {
                    e -> loginData.postValue(getErrorBean(e, LoginBean::class.java))
            }
        )
    }
}
