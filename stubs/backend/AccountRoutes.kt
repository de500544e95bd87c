// Stand-in for the app's own HTTP backend: app settings, accounts, user centre, messages, small accounts.
package backend

import kotlin.random.Random

internal fun accountRoutes() {
    on("app/get_member") { ok(q("member_id").takeIf { it.isNotEmpty() && it != "0" } ?: conf("member")) }
    on("app/country_num") { ok(rows("phone_codes")) }
    on("app/welcome") { ok(conf("launch")) }
    on("app/contact") { ok(conf("about")) }
    on("app/config", "app2022/index_config") { ok(conf("app")) }
    on("app/isupdate") {
        val version = q("versionCode").toLongOrNull() ?: throw Fail("缺少版本号")
        @Suppress("UNCHECKED_CAST") val update = conf("update") as Row
        check(version < update.n("version_code"), "当前已是最新版本")
        ok(update)
    }
    on("app/upload", "app2021/upload") {
        user()
        val file = file("image") ?: throw Fail("请选择要上传的文件")
        val name = "${BackendStandIn.files.size + 1}_${file.name.substringAfterLast('/')}"
        BackendStandIn.files[name] = file.bytes
        ok(base + "uploads/" + name, "上传成功")
    }

    on("app/mobile_code") { ok(row("sessionid" to sms(q("mobile", "phone"))), "验证码已发送") }
    on("app/email_code") {
        val email = q("email").ifEmpty { user().s("email") }
        check(email.contains('@'), "请先绑定邮箱")
        ok(sms(email), "验证码已发送")
    }
    on("app/bind_code") { ok(sms(q("mobile", "phone").ifEmpty { user().s("mobile") }), "验证码已发送") }
    on("app/phone_login") {
        val phone = q("mobile", "phone")
        val pwd = q("pwd", "password")
        val sms = rows("sms").find { it.s("id") == q("sessionid") } ?: throw Fail("请先获取验证码")
        check(sms.s("to") == phone && sms.s("code") == q("code"), "验证码错误")
        var u = rows("users").find { it.s("mobile") == phone }
        check(pwd.isEmpty() && u != null || pwd.length >= 6, "密码至少6位")
        if (u == null) u = newUser("u$phone", pwd, phone, "", q("share"))
        else if (pwd.isNotEmpty()) u["pwd"] = pwd
        rows("sms").remove(sms)
        ok(u.s("uid"), "登录成功")
    }
    on("app/username_reg") {
        val name = q("username")
        val pwd = q("pwd", "password")
        check(Regex("[A-Za-z0-9\u4e00-\u9fa5]{4,}").matches(name), "用户名最短4位，只能是英文与数字")
        check(pwd.length >= 6, "密码至少6位")
        check(rows("users").none { it.s("username") == name }, "用户名已存在")
        ok(newUser(name, pwd, q("moblie", "mobile"), q("email"), q("share")).s("uid"), "注册成功")
    }

    on("app/account", "app2022/account") {
        val u = user()
        val uid = u.s("uid")
        ok(u.copy {
            remove("pwd")
            put("lists", rows("center_lists"))
            put("message", rows("messages").count { it.s("uid") == uid && it.n("read") == 0L })
            put("gift", rows("mylb").count { it.s("uid") == uid })
            put("coupon", rows("mycoupon").count { it.s("uid") == uid })
        })
    }
    on("app/anquan") {
        val u = user()
        ok(row("username" to u.s("username"), "mobile" to u.s("mobile").replace(Regex("(\\d{3})\\d{4}(\\d+)"), "$1****$2"),
            "email" to u.s("email"), "is_mobile" to if (u.s("mobile").isEmpty()) 0 else 1, "is_email" to if (u.s("email").isEmpty()) 0 else 1))
    }
    on("app/myassets") {
        val u = user()
        ok(row("points" to u.n("points"), "coin" to u.n("coin"), "vip" to u.n("vip"),
            "coupon" to rows("mycoupon").count { it.s("uid") == u.s("uid") && it.n("status") == 0L },
            "gift" to rows("mylb").count { it.s("uid") == u.s("uid") }))
    }
    on("app/point") {
        val u = user()
        paged(rows("pointlog").filter { it.s("uid") == u.s("uid") }.reversed(), p).apply { put("coin", u.n("points")) }
    }
    on("app/choujiang_log") { ok(own("choujiang")) }
    on("app/address_edit") {
        val a = find("address", q("id"), "地址不存在")
        check(a.s("uid") == uid(), "地址不存在")
        check(q("value").isNotBlank(), "请输入收货地址")
        a["address"] = q("value")
        ok(a, "修改成功")
    }

    on("app/new_message") { val uid = uid(); ok(rows("messages").count { it.s("uid") == uid && it.n("read") == 0L }) }
    on("app/message") { paged(own("messages").reversed(), p) }
    on("app/message_read") { mine("messages")["read"] = 1; ok(message = "已读") }
    on("app/message_del") { rows("messages").remove(mine("messages")); ok(message = "删除成功") }

    on("app/small_search") {
        val uid = uid()
        ok(rows("small").filter { it.s("uid") == uid }.groupBy { it.s("gid") }.map { (gid, list) ->
            val game = find("games", gid)
            row("gid" to gid, "name" to game.s("name"), "icon" to game.s("icon"), "list" to list)
        })
    }
    on("app/small_login") {
        val small = mine("small")
        rows("small").filter { it.s("uid") == small.s("uid") && it.s("gid") == small.s("gid") }.forEach { it["main"] = 0 }
        small["main"] = 1
        ok(small, "已切换为主小号")
    }
    on("app/small_del") {
        val small = mine("small")
        check(small.n("main") == 0L, "主小号不能删除")
        rows("small").remove(small)
        ok(message = "删除成功")
    }

    on("app/fuli") { ok(rows("nav")) }
    on("app/huodong") { ok(rows("huodong")) }
}

/** The signed-in user's rows of [kind]. */
fun Call.own(kind: String): List<Row> {
    val uid = uid()
    return rows(kind).filter { it.s("uid") == uid }
}

/** The user's own row of [kind] named by the id parameter. */
fun Call.mine(kind: String): Row {
    val r = find(kind, q("id"), "内容不存在")
    check(r.s("uid") == uid(), "内容不存在")
    return r
}

/** Keeps a verification code for [to] (a phone or an email) and returns the session id that checks it. */
fun sms(to: String): String {
    check(Regex("\\d{11}").matches(to) || to.contains('@'), "请输入正确的手机号")
    val code = Random.nextInt(1000, 10000).toString()
    return add("sms", "to" to to, "code" to code).s("id")
}

fun newUser(name: String, pwd: String, mobile: String, email: String, share: String): Row {
    val uid = ((rows("users").maxOfOrNull { it.n("uid") } ?: 1000) + 1).toString()
    val inviter = rows("users").find { share.isNotEmpty() && it.s("invite_code") == share }
    inviter?.let { points(it, 50, "邀请好友") }
    return row("uid" to uid, "username" to name, "pwd" to pwd, "mobile" to mobile, "email" to email,
        "pet_name" to name, "face" to "", "points" to 0L, "coin" to 0L, "vip" to 0L, "vip_end" to "", "bu_num" to 0L,
        "invite_code" to "I$uid", "inviter" to (inviter?.s("invite_code") ?: ""), "reg_time" to now())
        .also { rows("users").add(it) }
}
