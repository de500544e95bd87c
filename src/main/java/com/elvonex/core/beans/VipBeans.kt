/*
 * Beans of the VIP page, the VIP centre and its gift lists.
 */
package com.elvonex.core.beans

/** The VIP page: vip 1 = member until vip_end; quanyi lists the privileges. */
class VipBean(val vip: Int = 0, val vip_end: String = "", val pet_name: String = "", val quanyi: ArrayList<VipQuanYiBean> = ArrayList())

/** The VIP centre's member: name, VIP state (1 = member) and its end date. */
class CentreBean(val pet_name: String = "", val vip: Int = 0, val vip_end: String = "")

class VipQuanYiBean(val type: Int = 0, val title: String = "", val content: String = "")

/**
 * VipCouponBean, like Video and VideoDiscuss below, has no fields, so nothing of a reply parsed
 * into it is kept.
 */
class VipCouponBean

/** A gift of the VIP centre's header; status 1 = claimed. */
class VipCentreGift(val id: String = "", val name: String = "", val content: String = "", var status: Int = 0)

/** A game of the VIP gift list with its gifts; a gift's status 1 = claimed. */
class VipCentreBottomBean(val name: String = "", val icon: String = "", val list: ArrayList<Gift>? = null) {
    /**
     * A Gift distinct from beans.Gift: it has a mutable status and no bfb, so the two can't stand
     * in for each other.
     */
    class Gift(val id: String = "", val name: String = "", val content: String = "", var status: Int = 0)
}

class Video

class VideoDiscuss
