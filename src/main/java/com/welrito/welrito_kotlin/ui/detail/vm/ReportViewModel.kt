/*
 * Uploads an image file and sends feedback, publishing each result to its own LiveData. It uses
 * the same pattern as DetailsViewModel: the parsed bean on success, or a getErrorBean result on
 * failure.
 */
package com.welrito.welrito_kotlin.ui.detail.vm

import androidx.lifecycle.MutableLiveData
import com.welrito.welrito_kotlin.base.BaseViewModel
import com.welrito.welrito_kotlin.bean.FeedBackBean
import com.welrito.welrito_kotlin.bean.FileBean
import com.welrito.welrito_kotlin.network.client.RetrofitClient
import com.welrito.welrito_kotlin.rxBus.rxHttpSubscribe
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class ReportViewModel : BaseViewModel() {
    val uploadAvatarData = MutableLiveData<FileBean>()
    val feedBackData = MutableLiveData<FeedBackBean>()

    fun uploadAvatar(imageFile: File) {
        // The whole file becomes the request body with media type multipart/form-data. It is sent
        // as the form field "file" under its own name, so photo.jpg is uploaded as photo.jpg.
        val requestFile = imageFile.asRequestBody(
            "multipart/form-data".toMediaTypeOrNull())
        val body = MultipartBody.Part.createFormData("file", imageFile.name, requestFile)

        rxHttpSubscribe(this, RetrofitClient.serverApi.uploadAvatar(body), {
            uploadAvatarData.postValue(it)
        }, {
            uploadAvatarData.postValue(getErrorBean(it, FileBean::class.java))
        })
    }

    /**
     * info and images may be null and are passed to the API unchanged.
     */
    fun feedBack(type: Int, users: Int, info: String?, images: String?) {
        rxHttpSubscribe(this,
                RetrofitClient.serverApi.feedBackData(type, users, info, images), {
            feedBackData.postValue(it)
        }, {
            feedBackData.postValue(getErrorBean(it, FeedBackBean::class.java))
        })
    }

}
