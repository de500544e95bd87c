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
    val list: ArrayList<Gift> = ArrayList()
)

class Game1(val id: String = "", val name: String = "", val icon: String = "")

class Guanfangtuijian(val id: String = "", val name: String = "", val icon: String = "")

class Fenlei(val id: String = "", val name: String = "")

class Sort(val name: String = "")

class GameDetail(val imgs: ArrayList<String> = ArrayList(), val fuli_info: String = "", val content: String = "")

class GameBottomDetail(val code: Int = 0, val message: String = "")

class GameTopDetail(val code: Int = 0, val message: String? = null)

/** A game comment; the blank one (no id) is the header row, type 0. */
class GameDiscuss(val id: String = "", var is_zan: Int = 0, var zan: Int = 0) : MultiItemEntity {
    override val itemType: Int get() = if (id.isEmpty()) 0 else 1
}

class Gift(val id: String = "", val bfb: String = "")

class Pinglun(
    val id: String = "",
    var is_zan: String = "0",
    var zan: String = "0",
    val images: ArrayList<String> = ArrayList()
) : Serializable

class TradeConfig

class YuYue(val id: String = "", var is_yuyue: Boolean = false, val biaoqian: ArrayList<String> = ArrayList())
