// Stand-in for rxlife-coroutine's RxLifeScope, which cannot be had here; built on kotlinx coroutines.
// launch runs the block on Dispatchers.Main; an exception thrown in it is logged, never crashes the app.
package com.rxlife.coroutine

import android.util.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class RxLifeScope {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun launch(block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(CoroutineExceptionHandler { _, e -> Log.e("RxLifeScope", "launch failed", e) }, block = block)
}
