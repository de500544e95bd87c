/*
 * Beans of the game replies: lists, detail pages, comments, gifts, trades and reservations. Every
 * parameter has a default, so each class has a no-arg constructor and a JSON field that is absent
 * keeps its default. The MultiItemEntity classes choose their row type by whether id is blank.
 */
package com.elvonex.core.beans

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/** A game in lists; with its gifts (list) in the game-gift reply. */
class Game(
    val gameId: String = "",
    val name: String = "",
    val icon: String = "",
    val point: String = "",
    val type: String = "",
    val biaoqian: ArrayList<String> = ArrayList(),
    val list: ArrayList<Gift> = ArrayList(),
    val size: String = "",
    val video: String = ""
)

/**
 * Game1 and Guanfangtuijian have the same three fields, and Fenlei and Sort the same two. They
 * stay separate types for the lists that use them.
 */
class Game1(val id: String = "", val name: String = "", val icon: String = "")

class Guanfangtuijian(val id: String = "", val name: String = "", val icon: String = "")

class Fenlei(val id: String = "", val name: String = "")

class Sort(val id: String = "", val name: String = "")

/** The game's detail; its server page (game_info2) holds list, p and max_p, its trade page (game_info3) deals, p and max_p. */
class GameDetail(
    val imgs: ArrayList<String> = ArrayList(), val fuli_info: String = "", val content: String = "",
    val list: ArrayList<Server> = ArrayList(), val p: Int = 1, val max_p: Int = 1, val deals: ArrayList<Deal> = ArrayList()
)

/** An opened server of a game; gname and icon are the game's. */
class Server(val gid: String = "", val name: String = "", val time: String = "", val gname: String = "", val icon: String = "")

/**
 * Decoded directly from the gameDetail1 reply, so code and message sit at the top level and not
 * inside Code.
 */
class GameBottomDetail(val code: Int = 0, val message: String = "")

class GameTopDetail(
    val code: Int = 0, val message: String? = null, val name: String = "", val icon: String = "", val type: String = "",
    val size: String = "", val biaoqian: ArrayList<String> = ArrayList(), val down_url: String = ""
)

/** A game comment; the blank one (no id) is the header row, type 0. */
class GameDiscuss(
    val id: String = "", var is_zan: Int = 0, var zan: Int = 0,
    val pet_name: String = "", val face: String = "", val content: String = "", val time: String = ""
) : MultiItemEntity {
    /**
     * For example, GameDiscuss() has id "" and is row type 0, while a comment with id "12" is type
     * 1.
     */
    override val itemType: Int get() = if (id.isEmpty()) 0 else 1
}

class Gift(val id: String = "", val bfb: String = "", val name: String = "", val content: String = "")

/**
 * Here is_zan and zan are Strings, while GameDiscuss has them as Ints. child nests comments of the
 * same type, so a whole thread serializes together.
 */
class Pinglun(
    val id: String = "",
    var is_zan: String = "0",
    var zan: String = "0",
    val images: ArrayList<String> = ArrayList(),
    val uid: String = "", val pet_name: String = "", val face: String = "", val content: String = "",
    val time: String = "", val point: String = "", val video: String = "", val num: Int = 0,
    val child: ArrayList<Pinglun> = ArrayList()
) : Serializable

class TradeConfig(val rate: Int = 0, val min_money: Int = 0, val notice: String = "")

class YuYue(
    val id: String = "", var is_yuyue: Boolean = false, val biaoqian: ArrayList<String> = ArrayList(),
    val name: String = "", val icon: String = "", val yuyue_time: String = "", val num: Int = 0
)
