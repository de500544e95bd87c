package com.elvonex.core.beans

/** The VIP page: vip 1 = member until vip_end; quanyi lists the privileges. */
class VipBean(val vip: Int = 0, val vip_end: String = "", val pet_name: String = "", val quanyi: ArrayList<VipQuanYiBean> = ArrayList())

class CentreBean

class VipQuanYiBean(val type: Int = 0, val title: String = "", val content: String = "")

class VipCouponBean

class VipCentreGift

class VipCentreBottomBean(val list: ArrayList<Gift>? = null) {
    class Gift(val id: String = "", var status: Int = 0)
}

class Video

class VideoDiscuss
