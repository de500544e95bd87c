/*
 * Declares the search requests: the hot list and a keyword search.
 */
package com.elvonex.core.models

import com.elvonex.core.listeners.ResultListener

interface SearchModel {
    fun hot(listener: ResultListener)
    fun search(keyword: String, listener: ResultListener)
}
