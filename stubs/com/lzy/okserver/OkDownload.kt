// Stand-in for OkServer's download manager (not served here): one task per tag, new or restored from
// its saved record; the tasks download for real over HTTP (see DownloadTask).
package com.lzy.okserver

import com.lzy.okgo.model.Progress
import com.lzy.okserver.download.DownloadTask
import java.util.Collections

class OkDownload private constructor() {
    val taskMap: MutableMap<String, DownloadTask> = Collections.synchronizedMap(LinkedHashMap())

    fun removeAll(isDeleteFile: Boolean) = taskMap.values.toList().forEach { it.remove(isDeleteFile) }

    companion object {
        private val instance = OkDownload()

        @JvmStatic
        fun getInstance() = instance

        /**
         * Takes a url here, where OkServer's request takes a built OkGo Request.
         */
        @JvmStatic
        fun request(tag: String, url: String): DownloadTask =
            restore(listOf(Progress().also { it.tag = tag; it.url = url })).single()

        @JvmStatic
        fun restore(progressList: List<Progress>): MutableList<DownloadTask> =
            progressList.mapTo(ArrayList()) { progress -> synchronized(instance.taskMap) { instance.taskMap.getOrPut(progress.tag) { DownloadTask(progress) } } }
    }
}
