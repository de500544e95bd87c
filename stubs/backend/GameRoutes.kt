// Stand-in for the app's own HTTP backend: games, rankings, comments, gifts, reservations, search, trade, news.
package backend

import kotlin.random.Random

internal fun gameRoutes() {
    on("app/game_info1", "app/game_info") { ok(gameView(theGame())) }
    on("app2021/gameinfo_content", "app2021/gameinfo_top") { val g = gameView(theGame()); g.copy { putAll(ok(g)) } }
    on("app/game_info3") { val gid = theGame().s("id"); ok(pageOf(rows("deals").filter { it.s("gid") == gid }, p).apply { put("deals", remove("list")) }) }
    on("app/game_info2") { val gid = theGame().s("id"); ok(pageOf(rows("servers").filter { it.s("gid") == gid }, p)) }
    on("app/kf") {
        paged(rows("servers").sortedByDescending { it.s("time") }.map { server ->
            server.copy { find("games", server.s("gid")).let { g -> put("gname", g.s("name")); put("icon", g.s("icon")) } }
        }, p)
    }
    on("app/fenlei") { ok(rows("sorts")) }
    on("app/fenlei_game") { paged(byClass(int("type")).map { gameView(it) }, p) }
    on("app/paihang") {
        val order: (Row) -> Long = when (int("t")) { 1 -> { g -> g.n("down") }; 2 -> { g -> (g.s("point").toDouble() * 10).toLong() }; 3 -> { g -> g.n("id") }; else -> { g -> g.n("hot") } }
        paged(byClass(int("type")).sortedByDescending(order).map { gameView(it) }, p)
    }
    on("app/hot_so") { ok(rows("hot").sortedByDescending { it.n("n") }.map { it.s("keyword") }.chunked(BackendStandIn.PAGE)) }
    on("app/search_info") {
        val k = q("keyword").trim()
        check(k.isNotEmpty(), "请输入搜索关键词")
        rows("hot").find { it.s("keyword") == k }?.let { it["n"] = it.n("n") + 1 } ?: rows("hot").add(row("keyword" to k, "n" to 1L))
        ok(keyword(rows("games")).map { gameView(it) })
    }

    on("app/game_lb") { val g = theGame(); ok(gameView(g).copy { put("list", giftsOf(g.s("id"), q("uid"))) }) }
    // The gift centre and the trade list reply with the next page to ask for as their p.
    on("app/lb") {
        val withGifts = rows("gifts").map { it.s("gid") }.toSet()
        paged(keyword(byClass(int("type"))).filter { it.s("id") in withGifts }.map { g ->
            gameView(g).copy { put("list", giftsOf(g.s("id"), q("uid"))) }
        }, p).apply { put("p", p + 1) }
    }
    on("app/get_lb") {
        val u = user()
        val gift = find("gifts", q("id"), "礼包不存在")
        check(rows("mylb").none { it.s("uid") == u.s("uid") && it.s("gift_id") == gift.s("id") }, "您已领取过该礼包")
        check(gift.n("remain") > 0, "礼包已领完")
        gift["remain"] = gift.n("remain") - 1
        val code = "G${gift.s("id")}" + List(8) { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"[Random.nextInt(32)] }.joinToString("")
        add("mylb", "uid" to u.s("uid"), "gift_id" to gift.s("id"), "type" to 1L, "name" to gift.s("name"),
            "game" to find("games", gift.s("gid")).s("name"), "code" to code, "time" to now())
        ok(code, "领取成功")
    }
    on("app/mylb") { val uid = uid(); paged(rows("mylb").filter { it.s("uid") == uid && (int("type") == 0 || it.n("type") == int("type").toLong()) }.reversed(), p) }
    on("app/mylb_del") { rows("mylb").remove(mine("mylb")); ok(message = "删除成功") }

    // This list replies with the next page to ask for as its p (the game-detail discussions page on it).
    on("app/game_pinglun") { val gid = theGame().s("id"); paged(comments { it.s("gid") == gid && it.s("pid") == "0" }, p).apply { put("p", p + 1) } }
    on("app2021/gameinfo_pllist") { val gid = theGame().s("id"); ok(comments { it.s("gid") == gid && it.s("pid") == "0" }) }
    on("app2021/gameinfo_pllistson") {
        val parent = find("pinglun", q("pid").takeIf { it.isNotEmpty() && it != "0" } ?: q("id"), "评论不存在").s("id")
        ok(comments { it.s("pid") == parent })
    }
    on("app/add_pinglun", "app2021/gameinfo_pinglun") {
        val u = user()
        val g = theGame()
        check(q("content").isNotBlank(), "评论内容不能为空")
        val pid = q("pid").ifEmpty { "0" }
        if (pid != "0") find("pinglun", pid, "回复的评论不存在")
        add("pinglun", "gid" to g.s("id"), "pid" to pid, "ppid" to q("ppid").ifEmpty { "0" }, "uid" to u.s("uid"),
            "pet_name" to u.s("pet_name"), "face" to u.s("face"), "content" to q("content"), "point" to q("point"),
            "images" to q("images").trim('[', ']').split(',').map { it.trim() }.filter { it.isNotEmpty() && it != "null" },
            "video" to q("video").takeIf { it != "null" }.orEmpty(), "zan" to 0L, "time" to now())
        act(u.s("uid"), "pinglun")
        ok(message = "评论成功")
    }
    on("app/pinglun_zan", "app2021/pinglun_zan") {
        ok(message = if (like("pinglun", find("pinglun", q("id"), "评论不存在"), uid())) "点赞成功" else "已取消点赞")
    }
    on("app2021/dell_pinglun", "app/mypinglun_del") {
        val c = mine("pinglun")
        rows("pinglun").removeAll { it === c || it.s("pid") == c.s("id") }
        ok(message = "删除成功")
    }
    on("app/mypinglun") {
        val uid = uid()
        paged(comments { it.s("uid") == uid }.map { it.copy { put("name", find("games", s("gid")).s("name")) } }, p)
    }

    on("app/yuyue") { val uid = q("uid"); ok(rows("games").filter { it.s("yuyue_time").isNotEmpty() }.map { gameView(it, uid) }) }
    on("app/yuyue_add") {
        val uid = uid()
        val g = find("games", q("id"), "游戏不存在")
        check(g.s("yuyue_time").isNotEmpty(), "该游戏不可预约")
        check(mark("yuyue/${g.s("id")}/$uid"), "您已预约过该游戏")
        g["num"] = g.n("num") + 1
        act(uid, "yuyue")
        ok(message = "预约成功")
    }
    on("app/shoucang_del") {
        check(BackendStandIn.marks.remove("shoucang/${int("type")}/${q("id")}/${uid()}"), "尚未收藏")
        ok(message = "已取消收藏")
    }

    on("app/trade") {
        val list = keyword(rows("deals")).filter { int("system") == 0 || it.n("system") == int("system").toLong() }
        val sorted = when (int("sort")) {
            1 -> list.sortedBy { it.s("money").toDouble() }
            2 -> list.sortedByDescending { it.s("money").toDouble() }
            else -> list.sortedByDescending { it.s("create_time") }
        }
        ok(pageOf(sorted, p).apply { put("p", p + 1); put("top", rows("deals").filter { it.n("top") == 1L }) })
    }
    on("app/trade_config") { ok(conf("trade")) }
    on("app2022/news") { paged(rows("news").filter { int("type") == 0 || it.n("type") == int("type").toLong() }, p) }
    on("aznews/info") {
        val news = find("news", q("id"), "资讯不存在")
        Html("<html><head><meta charset=\"utf-8\"><title>${news.s("title")}</title></head><body><h3>${news.s("title")}</h3>" +
            "<p>${news.s("time")}</p><p>${news.s("content")}</p></body></html>")
    }
}

/** The game named by gid (or id). */
fun Call.theGame() = find("games", q("gid", "id"), "游戏不存在")

fun Call.byClass(type: Int) = rows("games").filter { type == 0 || it.s("classid") == type.toString() }

/** A game as replies show it, with the caller's reservation and collection state. */
fun Call.gameView(g: Row, uid: String = q("uid")) = g.copy {
    put("gameId", g.s("id"))
    put("is_yuyue", marked("yuyue/${g.s("id")}/$uid"))
    put("is_shoucang", if (marked("shoucang/0/${g.s("id")}/$uid")) 1 else 0)
}

fun giftsOf(gid: String, uid: String) = rows("gifts").filter { it.s("gid") == gid }.map { gift ->
    gift.copy {
        put("bfb", if (gift.n("total") == 0L) 0 else gift.n("remain") * 100 / gift.n("total"))
        put("status", if (rows("mylb").any { it.s("uid") == uid && it.s("gift_id") == gift.s("id") }) 1 else 0)
    }
}

/** Game comments that match, newest first, with the caller's like state. */
fun Call.comments(filter: (Row) -> Boolean) = rows("pinglun").filter(filter).reversed().map { c ->
    c.copy {
        put("is_zan", if (marked("zan/pinglun/${c.s("id")}/${q("uid")}")) 1 else 0)
        put("num", rows("pinglun").count { it.s("pid") == c.s("id") })
        put("child", rows("pinglun").filter { it.s("pid") == c.s("id") }.takeLast(2).reversed())
    }
}

/** A page of [list] as an object holding list, p and max_p (trade and game-detail pages). */
fun pageOf(list: List<Row>, p: Int): Row = paged(list, p).let { row("list" to it["data"], "p" to it["p"], "max_p" to it["max_p"]) }
