/*
 * Holds the server endpoint addresses the app calls, as strings that differ only in their ct and
 * ac query values. Entries marked const are bare relative paths that callers join to a base
 * themselves. The other entries are full URLs, built by prefixing Base.BASEURL or Base.BASEURLV3.
 * Because those prefixes are read when the object is initialized, each full URL keeps whatever the
 * Base value was at that moment.
 */
package com.elvonex.core.dao

import com.elvonex.core.base.Base

/**
 * Singleton holding only string fields, with no functions or mutable state, so the same value is
 * returned to every caller. The non-const fields are computed once, by string concatenation, when
 * the object is first touched.
 */
object GlobalConsts {
    /**
     * Being const, this path is copied into each call site at compile time. Reading it therefore
     * does not initialize the object or read any Base value. A caller must prepend a base, or the
     * request has no host.
     */
    const val LOGIN = "/?ct=app&ac=login"

    //绑定电话号码
    const val BIND_PHONE ="/?ct=app&ac=bind_phone"

    //绑定邮箱
    const val BIND_EMAIL = "/?ct=app&ac=bind_email"

    //绑定邮箱验证码
    const val BIND_EMAIL_CODE = "/?ct=app&ac=bind_email_code"

    //解除绑定邮箱
    const val UNBIND_EMAIL = "/?ct=app&ac=remove_email"

    //重置密码
    const val RETRIEVE_PASSWORD = "/?ct=app&ac=re_passwd"

    //邮箱验证码
    const val  EMAIL_CODE ="/?ct=app&ac=email_code"

    //解除绑定手机号码
    const val UNBIND_PHONE ="/?ct=app&ac=remove_mobile"

    //绑手机，获取验证码
    const val BIND_PHONE_CODE ="/?ct=app&ac=bind_code"

        //绑手机，获取验证码（1注册2绑定和修改密码）
    const val GETREGCODE ="/?ct=app&ac=mobile_code"

    //修改密码
    const val CHANGE_PASSWORD = "/?ct=app&ac=edit_passwd"

    //用户信息
    const val USER_INFO = "/?ct=app&ac=account_info"

    //修改用户信息
    const val CHANGE_USER_INFO = "/?ct=app&ac=re_info"

    //账户安全
    const val SAFETY = "/?ct=app&ac=anquan"

    /**
     * The path is joined to a base by callers, like the other consts.
     */
    const val TIEDMONEY = "/?ct=app&ac=mybind"

    /**
     * Relative path like the entries above it. Whichever base the caller joins it to decides the
     * server it reaches, since nothing here fixes that choice.
     */
    const val SERVER = "/?ct=app&ac=kf"

    /**
     * A const with only a relative path. Renaming or changing it needs a rebuild of every module
     * that reads it, because the string is inlined rather than looked up.
     */
    const val TASK =  "/?ct=app&ac=renwu"

    //游戏分类
    const val SORT = "/?ct=app&ac=fenlei"

    //游戏列表
    const val SORT_GAME ="/?ct=app&ac=fenlei_game"

    //搜索
    const val SEARCH ="/?ct=app&ac=search_info"

    //搜索热搜榜
    const val SEARCH_HOT ="/?ct=app&ac=hot_so"

    //签到
    const val SIGN ="/?ct=app&ac=sign"

    //补签
    const val RE_SIGN ="/?ct=app&ac=bu_sign"

    //签到奖励
    const val SIGN_DATA ="/?ct=app&ac=my_sign"

    //小号
    const val SMALL ="/?ct=app&ac=small_search"

    //排行榜
    const val RANK ="/?ct=app&ac=paihang"
    //礼包
    const val GIFT ="/?ct=app&ac=lb"

    //领取礼包
    const val GET_GIFT ="/?ct=app&ac=get_lb"

    //我的礼包
    const val MY_GIFT ="/?ct=app&ac=mylb"

    //地址
    const val SELECT_ADDRESS = "/?ct=app&ac=my_address"
    //添加地址
    const val ADD_ADDRESS = "/?ct=app&ac=address_add"

    //删除地址
    const val DELETE_ADDRESS = "/?ct=app&ac=address_del"

    //交易和交易详情
    const val DEAL ="/?ct=app&ac=trade"
    //我的交易
    const val MY_DEAL ="/?ct=app&ac=trade_my"

    //删除我的交易
    const val DEAL_DELETE ="/?ct=app&ac=trade_my_del"

    //出售账号/商品 提交订单
    const val ADD_DEAL ="/?ct=app&ac=trade_add"

    //交易结算
    const val DEAL_SETTLE ="/?ct=app&ac=trade_buy"

    //购买商品详情
    const val DEAL_PRODUCT_DETAIL ="/?ct=app&ac=trade_info"

    //交易选择支付方式和下单
    const val DEAL_ORDER_SELECT ="/?ct=app&ac=trade_pay"

    //交易动态
    const val DEAL_DYNAMIC ="/?ct=app&ac=trade_trends"

    //收藏
    const val COLLECT ="/?ct=app&ac=shoucang_add"

    //取消收藏
    const val GAME_COLLECT_CANCEL = "/?ct=app&ac=shoucang_del"

    //我的收藏
    const val MYCOLLECT ="/?ct=app&ac=mycollect"

    //账单明细
    const val BILL ="/?ct=app&ac=myorder"

    //游戏详情
    const val GAME_DETAIL = "/?ct=app&ac=game_info1"

    //游戏详情-开服表
    const val GAME_DETAIL_SERVER = "/?ct=app&ac=game_info2"

    //游戏详情-交易
    const val GAME_DETAIL_DEAL = "/?ct=app&ac=game_info3"

    //游戏详情-介绍
    const val GAME_CONTENT = "/?ct=app2021&ac=gameinfo_content"

    //积分流水
    const val POINTDETAIL ="/?ct=app&ac=point"

    //视频推荐和关注
    val VIDEO_RECOMMEND = Base.BASEURLV3 + "/?ct=app&ac=video"

    //视频点赞
    val VIDEO_ZAN = Base.BASEURLV3 + "/?ct=app&ac=video_zan"

    //视频关注
    val VIDEO_GUANZHU = Base.BASEURLV3 + "/?ct=app&ac=video_guanzhu"

    //视频评论
    val VIDEO_DISCUSS = Base.BASEURLV3 + "/?ct=app&ac=video_pinglun"

     //视频评论点赞
    val VIDEO_DISCUSS_ZAN = Base.BASEURLV3 + "/?ct=app&ac=video_pinglun_zan"

    //添加视频评论
    val VIDEO_DISCUSS_ADD = Base.BASEURLV3 + "/?ct=app&ac=video_pinglun_add"

    //注册协议
     val REGISTER_PACT = Base.BASEURL +"/?ct=zhanwu&ac=agreement&id=1"

    //隐私协议
     val PRIVACY_PACT = Base.BASEURL +"/?ct=zhanwu&ac=agreement&id=2"

    //小号管理
     val SMALL_ACCOUNT_MANAGER = Base.BASEURLV3 + "/?ct=app&ac=small_search"

    //小号登录
     val SMALL_ACCOUNT_SELECT_MAIN = Base.BASEURLV3+"/?ct=app&ac=small_login"
    //用户中心
     val USER_CENTER_INFO = Base.BASEURLV3 + "/?ct=app&ac=account"

    //用户中心
     val New_USER_CENTER_INFO = Base.BASEURLV3 + "/?ct=app2022&ac=account"

    //删除小号
     val SMALL_DEL = Base.BASEURL+"/?ct=app&ac=small_del"

    //福利功能
     val WEAL_FUNCTION = Base.BASEURLV3+"/?ct=app&ac=fuli"

    //福利活动
     val WEAL_HUODONG = Base.BASEURLV3+"/?ct=app&ac=huodong"

     /**
      * The first full URL in this group. It is built from Base.BASEURLV3 plus a suffix beginning
      * with a slash, so the result is that base followed by "/?ct=app&ac=config".
      */
     val APP_CONFIG = Base.BASEURLV3+"/?ct=app&ac=config"

     /**
      * Built the same way as the line above. Only the ac value differs between the two, so they
      * address separate actions under the same base.
      */
     val HOMEV3 = Base.BASEURLV3+"/?ct=app&ac=index"

    //精选游戏列表
    val GAME_CHOSEN = Base.BASEURLV3 + "/?ct=app&ac=fenlei_game"

    //游戏预约
    val GAME_YUYUE = Base.BASEURLV3 + "/?ct=app&ac=yuyue"

    //添加游戏预约
    val GAME_YUYUE_ADD = Base.BASEURLV3 + "/?ct=app&ac=yuyue_add"

    /*
    *用手机号码登录或进行快速注册
    * mobile 手机号码，必须是数字
      code 验证码，必须是数字
      pwd 密码，密码至少6位，如果是重置密码的则该密码参数可以为空
    * */
    val REGBYPHONE = Base.BASEURLV3+"?ct=app&ac=phone_login"

    /*
    *用用户名进行注册
      username 用户名，最短4位，英文与数字，如果开放穿越，则组合包含汉字
      pwd 密码，密码至少6位
      email 邮箱账户
      moblie 手机号
      qqun 可以为空
    * */
    val REGBYUSERNAME = Base.BASEURLV3+"?ct=app&ac=username_reg"

    /*
    *获取手机验证码接口
      mobile 手机号码，必须是数字
      1 类型，1表示用于注册，2表示用于修改密码，3修改绑定号码
    * */
    val GETCODEBYPHONELOGIN = Base.BASEURLV3+"?ct=app&ac=mobile_code"

    //积分商城
    val POINTSMALL = Base.BASEURLV3 + "?ct=app&ac=mall"

    //我的订单
    val MYORDER = Base.BASEURLV3 + "?ct=app&ac=mall_order"

    //我的优惠券
    val MYCOUPON = Base.BASEURLV3 + "?ct=app&ac=mycoupon"

    //我的资产
    val MYASSETS = Base.BASEURLV3 + "?ct=app&ac=myassets"

    //获得游戏ID
    val GETMEMBERID = Base.BASEURLV3 + "?ct=app&ac=get_member"

    //我的评论
    val MYDISCUSS = Base.BASEURLV3 + "?ct=app&ac=mypinglun"

    //删除我的评论
    val MYDISCUSSDELETE = Base.BASEURLV3 + "?ct=app&ac=mypinglun_del"


    //我的礼包
    val MYGIFT = Base.BASEURLV3 + "?ct=app&ac=mylb"

    //删除我的礼包
    val MYGIFTDELETE = Base.BASEURLV3 + "?ct=app&ac=mylb_del"

    //是否有消息
    val ISHASNEWMESSAGE = Base.BASEURLV3 + "?ct=app&ac=new_message"

    //我的信息
    val NOTICE = Base.BASEURLV3 + "?ct=app&ac=message"

    //信息标记已读
    val NOTICEREAD = Base.BASEURLV3 + "?ct=app&ac=message_read"

    //删除我的信息
    val NOTICEDELETE = Base.BASEURLV3 + "?ct=app&ac=message_del"


    //礼包中心
    val GIFTCENTER = Base.BASEURLV3 + "?ct=app&ac=lb"

    //游戏分类列表
    val SORT_V3 = Base.BASEURL + "?ct=app&ac=fenlei_game"

    //游戏礼包
    val GAME_GIFT = Base.BASEURLV3 + "?ct=app&ac=game_lb"

    //游戏点评
    val GAME_DISCUSS = Base.BASEURLV3 + "?ct=app&ac=game_pinglun"

    //分享
    val SHARE = Base.BASEURLV3 + "?ct=app&ac=invite"

    /**
     * Declared as a plain val with no base, so it holds only a relative path just like the const
     * entries. Callers must join it to a base before use.
     */
    val GAME_DETAIL_TOP = "/?ct=app&ac=game_info" //游戏详情
    /**
     * Prefixed with Base.BASEURL rather than Base.BASEURLV3. This order-commit request therefore
     * goes to whatever host the first base names.
     */
    val URL_ORDER_COMMIT = Base.BASEURL+"/?ct=app&ac=mall_buy" //商品下单
    /**
     * The suffix begins with "?" instead of "/?". The URL is Base.BASEURL followed directly by the
     * query, so its form depends on how that base ends.
     */
    val ONE_KEY_LOGIN = Base.BASEURL +"?ct=app&ac=mobile_login"//一键登录（手机登录）接口
    val SET_PASSWORD = Base.BASEURL+"?ct=app&ac=setpasswd" // 一键登录设置密码
    /**
     * Uses Base.BASEURLV3 while its neighbours use Base.BASEURL. The choice of base differs line
     * by line here and must be kept when editing.
     */
    val CheckREG = Base.BASEURLV3+"?ct=app&ac=is_reg"//检查是否已注册
    /**
     * Upload URL whose query has ct=app.
     */
    val IMAGE_UPLOAD = Base.BASEURL + "/?ct=app&ac=upload" //图片上传接口
    /**
     * Same base and ac as the line above, but with ct=app2021. The two upload URLs differ only in
     * that value.
     */
    val IMAGE_UPLOAD_2021 = Base.BASEURL + "/?ct=app2021&ac=upload" //图片上传接口

    //商品详情

    val PRODUCTDETAIL = Base.BASEURL+"/?ct=app&ac=mall_info"

    //更换地址

    val CHANGE_ADDRESS = Base.BASEURL+"/?ct=app&ac=address_edit"

    /**
     * Full URL on Base.BASEURLV3, with a suffix that starts with a slash.
     */
    val LANGUAGE = Base.BASEURLV3+"/?ct=app&ac=country_num"

    /**
     * Built like the line above on the same base. The two differ only in ac.
     */
    val SIGN_RULE = Base.BASEURLV3+"/?ct=app&ac=sign_content"

    //游戏详情顶部
    val GAMEINFOTOP = Base.BASEURL+"/?ct=app2021&ac=gameinfo_top"

    //评论接口
    val PINGLUN = Base.BASEURL + "/?ct=app2021&ac=gameinfo_pinglun"

    //评论列表
    val PINGLUN_LIST = Base.BASEURL + "/?ct=app2021&ac=gameinfo_pllist"

    //评论子列表
    val PINGLUN_CHILD_LIST = Base.BASEURL + "/?ct=app2021&ac=gameinfo_pllistson"

    //评论点赞
    val PINGLUN_ZAN = Base.BASEURL + "/?ct=app2021&ac=pinglun_zan"

    //优惠券列表
    val COUPONS = Base.BASEURLV3+"/?ct=app&ac=coupons"

    //获取优惠券
    val GETCOUPONS = Base.BASEURLV3+"/?ct=app&ac=get_coupons"

    //官方资讯详情
    val NEWS_XQ = Base.BASEURL + "/?ct=aznews&ac=info&az=1&id="

    //删除自己评论
    val DELL_PINGLUN = Base.BASEURL + "/?ct=app2021&ac=dell_pinglun"

    /**
     * Full URL on Base.BASEURL, with a suffix that starts with a slash.
     */
    val TRADE_CONFIG = Base.BASEURL + "/?ct=app&ac=trade_config"

    //密钥登录-QQ-微信
    val LOGIN_BY_QQ_WX = Base.BASEURL + "/?ct=azwxlogin"

    //关于我们
    val ABOUT_INFO = Base.BASEURL + "/?ct=app&ac=contact"
    //VIP
    val vip = Base.BASEURLV3 + "/?ct=vip"

     //特权
     val quanyi = Base.BASEURLV3 + "/?ct=vip&ac=quanyi"

    //VIP中心
    val vipCentre = Base.BASEURLV3 + "/?ct=vip&ac=fuli"

    //获取一个福利项目
    val vipCentreBottom = Base.BASEURLV3 + "/?ct=vip&ac=fuli_info"

    //领取一个福利项目
    val vipHeaderItem = Base.BASEURLV3 + "/?ct=vip&ac=fuli_get"

    //版本更新
    val UPDATE_APP = Base.BASEURL + "/?ct=app&ac=isupdate"

    //应用启动欢迎页
    val LAUNCH = Base.BASEURL + "/?ct=app&ac=welcome"


    //====新版接口

    val APP_CONFIG_New = Base.BASEURLV3 + "/?ct=app2022&ac=index_config"
    /**
     * Has a ct value but no ac parameter. The request URL is just the base plus "/?ct=app2022".
     */
    val HOMEV3_NEW = Base.BASEURLV3 + "/?ct=app2022"
    /**
     * Shares ct=dongtai with the block below. Each entry in that group picks its action only
     * through the ac value.
     */
    val QUANZI_QUN = Base.BASEURLV3 + "/?ct=dongtai&ac=qun"
    /**
     * Like HOMEV3_NEW, this carries only a ct value with no ac. It is the bare address for the
     * dongtai group.
     */
    val DYNAMIC = Base.BASEURLV3 + "/?ct=dongtai"
    val DYNAMIC_Game = Base.BASEURLV3 + "/?ct=dongtai&ac=games"
    /**
     * Same ct as the dynamic list. Only ac=add separates this URL from the others in the group.
     */
    val SenddongTai = Base.BASEURLV3 + "/?ct=dongtai&ac=add"
    val Dynamic_zan = Base.BASEURLV3 + "/?ct=dongtai&ac=zan"
    val Dynamic_PingLun = Base.BASEURLV3 + "/?ct=dongtai&ac=pinglun"
    val Dynamic_ZiPingLun = Base.BASEURLV3 + "/?ct=dongtai&ac=zipinglun"
    val Dynamic_PingLunAdd = Base.BASEURLV3 + "/?ct=dongtai&ac=pinglun_add"
    /**
     * Last entry of the dongtai group, selected by ac=info.
     */
    val DynamicInfo = Base.BASEURLV3 + "/?ct=dongtai&ac=info"

    //直播间
    val LiveConfig = Base.BASEURLV3 + "/?ct=zhibo&ac=config"
    /**
     * Shares ct=zhibo with LiveConfig above and the entries below. They differ only in their ac
     * value.
     */
    val LiveLogin = Base.BASEURLV3 + "/?ct=zhibo&ac=login"
    /**
     * Carries ct=zhibo with no ac, so it is the bare URL for that group.
     */
    val LiveList = Base.BASEURLV3 + "/?ct=zhibo"
    val LiveInfo = Base.BASEURLV3 + "/?ct=zhibo&ac=info"
    /**
     * Carries ct=gift with no ac. LiveGiftSend below adds ac=give to the same ct.
     */
    val LiveGift = Base.BASEURLV3 + "/?ct=gift"
    val LiveGiftSend = Base.BASEURLV3 + "/?ct=gift&ac=give"
    /**
     * Uses ct=zuan. LIVEwallet at the end of the object shares that ct with a different ac.
     */
    val LiveYuE= Base.BASEURLV3 + "/?ct=zuan&ac=zuan"
    /**
     * Under ct=zhibo. PAIHANGCONFIG on the next line uses the same ct with a different ac.
     */
    val LIVEPAIHANG = Base.BASEURLV3 + "/?ct=zhibo&ac=paihang"
    val PAIHANGCONFIG = Base.BASEURLV3 + "/?ct=zhibo&ac=paihang_config"
    /**
     * Under ct=zhibo with ac=shoucang. The next line uses ac=myshoucang.
     */
    val LIVEGUANZHU = Base.BASEURLV3 + "/?ct=zhibo&ac=shoucang"
    val LIVESHOUCANGLIST = Base.BASEURLV3 + "/?ct=zhibo&ac=myshoucang"
    /**
     * Last field in the object. It shares ct=zuan with LiveYuE and differs only by ac=wallet.
     */
    val LIVEwallet = Base.BASEURLV3 + "/?ct=zuan&ac=wallet"
}
