/*
 * Holds the app's persisted settings and session values as properties. Each delegates to
 * MMKVUtils, so every read and write goes straight to MMKV with no cached copy, and a value
 * written anywhere is what the next read sees.
 */
package com.elvonex.core.dao

import com.elvonex.core.MMKVUtils

/**
 * Settings and session values, each persisted through MMKV under its own name.
 */
object MMKVConsts {
    /** The logged-in user's id; "" when logged out. */
    var uid: String by MMKVUtils("uid", "")
    /** Sent as member_id. */
    var sub: String by MMKVUtils("sub", "0")
    /**
     * Sent as language with each request; it is "1" until changed.
     */
    var language: String by MMKVUtils("language", "1")
    /** JSON array of IndexTop (the languages offered). */
    var languageConfig: String by MMKVUtils("languageConfig", "[]")
    /** The id of the game whose detail is open. */
    var gid: String by MMKVUtils("gid", "")
    /** true once the base URLs have been set. */
    var hasUrl: Boolean by MMKVUtils("hasUrl", false)
    var liveUid: String by MMKVUtils("liveUid", "")
    var imOpen: Boolean by MMKVUtils("imOpen", false)
    var giftSearch: String by MMKVUtils("giftSearch", "")
    /**
     * The three notice switches and autoUpdate start true; the other flags start false.
     */
    var receiveNotice: Boolean by MMKVUtils("receiveNotice", true)
    var notificationBarNotice: Boolean by MMKVUtils("notificationBarNotice", true)
    var pointNotice: Boolean by MMKVUtils("pointNotice", true)
    var autoUpdate: Boolean by MMKVUtils("autoUpdate", true)
    var saveTraffic: Boolean by MMKVUtils("saveTraffic", false)
    var meIsLight: Boolean by MMKVUtils("meIsLight", false)
    var selectDeleteFile: Boolean by MMKVUtils("selectDeleteFile", false)
    /** JSON array of the RoomGift picked in the gift dialog. */
    var selectGiftList: String by MMKVUtils("selectGiftList", "[]")
}
