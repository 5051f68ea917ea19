/*
 * Lets the user change their avatar and nickname, then save both to the server and to local
 * preferences. The screen starts from the avatar and nickname stored in AppPreferences. A new
 * avatar goes through a storage-permission request, AvatarDialog, the EasyPhotos album and
 * onActivityResult, where it is compressed and uploaded. A new nickname comes back from
 * UpdateNameActivity. The toolbar's save action sends the shown nickname and headUrl to
 * updateUserData; on success the values are written to preferences, RefreshUserInfo is posted and
 * the screen closes. headUrl links the upload result to the save step.
 */
package com.welrito.welrito_kotlin.ui.me

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment

import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.huantansheng.easyphotos.EasyPhotos
import com.welrito.welrito_kotlin.R
import com.welrito.welrito_kotlin.base.ArchActivity
import com.welrito.welrito_kotlin.network.config.HttpCode
import com.welrito.welrito_kotlin.rxBus.RxBus
import com.welrito.welrito_kotlin.rxBus.RxEvents
import com.welrito.welrito_kotlin.ui.me.vm.MeViewModel
import com.welrito.welrito_kotlin.utils.GlideEngine
import com.welrito.welrito_kotlin.utils.preference.AppPreferences
import com.welrito.welrito_kotlin.utils.toastShort
import com.welrito.welrito_kotlin.weight.AvatarDialog
import com.welrito.welrito_kotlin.weight.TitleToolbar
import com.nanchen.compresshelper.CompressHelper
import com.tbruyelle.rxpermissions3.RxPermissions

import com.huantansheng.easyphotos.models.album.entity.Photo

import kotlinx.android.synthetic.main.activity_person_info.*

import java.io.File

class PersonInfoActivity : ArchActivity<MeViewModel>() {

    /**
     * Request codes that onActivityResult uses to tell an album result from a name-editing result.
     */
    private var IMAGE_CODE = 101
    private var NAME_CODE = 102
    /**
     * URL returned by the most recent successful upload; it stays null until then, so saving
     * without a new avatar sends null and leaves the stored avatar as it is.
     */
    private var headUrl: String? = null

    private lateinit var avatarDialog: AvatarDialog

    override fun setContentLayout(): Int = R.layout.activity_person_info

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(getString(R.string.person_info))
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setNavigationText(getString(R.string.back))
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuText(getString(R.string.save))
        avatarDialog = AvatarDialog(this)
        val headerUrl = AppPreferences.getInstance().avatar
        val nickName = AppPreferences.getInstance().nick
        // A null or blank stored avatar shows the placeholder and makes no Glide request.
        if (headerUrl.isNullOrBlank()) {
            person_head.setImageResource(R.drawable.place_image_holder)
        } else {
            // The image is cropped to fill the view, then its corners are rounded with a 10 px
            // radius; the placeholder shows while loading and on error.
            Glide.with(this)
                .setDefaultRequestOptions(
                    RequestOptions()
                        .frame(1000000)
                        .centerCrop()
                        .error(R.drawable.place_image_holder)
                        .transform(MultiTransformation(CenterCrop(), RoundedCorners(10)))
                        .placeholder(R.drawable.place_image_holder)
                )
                .load(headerUrl)
                .into(person_head)
        }
        nick_name_tv.text = nickName
        update_avatar_btn.setOnClickListener {
            // RxPermissions emits one combined result for both permissions, so the dialog opens
            // only when both are granted; a denial does nothing.
            val disposable = RxPermissions(this)
                .request(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .subscribe {
                    if (it) {
                        avatarDialog.showDialog(true, false)
                    }
                }
            subscribeEvent(disposable)
        }
        // Passing IMAGE_CODE here sends the album's result to the compress-and-upload branch of
        // onActivityResult.
        avatarDialog.setOnListener {
            selectPicture(IMAGE_CODE)
        }
        // This closes the loading dialog opened after uploadAvatar. A success with a blank URL
        // shows the placeholder and leaves headUrl unchanged. A success with null data changes
        // nothing.
        viewModel.uploadAvatarData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.code == HttpCode.SUCCESS.code) {
                it.data?.apply {
                    if (this.url.isNullOrBlank().not()) {
                        headUrl = this.url
                        Glide.with(this@PersonInfoActivity)
                            .setDefaultRequestOptions(
                                RequestOptions()
                                    .frame(1000000)
                                    .centerCrop()
                                    .error(R.drawable.place_image_holder)
                                    .transform(MultiTransformation(CenterCrop(), RoundedCorners(10)))
                                    .placeholder(R.drawable.place_image_holder)
                            )
                            .load(this.url)
                            .into(person_head)
                    } else {
                        person_head.setImageResource(R.drawable.place_image_holder)
                    }
                }
            } else {
                toastShort(this, it.msg)
            }
        })
        // The edited name comes back through the NAME_CODE branch of onActivityResult.
        name_btn.setOnClickListener {
            launchActivityForResult(UpdateNameActivity::class.java, NAME_CODE)
        }
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuOnClickListener {
            // The nickname is read from the text view, so it reflects the last accepted name
            // result or the stored nickname.
            viewModel.updateUserData(nick_name_tv.text.toString(), headUrl)
            showLoadingDialog()
        }
        // On success the nickname is always stored, but the avatar is stored only when an upload
        // set headUrl; RefreshUserInfo is posted before finish so subscribers can reload the user
        // info.
        viewModel.updateUserData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.code == HttpCode.SUCCESS.code) {
                AppPreferences.getInstance().nick = nick_name_tv.text.toString()
                headUrl?.apply {
                    AppPreferences.getInstance().avatar = this
                }
                RxBus.post(RxEvents.RefreshUserInfo())
                finish()
            } else {
                toastShort(this, it.msg)
            }
        })
    }

    private fun selectPicture(requestCode: Int) {
        // The authority must match a FileProvider declared with "<package>.fileprovider", or the
        // album cannot share files it creates.
        EasyPhotos.createAlbum(this, true, false, GlideEngine.getInstance())
            .setFileProviderAuthority("${packageName}.fileprovider")
            .setPuzzleMenu(false)
            .setCleanMenu(false)
            .start(requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for both request codes.
        if (RESULT_OK == resultCode) {
            if (requestCode == IMAGE_CODE && data != null) {
                //要回传的Photo的List
                val selectedPhotos: ArrayList<Photo>? =
                    data.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")!!
                // Only the first selected photo is used.
                if (!selectedPhotos.isNullOrEmpty()) {
                    val path = selectedPhotos[0].path
                    // The image is scaled to fit within 540 by 660, saved as PNG under its
                    // original name in the app's external Pictures directory, and that file is
                    // uploaded.
                    val compressedImageFile = CompressHelper.Builder(this)
                        .setMaxWidth(540f)
                        .setMaxHeight(660f)
                        .setQuality(60)
                        .setFileName(selectedPhotos[0].name)
                        .setCompressFormat(Bitmap.CompressFormat.PNG)
                        .setDestinationDirectoryPath(getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath)
                        .build()
                        .compressToFile(File(path))
                    viewModel.uploadAvatar(compressedImageFile)
                    // The matching dismiss happens in the uploadAvatarData observer.
                    showLoadingDialog()
                }
            } else if (requestCode == NAME_CODE) {
                val name = data?.getStringExtra("name")
                // A missing or blank name keeps the nickname that is currently shown.
                if (name.isNullOrBlank().not()) {
                    nick_name_tv.text = name
                }
            }
        }
    }
}
