package com.elvonex.core.beans

/** A reply: code 1 is success, message is the server's text, data the payload. */
class Code<T>(val code: Int = 0, val message: String = "", val data: T? = null)

/** A paged list reply: page p of max_p. coin is the point balance that the point-detail reply adds. */
class Codes<T>(
    val code: Int = 0,
    val message: String = "",
    val p: Int = 0,
    val max_p: Int = 0,
    val data: ArrayList<T> = ArrayList(),
    val coin: Int = 0
)

/** The weal-function reply. */
class WealCodes<T>(val code: Int = 0, val message: String = "", val data: ArrayList<T> = ArrayList())
