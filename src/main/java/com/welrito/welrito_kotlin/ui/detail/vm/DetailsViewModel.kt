/*
 * Holds one LiveData for each detail request (details, likes, follow and unfollow) and fills each
 * one from a Retrofit call run through rxHttpSubscribe. On success the parsed bean is posted; on
 * failure the bean built by getErrorBean for the same class is posted. Observers therefore receive
 * a value either way and must check it for an error.
 */
package com.welrito.welrito_kotlin.ui.detail.vm

import androidx.lifecycle.MutableLiveData
import com.welrito.welrito_kotlin.base.BaseViewModel
import com.welrito.welrito_kotlin.bean.BaseBean
import com.welrito.welrito_kotlin.bean.DetailsBean
import com.welrito.welrito_kotlin.bean.LikesBean
import com.welrito.welrito_kotlin.network.client.RetrofitClient
import com.welrito.welrito_kotlin.rxBus.rxHttpSubscribe

class DetailsViewModel : BaseViewModel() {
    /**
     * postValue lets results arrive from a background thread. If several posts land before the
     * main thread runs, observers see only the last one.
     */
    val detailsData = MutableLiveData<DetailsBean>()
    val likeData = MutableLiveData<LikesBean>()
    val collectData = MutableLiveData<BaseBean>()

    val cancelCollectData = MutableLiveData<BaseBean>()

    /**
     * 详情获取
     */
    fun getDetails(id: Int, token: String?) {
        // The token is nullable and is passed straight to the API call.
        rxHttpSubscribe(this,
                RetrofitClient.serverApi.detailsData(id, token), {

            detailsData.postValue(it)
        }, {
            detailsData.postValue(getErrorBean(it, DetailsBean::class.java))
        })

    }

    fun getLike(id: Int) {
        rxHttpSubscribe(this, RetrofitClient.serverApi.likeData(id), {
            likeData.postValue(it)
        }, {
            likeData.postValue(
                getErrorBean(it, LikesBean::class.java)
            )
        })
    }

    /**
     * 关注
     */
    fun followData(info: Int, user_id: Int) {
        rxHttpSubscribe(this, RetrofitClient.serverApi.collectData(info, user_id), {
            collectData.postValue(it)
        }, {
            collectData.postValue(getErrorBean(it, BaseBean::class.java))
        })
    }

    /**
     * 取消关注
     */
    fun cancelFollowData(id: String) {
        rxHttpSubscribe(this, RetrofitClient.serverApi.cancelCollectData(id), {
            cancelCollectData.postValue(it)
        }, {
            cancelCollectData.postValue(getErrorBean(it, BaseBean::class.java))
        })
    }
}
