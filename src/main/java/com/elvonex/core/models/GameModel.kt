/*
 * Declares the game requests that a model answers. Each takes paging or filter values and reports
 * through a ResultListener; p is the page asked for.
 */
package com.elvonex.core.models

import com.elvonex.core.listeners.ResultListener

interface GameModel {
    fun gameDetailTab(listener: ResultListener)
    fun gameDetailDeal(p: Int, listener: ResultListener)
    fun gameDetailServer(p: Int, listener: ResultListener)
    fun gameDetailTop(listener: ResultListener)
    fun rank(t: Int, type: Int, p: Int, listener: ResultListener)
    fun sort(listener: ResultListener)
    fun sortGame(type: Int, p: Int, listener: ResultListener)
    fun getGift(id: String, listener: ResultListener)
}
