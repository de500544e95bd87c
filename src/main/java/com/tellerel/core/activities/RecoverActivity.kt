package com.tellerel.core.activities

import android.content.Context
import android.content.Intent

/** Skeleton (app shell); its area replaces it with the real screen. */
class RecoverActivity : SkeletonActivity() {
    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, RecoverActivity::class.java))
    }
}
