// Stand-in for the app's own HTTP backend: check-in, tasks, points mall, coupons, invites, bills, collections,
// account trade, VIP.
package backend

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.random.Random

internal fun wealRoutes() {
    on("app/my_sign") {
        val u = user()
        val cal = Calendar.getInstance()
        val month = now("yyyy-MM")
        val days = (1..cal.getActualMaximum(Calendar.DAY_OF_MONTH)).map { d ->
            val day = "$month-%02d".format(d)
            row("t" to d, "sign" to if (signed(u, day)) "1" else "0", "time" to SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(day)!!.time / 1000)
        }
        ok(row("my" to row("charge_points" to u.s("points"), "serial" to serial(u), "huiyuan" to u.n("vip"), "bu_num" to u.n("bu_num"),
            "count" to days.count { it["sign"] == "1" }.toString()),
            "top" to conf("sign_top"), "month" to cal.get(Calendar.MONTH) + 1, "year" to cal.get(Calendar.YEAR), "list" to days))
    }
    on("app/sign") {
        val u = user()
        check(mark("sign/${u.s("uid")}/${today()}"), "今日已签到")
        val reward = (conf("sign_reward") as Number).toLong() + minOf(serial(u) - 1, 6)
        points(u, reward, "每日签到")
        act(u.s("uid"), "sign")
        "签到成功，获得${reward}积分".let { ok(it, it) }
    }
    on("app/bu_sign") {
        val u = user()
        check(u.n("vip") == 1L, "开通会员后可补签")
        check(u.n("bu_num") > 0, "补签次数已用完")
        val day = q("time").let { t -> t.toLongOrNull()?.let { now(it) } ?: t }
        check(Regex("\\d{4}-\\d{2}-\\d{2}").matches(day) && day < today(), "只能补签今天以前的日期")
        check(mark("sign/${u.s("uid")}/$day"), "该日已签到")
        u["bu_num"] = u.n("bu_num") - 1
        ok(message = "补签成功")
    }
    on("app/sign_content") { ok(conf("sign_rule")) }

    on("app/dayrenwu") { val uid = uid(); ok(rows("tasks").filter { it.s("kind") == "day" }.map { task(it, uid) }) }
    on("app/xsrenwu") { val uid = uid(); ok(rows("tasks").filter { it.s("kind") == "new" }.map { task(it, uid) }) }
    on("app/renwu") {
        val u = user()
        val tasks = rows("tasks").map { task(it, u.s("uid")) }
        ok(row("points" to u.n("points"), "done" to tasks.count { it.n("status") == 2L }, "total" to tasks.size, "list" to tasks))
    }
    on("app/take_jiangli") {
        val u = user()
        val t = find("tasks", q("type"), "任务不存在", "type")
        val period = if (t.s("kind") == "day") today() else "ever"
        check(marked("act/${u.s("uid")}/$period/${t.s("type")}"), "任务未完成")
        check(mark("task/${t.s("id")}/${u.s("uid")}/$period"), "奖励已领取")
        points(u, t.n("point"), "任务奖励：" + t.s("title"))
        ok(message = "领取成功")
    }

    on("app/mall") { paged(rows("mall"), p, conf("mall_title").toString()) }
    on("app/mall_info") { ok(find("mall", q("id"), "商品不存在")) }
    on("app/mall_query") {
        val u = user()
        val m = find("mall", q("id"), "商品不存在")
        check(m.n("stock") > 0, "商品已售罄")
        check(u.n("points") >= m.n("price"), "积分不足")
        ok(message = "可以兑换")
    }
    on("app/mall_order") { paged(own("orders").reversed(), p) }

    on("app/coupons") { val uid = q("uid"); paged(rows("coupons").filter { it.n("vip") == 0L }.map { coupon(it, uid) }, p) }
    on("app/get_coupons") {
        val u = user()
        val c = find("coupons", q("id"), "优惠券不存在")
        check(c.n("vip") == 0L || u.n("vip") == 1L, "开通VIP后可领取")
        check(rows("mycoupon").none { it.s("uid") == u.s("uid") && it.s("coupon_id") == c.s("id") }, "您已领取过该优惠券")
        check(c.n("remain") > 0, "优惠券已领完")
        c["remain"] = c.n("remain") - 1
        add("mycoupon", "uid" to u.s("uid"), "coupon_id" to c.s("id"), "name" to c.s("name"), "money" to c.s("money"),
            "condition" to c.s("condition"), "end_time" to c.s("end_time"), "status" to 0L)
        ok(message = "领取成功")
    }
    on("app/mycoupon") { val uid = uid(); paged(rows("mycoupon").filter { it.s("uid") == uid && it.n("status") == int("type").toLong() }.reversed(), p) }

    on("app/invite") {
        val u = user()
        ok(row("note" to conf("invite_note"), "invite_code" to u.s("invite_code"), "link" to base + "?ct=app&ac=reg&share=" + u.s("invite_code"),
            "num" to rows("users").count { it.s("inviter") == u.s("invite_code") }))
    }
    on("app/invite_record") {
        val code = user().s("invite_code")
        paged(rows("users").filter { it.s("inviter") == code && (int("type") != 1 || it.s("reg_time").startsWith(now("yyyy-MM"))) }
            .map { row("uid" to it.s("uid"), "pet_name" to it.s("pet_name"), "face" to it.s("face"), "time" to it.s("reg_time")) }, p)
    }

    on("app/myorder") { paged(own("bills").reversed(), p) }
    on("app/mybind") { paged(own("bind"), p) }
    on("app/mycollect") {
        val uid = uid()
        paged(BackendStandIn.marks.filter { it.startsWith("shoucang/") && it.endsWith("/$uid") }.sorted().mapNotNull { m ->
            val (type, id) = m.split('/').let { it[1] to it[2] }
            rows("games").find { it.s("id") == id }?.let { row("id" to id, "name" to it.s("name"), "icon" to it.s("icon"), "type" to type.toLong()) }
        }, p)
    }
    on("app/trade_my") { paged(own("deals").reversed(), p) }
    on("app/trade_info") { ok(find("deals", q("id"), "商品不存在")) }
    on("app/trade_add") {
        val u = user()
        val min = ((conf("trade") as Row)["min_money"] as Number).toDouble()
        check(q("name").isNotBlank() && q("sname").isNotBlank(), "请填写游戏和区服")
        check((q("money").toDoubleOrNull() ?: 0.0) >= min, "售价不能低于${min.toInt()}元")
        add("deals", "uid" to u.s("uid"), "name" to q("name"), "sname" to q("sname"), "create_time" to now(), "money" to q("money"),
            "pay_money" to "0", "imgs" to ArrayList<String>(), "icon" to "", "system" to 1L, "top" to 0L)
        ok(message = "发布成功")
    }

    on("vip/") { val u = user(); ok(row("vip" to u.n("vip"), "vip_end" to u.s("vip_end"), "pet_name" to u.s("pet_name"), "face" to u.s("face"), "list" to conf("vip_prices"), "quanyi" to rows("quanyi"))) }
    on("vip/quanyi") { ok(find("quanyi", q("type"), "权益不存在", "type")) }
    on("vip/fuli") {
        val u = user()
        ok(row("vip" to u.n("vip"), "vip_end" to u.s("vip_end"), "pet_name" to u.s("pet_name"), "face" to u.s("face"),
            "gift" to rows("vipgift").size, "coupon" to rows("coupons").count { it.n("vip") == 1L }))
    }
    on("vip/fuli_info") {
        val uid = q("uid")
        when (val type = int("type")) {
            3 -> paged(keyword(rows("coupons").filter { it.n("vip") == 1L }).map { coupon(it, uid) }, p)
            0 -> paged(keyword(rows("games")).mapNotNull { g ->
                vipGifts(0, uid).filter { it.s("gid") == g.s("id") }.takeIf { it.isNotEmpty() }
                    ?.let { row("gid" to g.s("id"), "name" to g.s("name"), "icon" to g.s("icon"), "list" to it) }
            }, p)
            else -> ok(vipGifts(type, uid))
        }
    }
    on("vip/fuli_get") {
        val u = user()
        if (u.n("vip") != 1L) throw Fail("开通VIP后可领取", 2)
        val gift = find("vipgift", q("id"), "福利不存在")
        check(rows("mylb").none { it.s("uid") == u.s("uid") && it.s("vipgift_id") == gift.s("id") }, "您已领取过该福利")
        check(gift.n("remain") > 0, "福利已领完")
        gift["remain"] = gift.n("remain") - 1
        val code = "V${gift.s("id")}" + List(8) { Random.nextInt(10) }.joinToString("")
        add("mylb", "uid" to u.s("uid"), "vipgift_id" to gift.s("id"), "type" to 2L, "name" to gift.s("name"),
            "game" to find("games", gift.s("gid")).s("name"), "code" to code, "time" to now())
        ok(code, "领取成功")
    }
}

fun now(stamp: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(stamp * if (stamp < 1e11) 1000 else 1)

fun signed(u: Row, day: String) = marked("sign/${u.s("uid")}/$day")

/** Days signed in a row up to today (or up to yesterday while today is not signed yet). */
fun serial(u: Row): Int {
    val cal = Calendar.getInstance()
    if (!signed(u, today())) cal.add(Calendar.DAY_OF_MONTH, -1)
    var n = 0
    while (signed(u, now(cal.timeInMillis))) { n++; cal.add(Calendar.DAY_OF_MONTH, -1) }
    return n
}

/** A task with its status for the user: 0 open, 1 done, 2 reward taken. */
fun task(t: Row, uid: String): Row {
    val period = if (t.s("kind") == "day") today() else "ever"
    return t.copy {
        put("status", when {
            marked("task/${t.s("id")}/$uid/$period") -> 2
            marked("act/$uid/$period/${t.s("type")}") -> 1
            else -> 0
        })
    }
}

fun coupon(c: Row, uid: String) = c.copy { put("status", if (rows("mycoupon").any { it.s("uid") == uid && it.s("coupon_id") == c.s("id") }) 1 else 0) }

fun vipGifts(type: Int, uid: String) = rows("vipgift").filter { it.n("type") == type.toLong() }.map { gift ->
    gift.copy { put("status", if (rows("mylb").any { it.s("uid") == uid && it.s("vipgift_id") == gift.s("id") }) 1 else 0) }
}
