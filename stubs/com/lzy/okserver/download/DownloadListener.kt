// Stand-in for OkServer's download listener: the callbacks a task sends on the main thread, under the
// listener's tag.
package com.lzy.okserver.download

import com.lzy.okgo.model.Progress
import java.io.File

abstract class DownloadListener(@JvmField val tag: Any) {
    abstract fun onStart(progress: Progress)
    abstract fun onProgress(progress: Progress)
    abstract fun onError(progress: Progress)
    abstract fun onFinish(file: File, progress: Progress)
    abstract fun onRemove(progress: Progress)
}
