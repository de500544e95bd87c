/*
 * Beans of the live rooms, their config, rankings, gifts and balance.
 */
package com.elvonex.core.beans

import java.io.Serializable

/**
 * A data class, so two rooms with the same fields are equal and have the same hash; the other
 * beans here compare by identity.
 */
data class LiveRoomBean(
    val room_id: String = "",
    val pic: String = "",
    val title: String = "",
    val nickname: String = "",
    val status: String = ""
)

/**
 * Serializable. Its game field is a DynamicGameBean, which is also Serializable, as Java
 * serialization requires for every object it reaches.
 */
class LiveRoomInfo(
    val room_id: String = "",
    val play_url: String = "",
    val name: String = "",
    val hot: String = "",
    val is_guanzhu: Int = 0,
    val supadmin_uid: String = "",
    val text: String = "",
    val live_uid: String = "",
    val face: String = "",
    val pet_name: String = "",
    val game: DynamicGameBean? = null
) : Serializable

class LiveConfigBean(
    val live_uid: String? = null,
    val live_sign: String = "",
    val live_appid: Int = 0,
    val live_key: String? = null
)

class LivePaiHangBean(val uid: String = "", val pet_name: String = "", val face: String = "", val coin: Int = 0)

/**
 * LivePaiHangConfig and CodeWallet have no fields, so nothing of a reply parsed into them is kept.
 */
class LivePaiHangConfig

class CodeWallet

class RoomGiftList(val title: String = "", val type: Int = 0, val list: ArrayList<RoomGift> = ArrayList())

/** A gift; img_type "0" shows icon, "2" plays the SVGA at img, else the gif at img, for time seconds. */
class RoomGift(
    var id: Int = 0,
    var name: String = "",
    var img_type: String = "",
    var icon: String = "",
    var img: String = "",
    var time: Int = 0,
    var price: Int = 0
)

/**
 * No parameter has a default, so every caller passes all three; a null userId becomes "".
 */
class GiftUserInfo(userId: String?, val face: String?, val name: String?) {
    val userId: String = userId ?: ""
    var check: Boolean = false
}

class YuE(val coin: String = "", val url: String = "")
