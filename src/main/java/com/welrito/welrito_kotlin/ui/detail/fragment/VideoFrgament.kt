/*
 * Shows a cover image with a play button and plays a muted video from the URL given in the
 * arguments. initView loads the cover, then attaches listeners to the VideoView. Tapping play sets
 * the path and starts playback, preparation hides the cover and button, completion shows them
 * again, and an error stops playback. onPause pauses and restores the cover and button, and
 * onResume calls start again. Every view is looked up from the fragment's view each time and
 * forced non-null, so these methods rely on the layout already being created.
 */
package com.welrito.welrito_kotlin.ui.detail.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.welrito.welrito_kotlin.R
import com.welrito.welrito_kotlin.base.ArchFragment
import com.welrito.welrito_kotlin.ui.detail.vm.DetailsViewModel

class VideoFrgament : ArchFragment<DetailsViewModel>() {
    override fun initFragment() {
    }

    override fun initView() {


        val videoUrl = arguments?.getString("videoUrl")
        val coverUrl = arguments?.getString("coverUrl")

        // A null, empty or whitespace-only cover URL falls back to the local placeholder instead
        // of a Glide load.
        if (coverUrl.isNullOrBlank()) {
            view?.findViewById<AppCompatImageView>(R.id.videoView_thumbnail)!!.setImageResource(R.drawable.place_image_holder)
        } else {
            Glide.with(this).load(coverUrl).into(view?.findViewById<ImageView>(R.id.videoView_thumbnail)!!)
        }

        // Without a video URL no listeners are attached, so the play button does nothing and only
        // the cover is shown.
        videoUrl?.let {
            val mediaController = MediaController(context)  //实例化控制器
            // The controller is attached but hidden, so no seek bar or transport controls appear
            // over the video.
            mediaController.visibility = View.GONE
            view?.findViewById<VideoView>(R.id.video_play_view)!!.setMediaController(mediaController) //绑定控制器

            // 播放完成后重新播放（随后被下方的完成监听替换）
            view?.findViewById<VideoView>(R.id.video_play_view)!!.setOnCompletionListener {
                view?.findViewById<VideoView>(R.id.video_play_view)!!.setVideoPath(videoUrl)
                view?.findViewById<VideoView>(R.id.video_play_view)!!.start()

            }
            // 準備完成
            view?.findViewById<VideoView>(R.id.video_play_view)!!.setOnPreparedListener {
                dismissLoadingDialog()
                // Setting both channels to 0 mutes the video each time it is prepared.
                it.setVolume(0f, 0f)
                view?.findViewById<AppCompatImageView>(R.id.videoView_thumbnail)!!.visibility = View.GONE
                view?.findViewById<AppCompatImageView>(R.id.play_btn)!!.visibility = View.GONE
            }
            // 播放完成
            view?.findViewById<VideoView>(R.id.video_play_view)!!.setOnCompletionListener {
                view?.findViewById<AppCompatImageView>(R.id.videoView_thumbnail)!!.visibility = View.VISIBLE
                view?.findViewById<AppCompatImageView>(R.id.play_btn)!!.visibility = View.VISIBLE
            }
            // 播放错误
            view?.findViewById<VideoView>(R.id.video_play_view)!!.setOnErrorListener { mp, what, extra ->
                dismissLoadingDialog()
                view?.findViewById<VideoView>(R.id.video_play_view)!!.stopPlayback()
                // Returning true marks the error as handled, so the VideoView shows no error
                // dialog of its own and does not call the completion listener.
                true
            }

            view?.findViewById<AppCompatImageView>(R.id.play_btn)!!.setOnClickListener {
                // The path is set on every tap, so each press reloads the video and plays it from
                // the beginning.
                view?.findViewById<VideoView>(R.id.video_play_view)!!.setVideoPath(videoUrl)
                view?.findViewById<VideoView>(R.id.video_play_view)!!.start()
                view?.findViewById<AppCompatImageView>(R.id.play_btn)!!.visibility = View.GONE
            }
        }
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_video
    }

    override fun onPause() {
        super.onPause()
        view?.findViewById<VideoView>(R.id.video_play_view)!!.pause()
        view?.findViewById<AppCompatImageView>(R.id.videoView_thumbnail)!!.visibility = View.VISIBLE
        view?.findViewById<AppCompatImageView>(R.id.play_btn)!!.visibility = View.VISIBLE
    }

    override fun onResume() {
        super.onResume()

        view?.findViewById<VideoView>(R.id.video_play_view)!!.start()
    }

    companion object {
        fun newInstance(): VideoFrgament {
            val fragment = VideoFrgament()
            fragment.arguments = Bundle()
            return fragment
        }

        fun newInstance(videoUrl: String, coverUrl: String): VideoFrgament {
            val videoFrgament = VideoFrgament()
            val bundle = Bundle().apply {
                putString("videoUrl", videoUrl)
                putString("coverUrl", coverUrl)
            }
            videoFrgament.arguments = Bundle(bundle)
            return videoFrgament
        }
    }
}
