/*
 * Backs the personal-center screens. Each public method starts one request through
 * RetrofitClient.serverApi and publishes the outcome into a MutableLiveData that the screen
 * observes. Every call goes through rxHttpSubscribe with this view model as the first argument,
 * then a success callback that posts the response, then a failure callback that posts what
 * getErrorBean builds for the same bean class. Observers therefore receive one value type for both
 * outcomes. User id and token are read from AppPreferences at call time rather than cached here,
 * and nothing in this class orders the calls against each other.
 */
package com.welrito.welrito_kotlin.ui.me.vm

import androidx.lifecycle.MutableLiveData
import com.welrito.welrito_kotlin.base.BaseViewModel
import com.welrito.welrito_kotlin.bean.BaseBean
import com.welrito.welrito_kotlin.bean.ColloectionBean
import com.welrito.welrito_kotlin.bean.FeedBackBean
import com.welrito.welrito_kotlin.bean.FileBean
import com.welrito.welrito_kotlin.bean.HotBrokerBean
import com.welrito.welrito_kotlin.bean.SystemBean
import com.welrito.welrito_kotlin.network.client.RetrofitClient
import com.welrito.welrito_kotlin.rxBus.rxHttpSubscribe
import com.welrito.welrito_kotlin.utils.preference.AppPreferences
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/**
 * Each LiveData is written only by the method declared after it, except uploadAvatarData, which is
 * filled by uploadAvatar. Observers must inspect the posted bean to tell a real response from an
 * error bean.
 */
class MeViewModel : BaseViewModel() {
    /**
     * 权威经纪人
     */
    val hotBrokerData = MutableLiveData<HotBrokerBean>()
    fun getHotBroker() {
        rxHttpSubscribe(this, RetrofitClient.serverApi.hotBrokerData(), {
            // postValue is used rather than setValue so the callback may run off the main thread.
            // If several results arrive before the main thread handles them, observers see only
            // the last one.
            hotBrokerData.postValue(it)
        }, {
            hotBrokerData.postValue(getErrorBean(it, HotBrokerBean::class.java))
        })
    }

    /**
     * 收藏列表
     */
    val collectionsData = MutableLiveData<ColloectionBean>()
    /**
     * The type is sent together with the stored user id, so the list is always the current user's.
     * collectionsData is shared by every type, so the LiveData alone does not say which type a
     * posted list belongs to.
     */
    fun getCollections(type: Int) {
        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi.collects(type, AppPreferences.getInstance().userId),
            {
                collectionsData.postValue(it)
            },
            {
                collectionsData.postValue(getErrorBean(it, ColloectionBean::class.java))
            })
    }

    /**
     * 反馈
     */
    val feedBackData = MutableLiveData<FeedBackBean>()
    /**
     * All four arguments are forwarded unchanged to feedBackData; info and images may be null and
     * are passed on as null.
     */
    fun feedBack(type: Int, users: Int, info: String?, images: String?) {
        rxHttpSubscribe(
            this, RetrofitClient.serverApi.feedBackData(
                type, users, info, images
            ), {
                feedBackData.postValue(it)
            }, {
                feedBackData.postValue(getErrorBean(it, FeedBackBean::class.java))
            })
    }

    /**
     * 取消关注
     */
    val cancelCollectData = MutableLiveData<BaseBean>()
    /**
     * infos goes to cancelAllData as a single string, alongside the current user id and the type.
     * cancelCollectData holds only the latest result, whatever its type.
     */
    fun cancelFollowData(infos: String, type: Int) {
        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi.cancelAllData(
                infos,
                AppPreferences.getInstance().userId,
                type
            ), {
                cancelCollectData.postValue(it)
            },
            {
                cancelCollectData.postValue(getErrorBean(it, BaseBean::class.java))
            })
    }

    /**
     * 头像上传结果、修改用户信息
     */
    val uploadAvatarData = MutableLiveData<FileBean>()
    /**
     * The property and the method share the name updateUserData. Kotlin resolves plain references
     * to the property and calls to the method.
     */
    val updateUserData = MutableLiveData<BaseBean>()
    /**
     * Sends the stored token with nickname and avatar; either of these may be null and is
     * forwarded as null.
     */
    fun updateUserData(nickname: String?, avatar: String?) {
        rxHttpSubscribe(
            this, RetrofitClient.serverApi.updateUser(
                AppPreferences.getInstance().token, nickname, avatar
            ), {
                updateUserData.postValue(it)
            }, {
                updateUserData.postValue(getErrorBean(it, BaseBean::class.java))
            })
    }

    /**
     * 退出登录
     */
    val logoutData = MutableLiveData<BaseBean>()
    /**
     * Only reports the server result through logoutData; nothing here clears the token or user id
     * in AppPreferences.
     */
    fun logout() {
        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi.logout(AppPreferences.getInstance().token),
            {
                logoutData.postValue(it)
            },
            {
                logoutData.postValue(getErrorBean(it, BaseBean::class.java))
            }
        )
    }

    /**
     *  删除账号
     */
    val deleteData = MutableLiveData<BaseBean>()
    /**
     * Identifies the account by the stored user id, whereas logout identifies the session by the
     * token.
     */
    fun deleteAccount() {
        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi.deleteAccount(AppPreferences.getInstance().userId),
            {
                deleteData.postValue(it)
            },
            {
                deleteData.postValue(getErrorBean(it, BaseBean::class.java))
            }
        )
    }

    /**
     *  上传图片
     */
    fun uploadAvatar(imageFile: File) {
        // The file is read from disk as the part body, with media type multipart/form-data. It
        // must still exist and be readable when the request actually runs.
        val requestBody: RequestBody = imageFile.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        // The server receives "file" as the form field name and the file's own name as the
        // filename.
        val part: MultipartBody.Part = MultipartBody.Part.createFormData("file", imageFile.name, requestBody)
        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi.uploadAvatar(part),
            {
                uploadAvatarData.postValue(it)
            },
            {
                uploadAvatarData.postValue(getErrorBean(it, FileBean::class.java))
            }
        )
    }

    /**
     * 系統信息
     */
    val systemData = MutableLiveData<SystemBean>()
    /**
     * type selects which system information is fetched. systemData keeps only the most recent
     * result, whatever its type.
     */
    fun systemInfo(type: Int) {
        rxHttpSubscribe(this, RetrofitClient.serverApi.systemInfo(type), {
            systemData.postValue(it)
        }, {
            systemData.postValue(getErrorBean(it, SystemBean::class.java))
        })
    }

}
