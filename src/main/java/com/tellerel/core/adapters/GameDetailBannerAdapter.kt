package com.tellerel.core.adapters

import android.app.Activity
import android.content.Context
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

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
