/*
 * Small helpers that the requests share: toasts, MD5 hex, the request signature and the current
 * time in seconds.
 */
package com.elvonex.core

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import java.security.MessageDigest

/** The application context that toast uses; the app sets it at start. */
@SuppressLint("StaticFieldLeak")
lateinit var appContext: Context

/** Shows [msg] as a short toast, posted to the main thread. */
fun toast(msg: String?) {
    // Posting makes toast callable from any thread; appContext must be set before the posted block
    // runs.
    Handler(Looper.getMainLooper()).post { Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show() }
}

/**
 * Without distinct JVM names, this extension and toast(String) would both compile to the same
 * static method.
 */
@JvmName("toastThis")
fun String.toast() = toast(this)

/** Lower-case hex MD5 of the UTF-8 bytes. */
fun md5(s: String): String =
    MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

@JvmName("md5OfThis")
fun String.md5(): String = md5(this)

/** The request signature: md5 of the signed text and the salt. */
fun httpSign(s: String): String = md5(s + "SIGN_SALT_PLACEHOLDER")

/** Seconds since the epoch, as sent in "t". */
fun getTime(): String = (System.currentTimeMillis() / 1000).toString()

/** The clock, read on each access (as getTime). */
val time: String
    /**
     * It is named time() on the JVM because getTime() is already taken by the function above.
     */
    @JvmName("time") get() = getTime()
