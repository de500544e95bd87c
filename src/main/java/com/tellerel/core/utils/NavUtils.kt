/*
 * Routes a tapped navigation item to a screen according to its type code. An item with a non-empty
 * url opens a browser screen, except type 316, which opens the VIP screen. An item without a url
 * is matched against a fixed table of types, and some of those types first require startLogin() to
 * succeed. navClickByLogin adds a login gate for items whose login flag is 1 before handing the
 * item to NavClick.
 */
package com.tellerel.core.utils

import android.content.Context
import android.util.Log

import com.elvonex.core.beans.Nav
import com.elvonex.core.dao.GlobalKeys
import com.tellerel.core.activities.AboutActivity
import com.tellerel.core.activities.AnswerActivity
import com.tellerel.core.activities.BillActivity
import com.tellerel.core.activities.BrowserActivity
import com.tellerel.core.activities.CollectionActivity
import com.tellerel.core.activities.GiftActivity
import com.tellerel.core.activities.MainActivity2
import com.tellerel.core.activities.MyAssets1Activity
import com.tellerel.core.activities.MyCollectActivity
import com.tellerel.core.activities.MyDiscussActivity
import com.tellerel.core.activities.PointsMallActivity
import com.tellerel.core.activities.RankActivity
import com.tellerel.core.activities.RecoverActivity
import com.tellerel.core.activities.SafetyActivity
import com.tellerel.core.activities.ServerActivity
import com.tellerel.core.activities.ShareActivity
import com.tellerel.core.activities.SmallAccountManagerActivity
import com.tellerel.core.activities.TaskCenterActivity
import com.tellerel.core.activities.TiedMoneyActivity
import com.tellerel.core.activities.deal.DealActivity
import com.tellerel.core.activities.settings.SettingsV3Activity
import com.tellerel.core.activities.v3.CouponActivity
import com.tellerel.core.activities.v3.SignActivity
import com.tellerel.core.activities.v3.VipActivity
import com.tellerel.core.activities.v3.VipCentreActivity

fun Context.NavClick(item: Nav) {
    // Logs the name and the type run together with no separator, so name "X" with type 302 gives
    // "NavClick: X302".
    Log.e("TAG", "NavClick: " + item.name + item.type)
    if (item.url.isNotEmpty()) {
        when (item.type) {
            // Only this type passes its type to the browser screen under the TYPE key; other items
            // with a url send just the title and the link.
            346 -> {
                internalStartActivity<BrowserActivity>(
                    GlobalKeys.TITLE to item.name,
                    GlobalKeys.LINK to item.url,
                    "TYPE" to item.type
                )
            }
            // Type 316 reaches the VIP screen only when a url is set; with an empty url it falls
            // through to the assets screen below.
            316 -> {
                VipActivity.start(this)
            }
            else -> {
                internalStartActivity<BrowserActivity>(
                    GlobalKeys.TITLE to item.name,
                    GlobalKeys.LINK to item.url
                )
            }
        }
    } else {
        // Types not listed here do nothing, since this when has no else branch.
        when (item.type) {
            308 -> {
                internalStartActivity<SafetyActivity>()
            }
            306 -> {
                internalStartActivity<SettingsV3Activity>()
            }
            321 -> {
                internalStartActivity<SignActivity>()
            }
            303 -> {
                internalStartActivity<SmallAccountManagerActivity>()
            }
            302 -> {
                internalStartActivity<BillActivity>()
            }
            304 -> {
                internalStartActivity<CollectionActivity>()
            }
            305 -> {
                internalStartActivity<TiedMoneyActivity>()
            }
            310 -> {
                internalStartActivity<RankActivity>()
            }

            // Types 301 and 311 both open the gift screen.
            301 -> {
                internalStartActivity<GiftActivity>()
            }

            312 -> {
                internalStartActivity<ServerActivity>()
            }
            315, 316 -> {
                internalStartActivity<MyAssets1Activity>()
            }
            317 -> {
                internalStartActivity<MyDiscussActivity>()
            }
            318 -> {
                internalStartActivity<AboutActivity>()
            }
            311 -> {
                internalStartActivity<GiftActivity>()
            }
             314 ->{
                 internalStartActivity<CouponActivity>()
            }
            313 -> {
                internalStartActivity<ShareActivity>()
            }

            // Each login-gated type opens its screen only when startLogin() returns true;
            // otherwise this branch starts nothing.
            328 -> {
                if (startLogin()) {
                    internalStartActivity<DealActivity>()
                }
            }
            329 -> {
                if (startLogin()) {
                    internalStartActivity<PointsMallActivity>()
                }
            }

            364 -> {
                // 364 and 365 act only when the context is MainActivity2 and are ignored elsewhere.
                if (this is MainActivity2) {
                    // Type 364 passes 1 to quanzi and type 365 passes 0.
                    quanzi(1)
                }
            }
            365 -> {
                if (this is MainActivity2) {
                    quanzi(0)
                }
            }
            // AnswerActivity and RecoverActivity open through their own start helpers rather than
            // through internalStartActivity.
            331 -> {
                if (startLogin()) {
                    AnswerActivity.start(this)
                }
            }
            332 -> {
                if (startLogin()) {
                    RecoverActivity.start(this)
                }
            }
            333 -> {
                if (startLogin()) {
                    internalStartActivity<TaskCenterActivity>()
                }
            }
            334 -> {
                if (startLogin()) {
                    internalStartActivity<VipCentreActivity>()
                }
            }
            335 -> {
                if (startLogin()) {
                    internalStartActivity<MyCollectActivity>()
                }
            }
        }
    }
}

/**
 * When login equals 1, NavClick runs only if startLogin() returns true, and any other login value
 * skips the gate. Types 328, 329 and 331 to 335 call startLogin() again inside NavClick.
 */
fun Context.navClickByLogin(item: Nav) {
    if (item.login == 1) {
        if (startLogin())
            NavClick(item)
    } else {
        NavClick(item)
    }
}
