package com.elvonex.core.beans

import com.chad.library.adapter.base.entity.MultiItemEntity

class UserCenter {
    class Lists(val name: String = "")
}

class SafetyV3

class SmsResult

class SmallAccountGame

class MyAssets

class Discuss

class Notice

class GoldDetail(val title: String = "", val time: String = "")

class News(val id: String = "", val title: String = "", val img: String = "", val time: String = "")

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
    override val itemType: Int get() = type

    class Item(val gid: String = "", val name: String = "", val icon: String = "", val content: String = "")
}
