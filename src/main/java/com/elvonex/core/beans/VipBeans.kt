package com.elvonex.core.beans

class VipBean

class CentreBean

class VipQuanYiBean

class VipCouponBean

class VipCentreGift

class VipCentreBottomBean(val list: ArrayList<Gift>? = null) {
    class Gift(val id: String = "", var status: Int = 0)
}

class Video

class VideoDiscuss
