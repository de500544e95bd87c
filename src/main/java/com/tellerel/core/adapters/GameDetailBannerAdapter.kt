package com.tellerel.core.adapters

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.tellerel.core.R
import com.tellerel.core.utils.loadImage

/**
 * DynamicAdapter reads this shared value, which stays null until it is initialised.
 */
var orientationUtils: OrientationUtils? = null
/**
 * mContext must be an Activity, or the cast throws.
 */
private fun initOrientationUtils(mContext:Context,standardGSYVideoPlayer: StandardGSYVideoPlayer,full:Boolean) {
    // 实例化 orientationUtils 这个对象
    orientationUtils = OrientationUtils(mContext as Activity?, standardGSYVideoPlayer)
    orientationUtils?.let { it.isRotateWithSystem=false;it.isEnable=false;it.isLand=1 }
}

/** Pictures (a game's screenshots, a comment's images) in a list; the caller handles a tap as an item click. */
class GameDetailBannerAdapter(layoutResId: Int, data: ArrayList<String>, var video: String) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.getView<ImageView>(R.id.image).loadImage(item)
    }
}
