/*
 * Beans of the user replies: the user centre, account safety, small accounts, assets, comments,
 * notices, points, news, group chats and the rows of the home recommend page.
 */
package com.elvonex.core.beans

import com.chad.library.adapter.base.entity.MultiItemEntity

/** The me tab's user; lists are its tabs of entries. */
class UserCenter(val uid: String = "", val pet_name: String = "", val face: String = "", val lists: ArrayList<Lists> = ArrayList()) {
    class Lists(val name: String = "", val list: ArrayList<Nav> = ArrayList())
}

class SafetyV3(val username: String = "", val mobile: String = "", val email: String = "")

/** The SMS-code reply: sessionid goes with the code to register. */
class SmsResult(val sessionid: String = "")

/** One game's small accounts. */
class SmallAccountGame(val name: String = "", val list: ArrayList<Small> = ArrayList()) {
    class Small(val id: String = "", val nickname: String = "", val main: Int = 0)
}

class MyAssets(val points: Int = 0, val coin: Int = 0, val coupon: Int = 0, val gift: Int = 0)

/** One of my comments; name is its game's. */
class Discuss(val id: String = "", val name: String = "", val content: String = "", val time: String = "")

/**
 * Notice has no fields, so the list that noticeCoroutine hands on keeps only how many notices a
 * page had.
 */
class Notice

class GoldDetail(val title: String = "", val num: Int = 0, val time: String = "")

class News(val id: String = "", val title: String = "", val img: String = "", val time: String = "")

/**
 * join and url are var, so a row can be updated after it is parsed; url may be null.
 */
class GroupChatItem(val id: String = "", val name: String = "", val icon: String = "", val num: Int = 0, var join: Int = 0, var url: String? = null)

/**
 * A home-recommend row of kind type: 0 the banner (slide) with the gift/rank/server entries, 1 the function grid
 * (gongneng), 2 the categories (fenlei), 3 the recommended games (tuijian), 4 the official picks (guanfang), 5 the
 * featured game (tuijianOther).
 */
class HomeV3MultiItem(
    val type: Int = 0,
    val tuijianOther: Item = Item(),
    val slide: ArrayList<Item> = ArrayList(),
    val gongneng: ArrayList<GongNeng> = ArrayList(),
    val fenlei: ArrayList<Fenlei> = ArrayList(),
    val tuijian: ArrayList<Game1> = ArrayList(),
    val guanfang: ArrayList<Guanfangtuijian> = ArrayList()
) : MultiItemEntity {
    /**
     * The row type is the server's type, so the adapter picks each row's layout from it. A type
     * outside 0..5 reaches the adapter unchanged.
     */
    override val itemType: Int get() = type

    /**
     * The nested Item serves both the single tuijianOther and each entry of slide.
     */
    class Item(val gid: String = "", val name: String = "", val icon: String = "", val content: String = "")
}
