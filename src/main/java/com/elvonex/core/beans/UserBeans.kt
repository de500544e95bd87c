package com.elvonex.core.beans

class UserCenter {
    class Lists(val name: String = "")
}

class SafetyV3

class SmsResult

class SmallAccountGame

class MyAssets

class Discuss

class Notice

class GoldDetail

class News(val id: String = "", val title: String = "")

class GroupChatItem(val id: String = "", val name: String = "", var join: Int = 0, var url: String? = null)

/** A home-recommend row: tuijianOther is its game, slide its banner pages. */
class HomeV3MultiItem(
    val tuijianOther: Item = Item(),
    val slide: ArrayList<Item> = ArrayList()
) {
    class Item(val gid: String = "")
}
