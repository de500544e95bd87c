// Stand-in for the app's own HTTP backend: circle posts and comments, group chats, live rooms, room gifts, videos.
package backend

internal fun communityRoutes() {
    on("dongtai/") { paged(rows("dongtai").reversed().map { post(it) }, p) }
    on("dongtai/info") { ok(post(find("dongtai", q("id"), "动态不存在"))) }
    on("dongtai/games") { ok(rows("games").map { gameView(it) }) }
    on("dongtai/add") {
        val u = user()
        val imgs = q("imgs").split(',').map { it.trim() }.filter { it.isNotEmpty() && it != "null" }
        val video = q("video").takeIf { it != "null" }.orEmpty()
        check(q("content").isNotBlank() || imgs.isNotEmpty() || video.isNotEmpty(), "请输入动态内容")
        val d = add("dongtai", "uid" to u.s("uid"), "pet_name" to u.s("pet_name"), "face" to u.s("face"),
            "content" to q("content"), "img" to imgs, "video" to video, "zan" to 0L, "color" to listOf<String>(), "time" to now())
        act(u.s("uid"), "dongtai")
        ok(d.s("id"), "发布成功")
    }
    on("dongtai/zan") {
        val kind = if (q("type") == "1") "dtpl" else "dongtai"
        ok(message = if (like(kind, find(kind, q("id"), "内容不存在"), uid())) "点赞成功" else "已取消点赞")
    }
    on("dongtai/pinglun") {
        val id = find("dongtai", q("id"), "动态不存在").s("id")
        ok(rows("dtpl").filter { it.s("dongtai_id") == id && ref(it.s("pid")).isEmpty() }.map { commentView(it, true) })
    }
    on("dongtai/zipinglun") {
        val id = find("dtpl", q("id"), "评论不存在").s("id")
        ok(rows("dtpl").filter { it.s("pid") == id }.map { commentView(it, false) })
    }
    on("dongtai/pinglun_add") {
        val u = user()
        val d = find("dongtai", q("dongtai_id"), "动态不存在")
        check(q("content").isNotBlank(), "评论内容不能为空")
        val pid = ref(q("pid")).also { if (it.isNotEmpty()) find("dtpl", it, "回复的评论不存在") }
        val ppid = ref(q("ppid")).also { if (it.isNotEmpty()) find("dtpl", it, "回复的评论不存在") }
        add("dtpl", "dongtai_id" to d.s("id"), "pid" to pid, "ppid" to ppid, "uid" to u.s("uid"), "pet_name" to u.s("pet_name"),
            "face" to u.s("face"), "content" to q("content"), "zan" to 0L, "color" to listOf<String>(), "time" to now())
        act(u.s("uid"), "pinglun")
        ok(message = "评论成功")
    }

    on("dongtai/qun") { val uid = q("uid"); ok(rows("qun").map { qun -> qun.copy { if (!joined(qun, uid)) put("url", ""); put("join", if (joined(qun, uid)) 1 else 0) } }) }
    on("app/qun_add") {
        val qun = find("qun", q("id"), "群聊不存在")
        check(mark("qun/${qun.s("id")}/${uid()}"), "您已加入该群聊")
        qun["num"] = qun.n("num") + 1
        ok(qun.s("url"), "加入成功")
    }

    on("zhibo/") { paged(rows("zhibo").filter { room -> q("keyword").let { it.isEmpty() || room.s("title").contains(it) || room.s("nickname").contains(it) } }, p) }
    on("zhibo/info") {
        val room = room(q("room_id"))
        ok(room.copy {
            put("is_guanzhu", if (marked("guanzhu/${room.s("room_id")}/${q("uid")}")) 1 else 0)
            put("game", rows("games").find { it.s("id") == room.s("gid") }?.let { gameView(it) })
        })
    }
    on("zhibo/config") { ok(conf("live")) }
    on("zhibo/login") { val uid = uid(); ok(row("live_uid" to "live_$uid", "live_sign" to "sig_$uid").apply { @Suppress("UNCHECKED_CAST") putAll(conf("live") as Row) }) }
    on("zhibo/paihang_config") { ok(rows("paihang_config")) }
    on("zhibo/paihang") {
        val id = room(q("rooms_id")).s("room_id")
        val logs = rows("giftlog").filter { it.s("room_id") == id && (int("type") != 1 || it.s("day") == today()) }
        ok(logs.groupBy { it.s("uid") }.map { (uid, userLogs) -> row("uid" to uid, "pet_name" to userLogs[0].s("pet_name"), "face" to userLogs[0].s("face"), "coin" to userLogs.sumOf { it.n("coin") }) }
            .sortedByDescending { it.n("coin") }.mapIndexed { i, r -> r.copy { put("rank", i + 1) } })
    }
    on("zhibo/shoucang") {
        val id = room(q("rooms_id")).s("room_id")
        ok(message = if (toggle("guanzhu/$id/${uid()}")) "订阅成功" else "已取消订阅")
    }
    on("zhibo/myshoucang") { val uid = uid(); ok(rows("zhibo").filter { marked("guanzhu/${it.s("room_id")}/$uid") }) }

    on("gift/") {
        room(q("room_id"))
        ok(rows("roomgift").groupBy { it.n("type") }.map { (type, list) -> row("title" to list[0].s("tab"), "type" to type, "list" to list) })
    }
    on("gift/give") {
        val u = user()
        val id = room(q("room_id")).s("room_id")
        val gift = find("roomgift", q("id"), "礼物不存在")
        val to = q("uids").split(',').filter { it.isNotBlank() }
        check(to.isNotEmpty(), "请选择赠送对象")
        check(int("num") > 0, "请选择赠送数量")
        val cost = gift.n("price") * int("num") * to.size
        check(u.n("coin") >= cost, "钻石余额不足")
        u["coin"] = u.n("coin") - cost
        add("giftlog", "room_id" to id, "uid" to u.s("uid"), "pet_name" to u.s("pet_name"), "face" to u.s("face"),
            "to" to to, "gift" to gift.s("id"), "coin" to cost, "day" to today())
        act(u.s("uid"), "gift")
        ok(message = "赠送成功")
    }
    on("zuan/zuan") { val u = user(); ok(row("coin" to u.n("coin"), "url" to base + "api/app/v3/?ct=zuan&ac=pay&uid=" + u.s("uid"))) }
    on("zuan/wallet") {
        val u = user()
        @Suppress("UNCHECKED_CAST")
        val got = rows("giftlog").filter { "live_${u.s("uid")}" in (it["to"] as List<Any?>) }.sumOf { it.n("coin") }
        ok(row("zuan" to u.n("coin"), "shouyi" to got))
    }

    on("app/video") {
        val uid = q("uid")
        paged(rows("videos").filter { int("type") != 1 || marked("follow/${it.s("uid")}/$uid") }.reversed().map { v ->
            v.copy {
                put("is_zan", if (marked("zan/videos/${v.s("id")}/$uid")) 1 else 0)
                put("is_guanzhu", if (marked("follow/${v.s("uid")}/$uid")) 1 else 0)
                put("pinglun", rows("vpl").count { it.s("vid") == v.s("id") })
            }
        }, p)
    }
    on("app/video_zan") { ok(message = if (like("videos", find("videos", q("id"), "视频不存在"), uid())) "点赞成功" else "已取消点赞") }
    on("app/video_pinglun_zan") { ok(message = if (like("vpl", find("vpl", q("id"), "评论不存在"), uid())) "点赞成功" else "已取消点赞") }
    on("app/video_pinglun") {
        val id = find("videos", q("id"), "视频不存在").s("id")
        ok(rows("vpl").filter { it.s("vid") == id }.reversed().map { it.copy { put("is_zan", if (marked("zan/vpl/${it.s("id")}/${q("uid")}")) 1 else 0) } })
    }
    on("app/video_pinglun_add") {
        val u = user()
        val v = find("videos", q("id"), "视频不存在")
        check(q("content").isNotBlank(), "评论内容不能为空")
        add("vpl", "vid" to v.s("id"), "uid" to u.s("uid"), "pet_name" to u.s("pet_name"), "face" to u.s("face"),
            "content" to q("content"), "point" to q("point"), "zan" to 0L, "time" to now())
        act(u.s("uid"), "pinglun")
        ok(message = "评论成功")
    }
    on("app/video_guanzhu") {
        val uid = uid()
        val author = q("id")
        check(rows("videos").any { it.s("uid") == author }, "用户不存在")
        check(author != uid, "不能关注自己")
        if (q("type") == "1") {
            check(BackendStandIn.marks.remove("follow/$author/$uid"), "尚未关注")
            ok(message = "已取消关注")
        } else {
            check(mark("follow/$author/$uid"), "已关注")
            ok(message = "关注成功")
        }
    }
}

/** An optional reference parameter: "", "0" and "null" all mean none. */
fun ref(v: String) = v.takeUnless { it == "0" || it == "null" }.orEmpty()

fun joined(qun: Row, uid: String) = marked("qun/${qun.s("id")}/$uid")

fun room(id: String) = find("zhibo", id, "直播间不存在", "room_id")

/** A circle post with its comment count and the caller's like state. */
fun Call.post(d: Row) = d.copy {
    val n = rows("dtpl").count { it.s("dongtai_id") == d.s("id") }
    put("is_zan", if (marked("zan/dongtai/${d.s("id")}/${q("uid")}")) 1 else 0)
    put("data_num", n)
    put("pinglun", n.toString())
    put("huifu", "")
}

/** A post comment with its replies (the first three when [withReplies]) and whom it answers. */
fun Call.commentView(c: Row, withReplies: Boolean): Row = c.copy {
    val replies = rows("dtpl").filter { it.s("pid") == c.s("id") }
    put("is_zan", if (marked("zan/dtpl/${c.s("id")}/${q("uid")}")) 1 else 0)
    put("data_num", replies.size)
    put("pinglun", replies.size.toString())
    put("data", if (withReplies) replies.take(3).map { commentView(it, false) } else null)
    put("huifu", rows("dtpl").find { it.s("id") == ref(c.s("ppid")) }?.s("pet_name") ?: "")
}
