// Stand-in for the app's own HTTP backend: the home's recommend page.
package backend

internal fun homeRoutes() {
    /** The recommend page's rows (HomeV3MultiItem), made from the games, the function entries and the categories. */
    on("app/index") {
        fun item(g: Row) = row("gid" to g.s("id"), "name" to g.s("name"), "icon" to g.s("icon"), "content" to g.s("content"))
        fun game(g: Row) = row("id" to g.s("id"), "name" to g.s("name"), "icon" to g.s("icon"))
        val picked = rows("games").sortedByDescending { it.n("tuijianzhishu") * 10000 + it.n("hot") }
        ok(listOf(
            row("type" to 0, "slide" to rows("games").sortedByDescending { it.n("hot") }.take(3).map(::item)),
            row("type" to 1, "gongneng" to rows("gongneng")),
            row("type" to 2, "fenlei" to rows("sorts")),
            row("type" to 3, "tuijian" to picked.map(::game)),
            row("type" to 4, "guanfang" to rows("guanfang").map { game(find("games", it.s("gid"))) }),
            row("type" to 5, "tuijianOther" to item(picked.first()))
        ))
    }
}
