/*
 * Items of the circle feed. The post type and the game type both implement MultiItemEntity, so one
 * adapter can mix them. Both are also Serializable, as are the nested DynamicBean replies and the
 * ArrayLists that hold them.
 */
package com.elvonex.core.beans

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/** A circle post or one of its comments (data: the replies). */
class DynamicBean(
    val id: String = "",
    val content: String? = null,
    val pet_name: String? = null,
    val face: String? = null,
    val color: ArrayList<String> = ArrayList(),
    val img: ArrayList<String> = ArrayList(),
    val video: String? = null,
    var zan: Int = 0,
    @JvmField var is_zan: Int = 0,
    val note: String? = null,
    val time: String? = null,
    val huifu: String = "",
    val data_num: Int = 0,
    var pinglun: String = "",
    val data: ArrayList<DynamicBean>? = null
) : MultiItemEntity, Serializable {
    /**
     * Always 0, so a post never takes the row type of a game.
     */
    override val itemType: Int get() = 0

    fun is_zan(): Int = is_zan

    fun set_zan(isZan: Int) {
        is_zan = isZan
    }
}

/** A game mixed into the circle feed; the feed sets itemType 1. */
class DynamicGameBean(
    val id: String = "",
    val name: String = "",
    val icon: String = "",
    val tuijianzhishu: Float = 0f,
    val point: String = "",
    val type: String = "",
    val size: String = ""
) : MultiItemEntity, Serializable {
    override var itemType: Int = 0
}

/** A group chat of the qun list: the circle's header row and the home's group chats read the same reply. */
typealias QunBean = GroupChatItem
