/*
 * Checks VideoRequest as uid 1001: following author 1002 fills feed type 1, comments need content,
 * likes leave marks in the backend, and a game comment toasts the reply. feed packs the list
 * callback into [size, p, max].
 */
package com.elvonex.core.requests

import backend.marked
import com.elvonex.core.beans.VideoDiscuss
import com.elvonex.core.dao.MMKVConsts
import com.elvonex.core.requests.VideoRequest.VideoAttention
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.result
import support.toastOf

@RunWith(RobolectricTestRunner::class)
class VideoRequestTest {
    @Before
    fun login() {
        MMKVConsts.uid = "1001"
    }

    private fun feed(type: Int) = result<List<Any>> { l -> VideoRequest.getVideoList(1, type) { data, p, max -> l(listOf(data.size, p, max)) } }

    @Test
    fun followingAnAuthorFillsTheFollowingFeed() {
        // Type 0 gives 2 videos with p 1 and max 1. Type 1 is empty before following.
        assertEquals(listOf(2, 1, 1), feed(0))
        assertEquals(0, feed(1)[0])
        // Following 1002 adds one video to type 1. A second follow is refused and skips the
        // listener.
        assertEquals("关注成功", toastOf { result<Unit> { l -> VideoRequest.videoGuanzhu(VideoAttention.GUANZHU, "1002") { l(Unit) } } })
        assertEquals(1, feed(1)[0])
        assertEquals("已关注", toastOf { VideoRequest.videoGuanzhu(VideoAttention.GUANZHU, "1002") { fail() } })
        assertEquals("已取消关注", toastOf { result<Unit> { l -> VideoRequest.videoGuanzhu(VideoAttention.QUGUAN, "1002") { l(Unit) } } })
    }

    @Test
    fun aVideoCommentIsAddedOnlyWithContent() {
        // Adding a comment with a rating of 4.5 brings video 1 to 2 comments.
        result<Unit> { l -> VideoRequest.videoDiscussAdd("1", "精彩", 4.5f) { l(Unit) } }
        assertEquals(2, result<ArrayList<VideoDiscuss>> { VideoRequest.videoDiscuss("1", it) }.size)
        assertEquals("评论内容不能为空", toastOf { VideoRequest.videoDiscussAdd("1", "", 5f) { fail() } })
        assertEquals("视频不存在", toastOf { VideoRequest.videoDiscuss("9") { fail() } })
    }

    @Test
    fun aVideoLikeAndACommentLikeReachTheServer() {
        result<Unit> { l -> VideoRequest.videoDianZan("1") { l(Unit) } }
        result<Unit> { l -> VideoRequest.videoDiscussZan("1") { l(Unit) } }
        // Each like leaves its own key, ending in id 1 and uid 1001.
        assertTrue(marked("zan/videos/1/1001") && marked("zan/vpl/1/1001"))
    }

    @Test
    fun aGameCommentToastsTheReplyAndListensOnlyOnSuccess() {
        // gameDiscussAdd takes no game id, so gid is set first.
        MMKVConsts.gid = "1"
        // On success the reply is toasted and the listener runs. Empty content gets only the
        // refusal toast.
        assertEquals("评论成功", toastOf { result<Unit> { l -> VideoRequest.gameDiscussAdd("好玩") { l(Unit) } } })
        assertEquals("评论内容不能为空", toastOf { VideoRequest.gameDiscussAdd("") { fail() } })
    }
}
