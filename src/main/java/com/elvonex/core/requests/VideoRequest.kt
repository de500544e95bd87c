/*
 * Sends the app's comment, like, video-list and follow requests as signed GET calls, each from a
 * new RxLifeScope coroutine, so every method returns before the network reply arrives. Every call
 * adds the same uid, t, sign, member_id and language parameters from MMKVConsts, then its own
 * fields, and parses the reply into Code or Codes. A reply code of 1 counts as success and is the
 * only case that runs the caller's listener. Whether the server message is toasted differs per
 * method, so callers must act on results inside the listener, not after the call returns.
 */
package com.elvonex.core.requests

import com.elvonex.core.base.Base
import com.elvonex.core.beans.Code
import com.elvonex.core.beans.Codes
import com.elvonex.core.beans.Video
import com.elvonex.core.beans.VideoDiscuss
import com.elvonex.core.dao.GlobalConsts
import com.elvonex.core.dao.MMKVConsts
import com.elvonex.core.httpSign
import com.elvonex.core.getTime
import com.elvonex.core.toast
import com.rxlife.coroutine.RxLifeScope
import rxhttp.await
import rxhttp.awaitResult
import rxhttp.toClass
import rxhttp.wrapper.param.RxHttp

object VideoRequest {

    /**
     * Posts a comment on the current game, whose id comes from MMKVConsts.gid rather than from a
     * parameter. The server message is toasted on success and failure alike, and only then does
     * the listener run, and only for code 1.
     */
    fun gameDiscussAdd(content: String, listener: () -> Unit) {
        RxLifeScope().launch {
            val param = RxHttp.get(Base.BASEURLV3 + "/?ct=app&ac=add_pinglun")
                .add("uid", MMKVConsts.uid)
                .add("t", getTime())
                .add("sign", httpSign(MMKVConsts.uid))
                .add("id", MMKVConsts.gid)
                .add("content", content)
                .add("member_id", MMKVConsts.sub)
                .add("language", MMKVConsts.language)
            val code = param.toClass<Code<Any>>().await()
            toast(code.message)
            if (code.code == 1) {
                listener()
            }
        }
    }

    /**
     * Likes a game comment by id. Nothing is toasted here, so a refusal from the server is silent
     * to the user.
     */
    fun gameDiscussZan(id: String, listener: () -> Unit) {
        RxLifeScope().launch {
            val param = RxHttp.get(Base.BASEURLV3 + "/?ct=app&ac=pinglun_zan")
                .add("uid", MMKVConsts.uid)
                .add("t", getTime())
                .add("sign", httpSign(MMKVConsts.uid))
                .add("id", id)
                .add("member_id", MMKVConsts.sub)
                .add("language", MMKVConsts.language)
            val code = param.toClass<Code<Any>>().await()
            if (code.code == 1) {
                listener()
            }
        }
    }

    /**
     * Loads page p of the video feed for the given type. It hands the caller the items with the
     * server's current page and max_p, which lets the caller tell whether more pages remain.
     */
    fun getVideoList(p: Int, type: Int, listener: (ArrayList<Video>, Int, Int) -> Unit) {
        RxLifeScope().launch {
            val param = RxHttp.get(GlobalConsts.VIDEO_RECOMMEND)
                .add("uid", MMKVConsts.uid)
                .add("t", getTime())
                .add("sign", httpSign(MMKVConsts.uid))
                .add("type", type)
                .add("p", p)
                .add("member_id", MMKVConsts.sub)
                .add("language", MMKVConsts.language)
            // awaitResult runs this block only when the request and parsing succeed. On a code
            // other than 1 the message is toasted and the listener is skipped.
            param.toClass<Codes<Video>>().awaitResult {
                if (it.code == 1) {
                    listener(it.data, it.p, it.max_p)
                } else {
                    toast(it.message)
                }
            }
        }
    }

    /**
     * Likes a video by id without any toast, running the listener only on code 1.
     */
    fun videoDianZan(id: String, listener: () -> Unit) {
        RxLifeScope().launch {
            val param = RxHttp.get(GlobalConsts.VIDEO_ZAN)
                .add("uid", MMKVConsts.uid)
                .add("t", getTime())
                .add("sign", httpSign(MMKVConsts.uid))
                .add("id", id)
                .add("member_id", MMKVConsts.sub)
                .add("language", MMKVConsts.language)
            val code = param.toClass<Code<Any>>().await()
            if (code.code == 1) {
                listener()
            }
        }
    }

    /**
     * Fetches the comments for video id and passes the parsed list to the listener on code 1. Any
     * other code shows the server message instead.
     */
    fun videoDiscuss(id: String, listener: (ArrayList<VideoDiscuss>) -> Unit) {
        RxLifeScope().launch {
            val param = RxHttp.get(GlobalConsts.VIDEO_DISCUSS)
                .add("uid", MMKVConsts.uid)
                .add("t", getTime())
                .add("sign", httpSign(MMKVConsts.uid))
                .add("id", id)
                .add("member_id", MMKVConsts.sub)
                .add("language", MMKVConsts.language)
            val codes = param.toClass<Codes<VideoDiscuss>>().await()
            if (codes.code == 1) {
                listener(codes.data)
            } else {
                toast(codes.message)
            }
        }
    }

    /**
     * Adds a rated comment. point is sent through Float.toString, so 4.5f goes out as "4.5" and 4f
     * as "4.0". Only failures are toasted.
     */
    fun videoDiscussAdd(id: String, content: String, point: Float, listener: () -> Unit) {
        RxLifeScope().launch {
            val param = RxHttp.get(GlobalConsts.VIDEO_DISCUSS_ADD)
                .add("uid", MMKVConsts.uid)
                .add("t", getTime())
                .add("sign", httpSign(MMKVConsts.uid))
                .add("id", id)
                .add("content", content)
                .add("point", point.toString())
                .add("member_id", MMKVConsts.sub)
                .add("language", MMKVConsts.language)
            val code = param.toClass<Code<Any>>().await()
            if (code.code == 1) {
                listener()
            } else {
                toast(code.message)
            }
        }
    }

    /**
     * Likes a video comment, following the same silent pattern as videoDianZan.
     */
    fun videoDiscussZan(id: String, listener: () -> Unit) {
        RxLifeScope().launch {
            val param = RxHttp.get(GlobalConsts.VIDEO_DISCUSS_ZAN)
                .add("uid", MMKVConsts.uid)
                .add("t", getTime())
                .add("sign", httpSign(MMKVConsts.uid))
                .add("id", id)
                .add("member_id", MMKVConsts.sub)
                .add("language", MMKVConsts.language)
            val code = param.toClass<Code<Any>>().await()
            if (code.code == 1) {
                listener()
            }
        }
    }

    /**
     * Follows or unfollows a video's owner by id. QUGUAN maps to type 1 and the only other value,
     * GUANZHU, maps to 0. The message is toasted before the success check.
     */
    fun videoGuanzhu(
        videoAttention: VideoAttention,
        id: String,
        listener: () -> Unit
    ) {
        RxLifeScope().launch {
            val param = RxHttp.get(GlobalConsts.VIDEO_GUANZHU)
                .add("uid", MMKVConsts.uid)
                .add("t", getTime())
                .add("sign", httpSign(MMKVConsts.uid))
                .add("id", id)
                .add("type", if (videoAttention == VideoAttention.QUGUAN) 1 else 0)
                .add("member_id", MMKVConsts.sub)
                .add("language", MMKVConsts.language)
            val code = param.toClass<Code<Any>>().await()
            toast(code.message)
            if (code.code == 1) {
                listener()
            }
        }
    }

    /**
     * Chooses the action videoGuanzhu requests. Only the 1/0 mapping above is sent, never the
     * enum's name or ordinal.
     */
    enum class VideoAttention {
        GUANZHU, QUGUAN
    }
}
