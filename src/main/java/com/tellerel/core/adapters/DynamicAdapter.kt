/*
 * Binds a list of image addresses where the first row can instead become a video player. When a
 * video address is set, position 0 shows a SampleCoverVideo whose cover is the first list entry,
 * and every other position shows a sized image. Each bind of the video row configures the player
 * again: playback options, button listeners, the fullscreen handling (which uses the package-level
 * orientationUtils) and the GSY callback. It then calls setUp with the video and either starts or
 * pauses playback according to aotoBoFang.
 */
package com.tellerel.core.adapters

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.atools.util.setHeight
import com.elvonex.atools.util.setWidth
import com.tellerel.core.R
import com.tellerel.core.utils.SampleCoverVideo
import com.tellerel.core.utils.ViewUtils
import com.tellerel.core.utils.loadImage1
import com.tellerel.core.utils.setVisibility
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView

class DynamicAdapter(layoutResId: Int, data: ArrayList<String>?,  var video: String?, var aotoBoFang: Boolean = false) :
        BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    /**
     * The row size tiers come from this reference's size, captured from the constructor data, not
     * from the adapter's live data.
     */
    var bean: ArrayList<String>? = data
    override fun convert(helper: BaseViewHolder, item: String) {
        var videoPlayer = helper.getView<SampleCoverVideo>(R.id.videoPlayer)
        val image = helper.getView<ImageView>(R.id.image)
        // The video only replaces position 0. With a video and ["a","b","c"], row 0 is the player
        // with cover "a", and rows 1 and 2 show "b" and "c" as 95×78 dp tiles because the size is
        // 3.
        if (video.isNullOrEmpty()||helper.position!=0){
            image.setVisibility(true)
            videoPlayer.setVisibility(false)
            // One entry gives 306×151 dp, two give 148×95 dp, and null, empty or three or more
            // give 95×78 dp.
            when {
                bean?.size == 1 -> {
                    image.setHeight(ViewUtils.getDp(151))
                    image.setWidth(ViewUtils.getDp(306))
                }
                bean?.size == 2 -> {
                    image.setWidth(ViewUtils.getDp(148))
                    image.setHeight(ViewUtils.getDp(95))
                }
                else -> {
                    image.setWidth(ViewUtils.getDp(95))
                    image.setHeight(ViewUtils.getDp(78))
                }
            }
            // An entry containing a space is not loaded, so the view keeps its previous content.
            if(!item.contains(" "))image.loadImage1(item)
        }else{
            image.setVisibility(false)
            videoPlayer.setVisibility(true)
            //增加封面
            if (bean != null && bean!!.isNotEmpty() && bean!!.size > 0) {
                val imageView = ImageView(videoPlayer.getContext())
                Glide.with(videoPlayer.getContext()).load(bean!![0]).apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(15))).into(imageView)
                videoPlayer.setThumbImageView(imageView)
            }

            // No Wi-Fi prompt, the video loops, controls hide after 2000 ms, touch gestures are
            // on, and tapping the cover starts playback.
            videoPlayer.setNeedShowWifiTip(false)
            videoPlayer.setLooping(true)
            videoPlayer.setDismissControlTime(2000)
            videoPlayer.setIsTouchWiget(true)
            videoPlayer.setThumbPlay(true)
            videoPlayer.getBackButton().setVisibility(View.GONE)
            videoPlayer.getBackButton().setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    GSYVideoManager.backFromWindowFull(videoPlayer.getContext())
                }
            })

            videoPlayer.getFullscreenButton().setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    videoPlayer.getBackButton().setVisibility(View.VISIBLE)
                    videoPlayer.startWindowFullscreen(videoPlayer.getContext(),false,false)
                }
            })

            videoPlayer.getStartButton().setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    val currentState = videoPlayer.getCurrentState()
                    // Toggles playback: playing pauses, paused resumes, and any other state (such
                    // as not yet started or finished) runs the full start logic.
                    when (currentState) {
                        GSYVideoView.CURRENT_STATE_PLAYING -> {
                            videoPlayer.onVideoPause()
                        }
                        GSYVideoView.CURRENT_STATE_PAUSE -> {
                            videoPlayer.onVideoResume(false)
                        }
                        else -> {
                            videoPlayer.startPlayLogic()
                        }
                    }
                }
            })



            //设置旋转
            //视频锁屏，不跟随屏幕旋转
            videoPlayer.setLockLand(true);
            // Fullscreen orientation is not derived from the video's size, and entering and
            // leaving fullscreen is animated.
            videoPlayer.setAutoFullWithSize(false);
            videoPlayer.setShowFullAnimation(true);

            videoPlayer.getBackButton().setVisibility(View.GONE)

            videoPlayer.getFullscreenButton().setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // orientationUtils is package-level and shared by all adapters. When it is
                    // null, rotation is skipped, but fullscreen still opens with the action bar
                    // and status bar hidden.
                    if (orientationUtils != null) {
                        orientationUtils!!.resolveByClick()
                    }
                    videoPlayer.startWindowFullscreen(videoPlayer.getContext(), true, true)
                }
            })


            videoPlayer.setVideoAllCallBack(object : GSYSampleCallBack() {
                override fun onEnterFullscreen(url: String?, vararg objects: Any) {
                    super.onEnterFullscreen(url, *objects)
                }

                override fun onPrepared(url: String?, vararg objects: Any) {
                    super.onPrepared(url, *objects)
                    // Only when preparation finishes in fullscreen is this player registered as
                    // the shared GSYVideoManager's last listener.
                    if (videoPlayer.isIfCurrentIsFullscreen()) {
                        GSYVideoManager.instance().setLastListener(videoPlayer)
                    }
                }

                override fun onQuitFullscreen(url: String?, vararg objects: Any) {
                    super.onQuitFullscreen(url, *objects)
                }
            })

            videoPlayer.setUp(video, true, "")
            // The choice is made on every bind, so a rebound video row is either restarted or
            // paused again.
            if (aotoBoFang) {
                videoPlayer.startPlayLogic()
            } else {
                videoPlayer.onVideoPause()
            }
        }
    }
}
