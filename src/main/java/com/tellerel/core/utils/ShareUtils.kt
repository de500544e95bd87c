/*
 * Wraps ZXing's QRCodeWriter to turn text into a bitmap, writes a bitmap as a lossless PNG into
 * the app's pictures folder, and probes the package manager for two fixed packages.
 */
package com.tellerel.core.utils

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.io.File

// The invite screen's helpers: the QR image of a link, saving a picture, and whether a share platform is there.

/** The QR code of [text] as a black-on-white bitmap; null for an empty text. */
fun createQRImage(text: String, size: Int = 400): Bitmap? {
    // ZXing rejects empty contents, so an empty text returns null before encoding.
    if (text.isEmpty()) return null
    val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
    // Pixels are row-major: index i maps to column i % size and row i / size. With size 400, index
    // 401 is (1, 1).
    val pixels = IntArray(size * size) { if (matrix[it % size, it / size]) Color.BLACK else Color.WHITE }
    return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
}

/** Saves [bmp] as <name>.png in the app's pictures folder, then runs [done]. */
fun saveResource(activity: Activity, bmp: Bitmap, name: String, done: () -> Unit) {
    // getExternalFilesDir returns null when shared storage is unavailable, and internal filesDir
    // is used instead.
    val dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: activity.filesDir
    // use closes the stream even if compress throws. The quality value 100 has no effect on PNG.
    File(dir, "$name.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    done()
}

/** true when an app of the share board's platforms (WeChat, QQ) is installed. */
fun showShare(activity: Activity): Boolean = listOf("com.tencent.mm", "com.tencent.mobileqq").any {
    // getPackageInfo throws NameNotFoundException for a package that is not installed. any stops
    // at the first package it finds.
    try {
        activity.packageManager.getPackageInfo(it, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
