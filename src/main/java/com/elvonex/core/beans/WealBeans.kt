/*
 * Beans of the welfare pages: monthly sign-in, trades, sharing, coupons, the point shop, tasks,
 * activities, navigation entries, bills and collections. Every parameter has a default, so each
 * class has a no-arg constructor and a JSON field that is absent keeps its default.
 */
package com.elvonex.core.beans

import com.chad.library.adapter.base.entity.MultiItemEntity

class SignV3(
    val my: My = My(),
    val top: Top = Top(),
    val month: String = "",
    val year: String = "",
    val list: ArrayList<Data> = ArrayList()
) {
    /**
     * charge_points, serial and count arrive as Strings, while huiyuan and bu_num arrive as Ints.
     */
    class My(
        val charge_points: String = "",
        val serial: String = "",
        val huiyuan: Int = 0,
        val bu_num: Int = 0,
        val count: String = ""
    )

    /**
     * money defaults to "0" rather than "", so it still holds a number when the field is absent.
     */
    class Top(val money: String = "0", val title1: String = "", val title2: String = "")

    /** A day of the month: t the day, sign "1" when signed, time the stamp a make-up sign sends. */
    class Data(val t: Int = 0, val sign: String = "", val time: Long = 0)
}

/**
 * top and list are both Deal lists, filled from separate fields of the reply.
 */
class DealList(
    val p: Int = 0,
    val max_p: Int = 0,
    val list: ArrayList<Deal> = ArrayList(),
    val top: ArrayList<Deal> = ArrayList()
)

/** A deal; the blank one (no id) is the header row, type 0. */
class Deal(
    val id: String = "",
    val name: String = "",
    val sname: String = "",
    val create_time: String = "",
    val money: String = "",
    val pay_money: String = "",
    val icon: String = "",
    val imgs: ArrayList<String> = ArrayList()
) : MultiItemEntity {
    /**
     * Deal() with id "" is row type 0; any deal that has an id is type 1.
     */
    override val itemType: Int get() = if (id.isEmpty()) 0 else 1
}

class Share(val note: String = "", val invite_code: String = "", val link: String = "")

class ShareHistory(val pet_name: String = "", val face: String = "", val time: String = "")

/**
 * status is var, so a coupon row can change state after parsing. id is an Int here, unlike most
 * ids in these beans.
 */
class CouponGame(
    val id: Int = 0, val name: String = "", val icon: String = "", val money: String = "", val condition: String = "",
    val end_time: String = "", var status: Int = 0
)

/**
 * MyCoupon and MyOrder have no fields.
 */
class MyCoupon

class MyOrder

class PointSmallProduct(val id: String = "", val name: String = "", val icon: String = "", val price: Int = 0, val stock: Int = 0)

class ProductDetail(val name: String = "", val price: Int = 0, val stock: Int = 0, val content: String = "")

/** A task: status 0 open, 1 done (its points can be taken), 2 points taken. */
class Task(val type: String = "", val title: String = "", val point: Int = 0, val status: Int = 0)

class TaskTop(val points: Int = 0, val done: Int = 0, val total: Int = 0)

class WealDoing(val title: String = "", val img: String = "", val url: String = "", val time: String = "")

/**
 * Nav and GongNeng have the same five fields, but the fields of Nav are var, so an entry can be
 * edited after parsing.
 */
class Nav(var name: String = "", var type: Int = 0, var icon: String = "", var login: Int = 0, var url: String = "")

class GongNeng(val name: String = "", val type: Int = 0, val icon: String = "", val login: Int = 0, val url: String = "")

/** A row of the bill (BILL) and tied-money (TIEDMONEY) lists. */
class Bill(val title: String = "", val money: String = "", val time: String = "")

/** A collected item (MYCOLLECT): type is the kind collectCancel takes. */
class Collect(val id: String = "", val name: String = "", val icon: String = "", val type: Int = 0)
