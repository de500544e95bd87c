// Stand-in for the maker's com.elvonex.atools.util.ADate, which cannot be had here: time stamps from the clock.
package com.elvonex.atools.util

object ADate {
    /** Milliseconds since the epoch (13 digits). */
    fun getStampAs13(): String = System.currentTimeMillis().toString()

    /** Seconds since the epoch. */
    fun getStamp(): Long = System.currentTimeMillis() / 1000
}
