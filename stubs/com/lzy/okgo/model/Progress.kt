// Stand-in for OkGo's download progress record (the library is not served here): the task's url,
// file, sizes, status and extra, written from the calls of the download list.
package com.lzy.okgo.model

import java.io.Serializable

class Progress : Serializable {
    companion object {
        const val NONE = 0
        const val WAITING = 1
        const val LOADING = 2
        const val PAUSE = 3
        const val ERROR = 4
        const val FINISH = 5
    }

    var tag = ""
    var url = ""
    var folder = ""
    var fileName = ""
    var filePath = ""
    var fraction = 0f
    var totalSize = 0L
    var currentSize = 0L
    var status = NONE
    /**
     * Only extra1 here; OkGo's Progress also has extra2, extra3, speed and priority.
     */
    var extra1: Serializable? = null
    var exception: Throwable? = null
}
