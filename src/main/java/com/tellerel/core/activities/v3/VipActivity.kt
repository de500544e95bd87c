package com.tellerel.core.activities.v3

import android.content.Context
import android.content.Intent
import com.tellerel.core.activities.SkeletonActivity

/** Skeleton (app shell); its area replaces it with the real screen. */
class VipActivity : SkeletonActivity() {
    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, VipActivity::class.java))
    }
}
