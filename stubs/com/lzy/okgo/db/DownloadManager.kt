// Stand-in for OkGo's store of download records (the library keeps them in SQLite): the records of
// this process, in the order they were saved.
package com.lzy.okgo.db

import com.lzy.okgo.model.Progress

class DownloadManager private constructor() {
    private val saved = LinkedHashMap<String, Progress>()

    val all: List<Progress> get() = synchronized(saved) { saved.values.toList() }
    val finished: List<Progress> get() = all.filter { it.status == Progress.FINISH }
    val downloading: List<Progress> get() = all.filter { it.status != Progress.FINISH }

    fun replace(progress: Progress) = synchronized(saved) { saved[progress.tag] = progress }

    fun delete(tag: String) = synchronized(saved) { saved.remove(tag) }

    companion object {
        private val instance = DownloadManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
