/*
 * Settings helpers. They hold the chosen language in memory, measure and clear a folder's files by
 * walking every file under it, and apply a locale to a context's resources.
 */
package com.tellerel.core.utils

import android.content.Context
import java.io.File
import java.util.Locale

// Helpers of the account screens (settings: language, cache).

/** The language chosen in the settings (MMKVConsts.language keeps it across starts). */
object Config {
    var localLanguage: String = ""
}

object FileUtils {
    /** The size of all files under [path], as text. */
    fun formatSize(path: String): String {
        // walk goes down through all subfolders, and only regular files count.
        val size = File(path).walk().filter { it.isFile }.sumOf { it.length() }
        return when {
            size < 1024 -> "${size}B"
            // Units step by 1024, so 1536 bytes give 1.50KB, and Locale.US keeps a dot as the
            // decimal sign whatever the device language.
            size < 1024 * 1024 -> String.format(Locale.US, "%.2fKB", size / 1024.0)
            else -> String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024.0)
        }
    }

    /** Deletes every file under [path]; the folders stay. */
    fun deleteFileExceptFolder(path: String) = File(path).walk().filter { it.isFile }.forEach { it.delete() }
}

/** Applies the language (IndexTop.type as text: 2 traditional Chinese, 3 English, else simplified Chinese) to the context's resources. */
fun setLanguage(context: Context, language: String) {
    val resources = context.resources
    val config = resources.configuration
    // Any value other than 2 or 3 picks simplified Chinese.
    config.setLocale(when (language) { "2" -> Locale.TRADITIONAL_CHINESE; "3" -> Locale.ENGLISH; else -> Locale.SIMPLIFIED_CHINESE })
    // The context's resources change in place, so views built earlier keep their old text until
    // they are built again.
    resources.updateConfiguration(config, resources.displayMetrics)
}
