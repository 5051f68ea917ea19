/*
 * Lets the user write a report, attach one picture and submit both. report_btn asks for storage
 * permissions and opens the EasyPhotos album. onActivityResult compresses the first chosen photo
 * and uploads it through viewModel.uploadAvatar. The uploadAvatarData observer stores the returned
 * URL in pictureUrl and shows a thumbnail. The toolbar menu then checks the text and pictureUrl
 * before calling feedBack, and the feedBackData observer closes the screen on success. pictureUrl
 * is the state that links the upload to the submit. A loading dialog opens after each request and
 * is dismissed in the matching observer.
 */
package com.welrito.welrito_kotlin.ui.detail

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.welrito.welrito_kotlin.R
import com.welrito.welrito_kotlin.base.ArchActivity
import com.welrito.welrito_kotlin.network.config.HttpCode
import com.welrito.welrito_kotlin.ui.detail.vm.ReportViewModel
import com.welrito.welrito_kotlin.utils.GlideEngine
import com.welrito.welrito_kotlin.utils.preference.AppPreferences
import com.welrito.welrito_kotlin.utils.toastShort
import com.nanchen.compresshelper.CompressHelper
import com.tbruyelle.rxpermissions3.RxPermissions
import java.io.File
import kotlinx.android.synthetic.main.activity_abstract.*
import kotlinx.android.synthetic.main.activity_report.*

class ReportActivity : ArchActivity<ReportViewModel>() {

    // This is set only from a successful upload response with a non-blank url. A later response
    // with a blank url keeps the earlier value.
    private var pictureUrl: String? = null
    // The same code starts the album and matches its result in onActivityResult.
    private var IMAGE_CODE = 101
    override fun setContentLayout(): Int = R.layout.activity_report
    override fun initView() {

        immersiveStyle()
        showToolbar()
        abstract_tool_bar.setTitle(getString(R.string.report_center))
        abstract_tool_bar.setNavigationText(getString(R.string.back))
        abstract_tool_bar.apply {
            setMenuText(getString(R.string.commit))

        }

        // If permission is denied, nothing happens and the user must tap again.
        report_btn.setOnClickListener {
            subscribeEvent(
                RxPermissions(this)
                    .request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    .subscribe { granted ->
                        if (granted) {
                            selectPicture(IMAGE_CODE)
                        }
                    })
        }
        // The text is checked first, then the picture. Each check shows its own toast and stops
        // before any request is sent.
        abstract_tool_bar.setMenuOnClickListener {
            val content = report_et.text.toString()
            if (content.isBlank()) {
                toastShort(
                    this@ReportActivity,
                    getString(R.string.input_report_info)
                )
                return@setMenuOnClickListener
            }

            if (pictureUrl.isNullOrBlank()) {
                toastShort(
                    this,
                    getString(R.string.input_report_picture)
                )
                return@setMenuOnClickListener
            }
            // The value 2, the stored user id, the text and the uploaded picture URL are sent. The
            // dialog shown next is closed by the feedBackData observer.
            viewModel.feedBack(
                2,
                AppPreferences.getInstance().userId,
                content,
                pictureUrl
            )
            showLoadingDialog()
        }
        // The dialog is dismissed first, for every upload response, whatever the outcome.
        viewModel.uploadAvatarData.observe(this) {
            dismissLoadingDialog()
            if (it.code == HttpCode.SUCCESS.code) {
                if (it.data != null) {
                    // A non-blank url is saved and shown as a thumbnail. A blank url only shows
                    // the placeholder and leaves pictureUrl unchanged. Null data only dismisses
                    // the dialog.
                    if (it.data.url.isNullOrBlank().not()) {
                        pictureUrl = it.data.url
                        // CenterCrop runs before RoundedCorners(10), so the corners are cut from
                        // the cropped image. The same drawable serves as placeholder and error
                        // image.
                        Glide.with(this)
                            .setDefaultRequestOptions(
                                RequestOptions()
                                    .frame(1000000)
                                    .centerCrop()
                                    .error(R.drawable.place_image_holder)
                                    .transform(
                                        MultiTransformation(
                                            CenterCrop(),
                                            RoundedCorners(10)
                                        )
                                    )
                                    .placeholder(R.drawable.place_image_holder)
                            )
                            .load(it.data.url)
                            .into(report_photo)
                    } else {
                        Glide.with(this)
                            .setDefaultRequestOptions(
                                RequestOptions()
                                    .frame(1000000)
                                    .centerCrop()
                                    .error(R.drawable.place_image_holder)
                                    .transform(
                                        MultiTransformation(
                                            CenterCrop(),
                                            RoundedCorners(10)
                                        )
                                    )
                                    .placeholder(R.drawable.place_image_holder)
                            )
                            .load(R.drawable.place_image_holder)
                            .into(report_photo)
                    }
                }
            } else {
                // On a non-success code the server message is toasted, and any earlier pictureUrl
                // is kept.
                toastShort(this, it.msg)
            }
        }
        // The server message is toasted on both success and failure, but the screen closes only on
        // success.
        viewModel.feedBackData.observe(this) {
            dismissLoadingDialog()
            toastShort(this, it.msg)
            if (it.code == HttpCode.SUCCESS.code) {
                finish()
            }
        }
    }

    // The provider authority is the package name plus ".fileprovider". The chosen photos come back
    // through onActivityResult under requestCode.
    private fun selectPicture(requestCode: Int) {
        EasyPhotos.createAlbum(this, true, false, GlideEngine.getInstance())
            .setFileProviderAuthority("$packageName.fileprovider")
            .setPuzzleMenu(false)
            .setCleanMenu(false)
            .start(requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled album or any other result code leaves the picture state untouched.
        if (RESULT_OK == resultCode) {
            if (requestCode == IMAGE_CODE && data != null) {
                val photos = data.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")!!
                if (!photos.isNullOrEmpty()) {
                    // Only the first selected photo is used, even if more come back.
                    val path = photos[0].path
                    /*图片圧缩*/
                    val compressedImageFile = CompressHelper.Builder(this)
                        .setMaxWidth(540F)
                        .setMaxHeight(660F)
                        .setQuality(60)
                        .setFileName(photos[0].name)
                        .setCompressFormat(Bitmap.CompressFormat.PNG)
                        .setDestinationDirectoryPath(
                            getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                                ?.absolutePath
                        )
                        .build()
                        .compressToFile(File(path))
                    // The file sent is a PNG scaled to fit 540 by 660 and written under the
                    // photo's original name in the app's external pictures directory. The response
                    // arrives in uploadAvatarData.
                    viewModel.uploadAvatar(compressedImageFile)
                    // The dialog opens after the upload starts and closes in the uploadAvatarData
                    // observer.
                    showLoadingDialog()
                }

            }
        }
    }

}
