/*
 * Holds a paged news list for a home screen: each request replaces the observed list with the
 * returned page and stores the next page number and the page count reported by
 * HomeRequest.findNews.
 */
package com.tellerel.core.fragments.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.elvonex.core.beans.News
import com.elvonex.core.requests.HomeRequest

class HomeFindViewModel : ViewModel() {
    val beans by lazy {
        MutableLiveData<ArrayList<News>>().apply {
            value = arrayListOf()
        }
    }

    var p = 1
    var max = 1

    fun getData(type: Int) {
        HomeRequest.findNews(p, type) { data, nextPage, maxPage ->
            p = nextPage
            max = maxPage
            beans.value = data
        }
    }

    fun refresh(type: Int) {
        // Always asks for page 1, whatever p currently holds.
        HomeRequest.findNews(1, type) { data, nextPage, maxPage ->
            p = nextPage
            max = maxPage
            beans.value = data
        }
    }
}
