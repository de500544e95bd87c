/*
 * Covers the account screens against BackendStandIn: phone login with an SMS code, user-name
 * registration, the about and safety pages, the small-account manager and the verification dialog.
 * The top-level helpers fill in and tap views by id and read the tvHeader text. row forces a
 * layout pass so that a list row exists before it is tapped. Login and registration end with the
 * activity finishing and MMKVConsts.uid holding the account, which the tests then check against
 * the backend's rows.
 */
package com.tellerel.core.account

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import backend.n
import backend.s
import com.elvonex.core.dao.MMKVConsts
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tellerel.core.R
import com.tellerel.core.activities.AboutActivity
import com.tellerel.core.activities.LoginActivity
import com.tellerel.core.activities.SafetyActivity
import com.tellerel.core.activities.SmallAccountManagerActivity
import com.tellerel.core.activities.VerifiedActivity
import com.tellerel.core.activities.settings.SettingsV3Activity
import com.tellerel.core.dialog.showToVerifyDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import support.items
import support.launch
import support.list
import support.next
import support.toastOf
import support.waitUntil

/**
 * These helpers use !!, so a missing view id fails the test at once instead of doing nothing.
 */
fun Activity.type(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)
fun Activity.click(id: Int) = findViewById<View>(id)!!.performClick()
fun Activity.header() = findViewById<TextView>(R.id.tvHeader)!!.text.toString()

/** The view of row [position], once the list has its rows (the looper runs no layout pass by itself). */
fun RecyclerView.row(position: Int): View {
    // Waits until the adapter holds the row; measuring earlier would lay out an empty list.
    waitUntil { (adapter?.itemCount ?: 0) > position }
    // A fixed exact size of 1080 by 1920 makes the list lay out the children that fit, so rows
    // near the top get view holders; a row beyond that height would still have none.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @Test
    fun phoneLoginSendsTheSmsSessionAndClosesLoggedIn() {
        var posted = false
        // observeForever needs no lifecycle owner, so the flag still catches the login broadcast
        // after the activity finishes.
        LiveEventBus.get<Boolean>("login").observeForever { posted = it }
        val login = launch<LoginActivity>()
        val codes = login.findViewById<Spinner>(R.id.spPhoneCode)!!
        // The dialing codes load asynchronously; the test waits for all three before it types.
        waitUntil { codes.adapter?.count == 3 }
        login.type(R.id.etPhone, "13800000001")
        assertEquals("验证码已发送", toastOf { login.click(R.id.btGetCode) })
        // The code is read back from the sms row that the backend stored when the code was
        // requested, so no fixed code is needed.
        login.type(R.id.etCode, BackendStandIn.rows("sms").single().s("code"))
        login.click(R.id.btLogin)
        waitUntil { login.isFinishing }
        assertEquals("1001", MMKVConsts.uid)
        assertTrue(posted)
    }

    @Test
    fun userNameRegistrationLogsTheNewAccountIn() {
        val login = launch<LoginActivity>()
        login.type(R.id.etUserName, "newplayer")
        login.type(R.id.etUserPwd, "secret1")
        login.type(R.id.etUserPwd2, "secret2")
        assertEquals("两次输入的密码不一致", toastOf { login.click(R.id.btRegister) })
        login.type(R.id.etUserPwd2, "secret1")
        login.click(R.id.btRegister)
        waitUntil { login.isFinishing }
        // Registration must log the new account in under uid 1003 and add a users row with the
        // chosen name.
        assertEquals("1003", MMKVConsts.uid)
        assertEquals("newplayer", BackendStandIn.rows("users").last().s("username"))
    }

    @Test
    fun aboutShowsTheContacts() {
        val about = launch<AboutActivity>()
        waitUntil { about.header().contains("QQ：800000001") }
    }

    @Test
    fun safetyShowsTheMaskedPhoneAndTheEmail() {
        MMKVConsts.uid = "1001"
        val safety = launch<SafetyActivity>()
        // The phone number is expected masked in its middle four digits, while the email shows in
        // full.
        waitUntil { safety.header().contains("138****0001") && safety.header().contains("p1@mail.example") }
    }

    @Test
    fun aSmallAccountBecomesMainAndAnotherIsDeleted() {
        MMKVConsts.uid = "1001"
        val small = launch<SmallAccountManagerActivity>()
        // Makes the second small account the main one; the backend row's main flag turning 1
        // confirms that the request went through.
        small.list().row(1).findViewById<View>(R.id.btMain)!!.performClick()
        waitUntil { BackendStandIn.rows("small")[1].n("main") == 1L }
        // Deleting the main small account is refused with a toast, and its row stays.
        assertEquals("主小号不能删除", toastOf { small.list().row(1).findViewById<View>(R.id.btDel)!!.performClick() })
        small.list().row(0).findViewById<View>(R.id.btDel)!!.performClick()
        // Deleting row 0 leaves two rows, and the backend keeps only ids 2 and 3.
        waitUntil { small.list().items.size == 2 }
        assertEquals(listOf("2", "3"), BackendStandIn.rows("small").map { it.s("id") })
    }

    @Test
    fun theVerifyDialogLeadsToVerification() {
        val activity = launch<SettingsV3Activity>()
        activity.showToVerifyDialog()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.btGet)!!.performClick()
        // The dialog's button dismisses it before starting VerifiedActivity.
        assertFalse(dialog.isShowing)
        assertEquals(VerifiedActivity::class.java.name, activity.next())
    }
}
