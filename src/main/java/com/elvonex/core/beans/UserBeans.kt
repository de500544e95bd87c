package com.elvonex.core.beans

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

class Notice

class GoldDetail(val title: String = "", val num: Int = 0, val time: String = "")

class News(val id: String = "", val title: String = "")

class GroupChatItem(val id: String = "", val name: String = "", var join: Int = 0, var url: String? = null)

/** A home-recommend row: tuijianOther is its game, slide its banner pages. */
class HomeV3MultiItem(
    val tuijianOther: Item = Item(),
    val slide: ArrayList<Item> = ArrayList()
) {
    class Item(val gid: String = "")
}
