/*
 * Hands a finished download's file to the system package installer through a content URI.
 */
package com.tellerel.core.utils

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.lzy.okserver.download.DownloadTask
import java.io.File

/** Opens the system installer on the task's downloaded apk. */
fun appInstall(context: Context, task: DownloadTask) {
    // getUriForFile throws IllegalArgumentException unless the file lies under a path shared by
    // the FileProvider with this authority.
    val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(task.progress.filePath))
    // NEW_TASK lets a non-activity context start the installer, and the read grant lets the
    // installer open the content URI.
    context.startActivity(
        Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
    )
}
