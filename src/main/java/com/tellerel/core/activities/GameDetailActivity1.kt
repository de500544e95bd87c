package com.tellerel.core.activities

import android.content.Context
import android.content.Intent

/** Skeleton (app shell) of the game-detail screen; the game-detail area replaces it. */
class GameDetailActivity1 : SkeletonActivity() {
    companion object {
        fun start(context: Context, gid: String) = context.startActivity(Intent(context, GameDetailActivity1::class.java).putExtra("gid", gid))
    }
}
