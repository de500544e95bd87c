/*
 * Checks SearchImpl's keyword search, its blank-keyword error, its hot keywords and its error
 * string with no server; results come back through Captured.
 */
package com.elvonex.core.impls

import com.elvonex.core.beans.Game
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.Captured
import support.offline

@Suppress("UNCHECKED_CAST")
@RunWith(RobolectricTestRunner::class)
class SearchImplTest {
    @Test
    fun searchFindsGamesAndItsKeywordBecomesHot() {
        val search = SearchImpl()
        // Search runs before hot, because the expected hot list ends with this keyword.
        assertEquals(listOf("2"), (Captured().also { search.search("王城", it) }.await() as List<Game>).map { it.gameId })
        assertEquals("error:请输入搜索关键词", Captured().also { search.search(" ", it) }.await())
        // hot gives nested keyword groups, and flattening compares them in order.
        assertEquals(listOf("江湖", "仙侠", "消消", "王城"), (Captured().also { search.hot(it) }.await() as List<List<String>>).flatten())
    }

    @Test
    fun withoutTheServerSearchReportsAnError() = offline {
        assertEquals("error:查询失败,请稍后重试", Captured().also { SearchImpl().search("王城", it) }.await())
    }
}
