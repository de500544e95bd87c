/*
 * Plays a live room's stream and shows its chat and ranking tabs, a subscribe toggle and gift
 * effects. onCreate inflates the layout and pushes the player down by the status bar height.
 * initView then reads the room id from the intent and requests the room info. Only when that info
 * is non-null do the video, user, tab and gift-effect setups run, in that order. Every close path
 * (the back press, the player's back button and the "closeRoom" event) goes through exit. exit
 * first leaves fullscreen; otherwise it either finishes at once or quits the IM group and then
 * finishes.
 */
package com.tellerel.core.activities.live

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.elvonex.atools.util.AView
import com.elvonex.atools.util.setMargins
import com.elvonex.core.beans.RoomGift
import com.elvonex.core.beans.LiveRoomInfo
import com.elvonex.core.dao.MMKVConsts
import com.elvonex.core.requests.LiveRequest
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tellerel.core.R
import com.tellerel.core.activities.BaseActivity
import com.tellerel.core.databinding.ActivityLiveBinding
import com.tellerel.core.databinding.TabLiveBinding
import com.tellerel.core.fragments.live.LiveChatFragment
import com.tellerel.core.fragments.live.LiveSortFragment
import com.tellerel.core.fragments.live.gift.SendGiftItemFragment
import com.tellerel.core.utils.SampleLiveVideo
import com.tellerel.core.utils.loadGif
import com.tellerel.core.utils.loadImage
import com.tellerel.core.utils.setVisibility
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import java.net.URL
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LiveActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, roomId: String) {
            val intent = Intent(context, LiveActivity::class.java).putExtra("roomId", roomId)
            context.startActivity(intent)
        }
    }

    /**
     * Held as a field so that exit and the lifecycle callbacks can reach the player after
     * onCreate.
     */
    private var binding: ActivityLiveBinding? = null
    /**
     * Stays null until geiLiveInfo's callback assigns it, so an early exit compares the uid
     * against null and takes the quitGroup path.
     */
    private var roomInfo: LiveRoomInfo? = null
    /**
     * The list size sets the page count and each entry labels its tab by position, so the order
     * must match createFragment: 0 is chat, 1 is ranking.
     */
    val tabs: ArrayList<String> = arrayListOf("聊天", "排行")
    var roomId: String = ""
    /**
     * Pending hide timer for the SVGA view; it is kept apart from gifHide so each view can only
     * cancel its own earlier timer.
     */
    private var svgHide: Job? = null
    private var gifHide: Job? = null

    /**
     * Gift effects arrive through the "RoomGift" event. img_type "2" plays an SVGA animation from
     * img, "0" shows the static icon, and anything else loads img as a GIF. Each effect hides
     * itself after time seconds, e.g. time 3 gives a 3000 ms delay; a newer effect on the same view
     * cancels the older one's timer. Coroutines in lifecycleScope are cancelled when the activity is
     * destroyed.
     */
    private fun initSvga(binding: ActivityLiveBinding) {
        LiveEventBus.get<RoomGift>("RoomGift").observe(this) {
            Log.e(SendGiftItemFragment.TAG, "initSvga: $it")
            if (it != null) {
                if (it.img_type == "2") {
                    // Clears the previous animation so it does not linger while the new file
                    // decodes asynchronously.
                    binding.ivSvg.clear()
                    binding.ivSvg.setVisibility(true)
                    //svg动画
                    val parser = SVGAParser(this)
                    parser.decodeFromURL(URL(it.img), object : SVGAParser.ParseCompletion {
                        override fun onComplete(videoItem: SVGAVideoEntity) {
                            binding.ivSvg.setVideoItem(videoItem)
                            binding.ivSvg.startAnimation()
                            // hide the animation once the gift's display time has passed
                            svgHide?.cancel()
                            svgHide = lifecycleScope.launch {
                                // Here it is still the observed RoomGift captured by the lambda;
                                // time is in seconds, so time 5 waits 5000 ms.
                                delay(it.time * 1000L)
                                runOnUiThread {
                                    binding.ivSvg.setVisibility(false)
                                }
                            }
                        }

                        override fun onError() {
                        }
                    })
                } else {
                    // Blanks the image first so the previous gift is not shown while the new one
                    // loads.
                    binding.ivShowGif.setImageBitmap(null)
                    binding.ivShowGif.setVisibility(true)
                    // Type "0" shows the static icon field, while any other type treats img as an
                    // animated GIF.
                    if (it.img_type == "0") {
                        binding.ivShowGif.loadImage(this, it.icon)
                    } else {
                        binding.ivShowGif.loadGif(it.img)

                    }
                    gifHide?.cancel()
                    gifHide = lifecycleScope.launch {
                        delay(it.time * 1000L)
                        runOnUiThread {
                            binding.ivShowGif.setVisibility(false)
                        }
                        cancel()
                    }
                }
            }
        }
    }

    /**
     * Sets binding.data for the layout's expressions, and picks the initial button label from
     * is_guanzhu, where 0 selects the unsubscribed label.
     */
    private fun initUser(binding: ActivityLiveBinding, info: LiveRoomInfo) {
        binding.data = info
        if(info.is_guanzhu == 0){
            binding.mbtCollect.text = "订阅"
        }else{
            binding.mbtCollect.text = "已订阅"
        }
        binding.mbtCollect.setOnClickListener {
            // When the result is 1, the label is flipped by comparing the current text. It
            // therefore tracks each toggle locally without re-reading the room info.
            LiveRequest.liveGuanzhu(roomId){
                if(it == 1){
                    if(binding.mbtCollect.text == "已订阅"){
                        binding.mbtCollect.text = "订阅"
                    }else{
                        binding.mbtCollect.text = "已订阅"
                    }
                }else{
                    binding.mbtCollect.setVisibility(true)
                }
            }
        }
    }

    /**
     * Configures the player, then calls setUp with url and title and starts playback straight
     * away.
     */
    private fun initVideo(binding: ActivityLiveBinding,url:String,title:String,hot:String) {
        val video = binding.video
        video.setNeedShowWifiTip(false)

        video.setDismissControlTime( 2000)
        video.setIsTouchWiget(true)

        video.setThumbPlay(true)


        video.tvHot.text = hot
        // Hides the start button even though its click handler is still set below.
        video.startButton.setVisibility(false)
        //设置返回键
        video.backButton.setOnClickListener {

            // In fullscreen, the back button returns to the windowed player; otherwise it leaves
            // the room through exit.
            if (video.isIfCurrentIsFullscreen) {
                GSYVideoManager.backFromWindowFull(video.context)
            }else{
                exit()
            }
        }

        // Locks fullscreen to landscape.
        video.setLockLand(true)
        video.setAutoFullWithSize(false)
        video.setShowFullAnimation(true)

        //设置全屏按键功能
        video.fullscreenButton.setOnClickListener {
            video.backButton.setVisibility(View.VISIBLE)
            // Opens the fullscreen player window and makes the back button visible beforehand.
            video.startWindowFullscreen(video.context, true, true)
        }

        video.startButton.setOnClickListener {
            // Toggles playback by state: playing pauses, paused resumes, and any other state (for
            // example idle or error) starts playback again from scratch.
            when (video.currentState) {
                GSYVideoView.CURRENT_STATE_PLAYING -> video.onVideoPause()
                GSYVideoView.CURRENT_STATE_PAUSE -> video.onVideoResume(false)
                else -> {
                    video.startPlayLogic()
                }
            }
        }

        //设置根据视频尺寸，自动选择竖屏全屏
        video.setAutoFullWithSize(false)

        //设置全屏动画
        video.setShowFullAnimation(true)


        video.setVideoAllCallBack(object : GSYSampleCallBack() {

            override fun onEnterFullscreen(url: String?, vararg objects: Any?) {
                super.onEnterFullscreen(url, *objects)

            }


            override fun onPrepared(url: String?, vararg objects: Any?) {
                super.onPrepared(url, *objects)

                // When preparation finishes while in fullscreen, video is registered as the
                // manager's last listener.
                if (video.isIfCurrentIsFullscreen) {
                    GSYVideoManager.instance().setLastListener(video)
                }

            }

            override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
                super.onQuitFullscreen(url, *objects)

            }
        })
        video.setUp(url, true, title)
        video.startPlayLogic()
    }

    fun exit() {
        // Leaving fullscreen takes priority, so the first back press in fullscreen only returns to
        // the windowed player.
        if (binding?.video!!.isIfCurrentIsFullscreen) {
            GSYVideoManager.backFromWindowFull(this)
        } else {
            // The room's supadmin_uid finishes directly; every other user quits the IM group
            // first.
            if (MMKVConsts.uid == roomInfo?.supadmin_uid) {
                finish()
            } else {
                // Both callbacks finish the activity, so a failed quit still closes the screen;
                // finish is posted through runOnUiThread.
                V2TIMManager.getInstance().quitGroup(roomId, object : V2TIMCallback {
                    override fun onSuccess() {
                        runOnUiThread {
                            finish()
                        }
                    }

                    override fun onError(code: Int, desc: String?) {
                        runOnUiThread {
                            finish()
                        }
                    }
                })
            }
        }
    }

    fun initTab(binding: ActivityLiveBinding, info: LiveRoomInfo) {
        binding.viewpage.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = tabs.size
            override fun createFragment(position: Int) = when (position) {
                0 -> LiveChatFragment.newInstance(info)
                1 -> LiveSortFragment.newInstance(info.room_id)
                else -> LiveChatFragment.newInstance(info)
            }

        }
        // -1 is ViewPager2's default offscreen limit.
        binding.viewpage.offscreenPageLimit = -1
        // The arguments enable auto refresh and disable smooth scroll when a tab is tapped.
        val mediator = TabLayoutMediator(
            binding.tab, binding.viewpage, true, false
        ) { tab, position ->
            tab.text = tabs[position]
            // Each tab gets a freshly inflated custom view; the initial size is 16 with no
            // highlight colour.
            tab.customView = null
            val itemBinding = TabLiveBinding.inflate(layoutInflater)
            itemBinding.title.text = tab.text
            itemBinding.title.setTextSize(16f)
            tab.customView = itemBinding.root
        }
        // Tab 0 is already selected after attach, so select() fires onTabReselected. That applies
        // the highlight, and it runs after the listener below has been registered.
        binding.tab.post {
            binding.tab.getTabAt(0)?.select()
        }
        mediator.attach()
        // Selected and reselected tabs get size 16, a visible line and the highlight colour. An
        // unselected tab drops to size 14 with its line made invisible.
        binding.tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                tab?.customView = null
                val itemBinding = TabLiveBinding.inflate(layoutInflater)
                itemBinding.title.text = tab?.text
                itemBinding.title.setTextSize(16f)
                itemBinding.ivLine.setVisibility(true)
                itemBinding.title.setTextColor(Color.parseColor("#FFF77105"))
                tab?.customView = itemBinding.root
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.customView = null
                val itemBinding = TabLiveBinding.inflate(layoutInflater)
                itemBinding.title.text = tab?.text
                itemBinding.ivLine.setVisibility(true)
                itemBinding.title.setTextSize(16f)

                itemBinding.title.setTextColor(Color.parseColor("#FFF77105"))
                tab?.customView = itemBinding.root
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView = null
                val itemBinding = TabLiveBinding.inflate(layoutInflater)
                itemBinding.title.text = tab?.text
                itemBinding.title.setTextSize(14f)
                itemBinding.ivLine.visibility = View.INVISIBLE
                tab?.customView = itemBinding.root
            }
        })
    }

    /**
     * The closeRoom observer is registered before the request, so a close event can call exit even
     * before the room info arrives.
     */
    fun initView(binding: ActivityLiveBinding) {
        roomId = intent.getStringExtra("roomId")!!
        LiveEventBus.get<Int>("closeRoom").observe(this) {
            exit()
        }

        // If the callback passes null, none of the setups run and the screen stays without a
        // player source or tabs.
        LiveRequest.geiLiveInfo(roomId) {
            roomInfo = it
            if (it != null) {
                initVideo(binding,it.play_url,it.name,it.hot)
                initUser(binding,it)
                initTab(binding,it)
                initSvga(binding)
            }
        }

    }

    /**
     * Routes back presses to exit instead of the default handling.
     */
    override fun onBackPressed() {
        exit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AView.setStatusBar(this,false)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_live)
        //全屏适配
        binding?.apply {
            // The top margin equals the status bar height, so the player sits below the status
            // bar.
            video.setMargins(0,AView.getStatusBarHeight(this@LiveActivity),0,0)
        }
        binding?.let { initView(it) }
    }

    override fun onPause() {
        // Pauses before super.onPause; onResume resumes only after super.onResume.
        binding?.video?.onVideoPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding?.video?.onVideoResume(false)
    }

    override fun onDestroy() {
        // Releases every player the manager holds, including a fullscreen copy.
        GSYVideoManager.releaseAllVideos()
        super.onDestroy()
    }
}
