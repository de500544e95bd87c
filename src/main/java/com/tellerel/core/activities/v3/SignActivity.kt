/*
 * Shows a monthly check-in screen and lets the user sign in for today or make up a missed day.
 * Each onResume calls initData, which fetches the sign info, fills the header views and builds a
 * 7-column grid of days. Tapping the sign button, the rule dialog's action or a grid cell sends a
 * sign or re-sign request. Each successful request calls initData again, so all views are redrawn
 * from fresh server data. The info field holds the latest user section so the grid's click handler
 * can check membership and make-up counts.
 */
package com.tellerel.core.activities.v3

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.atools.ui.ArcButton
import com.elvonex.atools.ui.AutoHeightImage
import com.elvonex.core.toast
import com.elvonex.core.base.Base
import com.elvonex.core.beans.SignV3
import com.elvonex.core.dao.GlobalKeys
import com.elvonex.core.dao.MMKVConsts
import com.elvonex.core.impls.WealImpl
import com.elvonex.core.listeners.ResultListener
import com.elvonex.core.requests.WealRequest
import com.tellerel.core.R
import com.tellerel.core.activities.BaseActivity
import com.tellerel.core.activities.BrowserActivity
import com.tellerel.core.dialog.showSignOpenVipDialog
import com.tellerel.core.dialog.showSignResignDialog
import com.tellerel.core.dialog.showSignRuleDialog
import com.tellerel.core.utils.internalStartActivity
import com.tellerel.core.utils.setVisibility
import com.tellerel.core.utils.getTime
import com.tellerel.core.utils.httpSign
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class SignActivity : BaseActivity() {
    /**
     * Assigned in the getSignInfo callback before the adapter is created, so every cell click that
     * reads it comes after it is set.
     */
    private lateinit var info: SignV3.My
    private fun initData() {
        // The callback has the response as its receiver, so top, my, month, year and list are read
        // from it unqualified.
        WealRequest.getSignInfo {
            info = my
            // v3 and v6 are shown on opposite tests of the same value, so exactly one of them is
            // visible: v6 when top.money is "0", v3 otherwise.
            findViewById<ConstraintLayout>(R.id.v3).setVisibility(top.money != "0")
            findViewById<AutoHeightImage>(R.id.v6).setVisibility(top.money == "0")
            findViewById<TextView>(R.id.tv4).text = top.title1
            findViewById<ArcButton>(R.id.tv5).text = top.title2
            findViewById<TextView>(R.id.tvPoint).text = my.charge_points
            // The serial count is put into the string resource first, then Html.fromHtml renders
            // any markup the resource holds.
            findViewById<ArcButton>(R.id.tv7).text = Html.fromHtml(getString(R.string.checkindays).format(my.serial))
            findViewById<TextView>(R.id.tvMonth).text = getString(R.string.sMonth).format(month)
            findViewById<TextView>(R.id.tvYear).text = getString(R.string.sYear).format(year)
            val rvDays = findViewById<RecyclerView>(R.id.rvDays)
            // Seven cells per row, so a 31-entry list lays out as four full rows plus a row of
            // three.
            rvDays.layoutManager = GridLayoutManager(this@SignActivity, 7)
            // Copies the response list into a new ArrayList, which is the type the Adapter
            // constructor takes.
            val beans = ArrayList<SignV3.Data>()
            beans.addAll(list)
            val adapter = Adapter(R.layout.item_signv3_day, beans)
            rvDays.adapter = adapter
            // setOnClickListener replaces any earlier listener, so calling initData again does not
            // stack handlers.
            findViewById<TextView>(R.id.tvSign).setOnClickListener {
                WealImpl.sign(object : ResultListener {
                    override fun error(error: String) {
                        Toast.makeText(this@SignActivity, error, Toast.LENGTH_SHORT).show()
                    }

                    override fun success(message: Any) {
                        Toast.makeText(this@SignActivity, message as String, Toast.LENGTH_SHORT)
                            .show()
                        // Reloads after a successful sign so the points, the serial count and the
                        // cell statuses reflect the new state.
                        initData()
                    }
                })
            }
            findViewById<TextView>(R.id.tvSignRule).setOnClickListener {
                WealRequest.signRule {
                    // The rule response, the lambda's receiver, is passed to the dialog, and the
                    // dialog's action runs the same sign request as the tvSign button.
                    showSignRuleDialog(this@SignActivity, this) {
                        WealImpl.sign(object : ResultListener {
                            override fun error(error: String) {
                                Toast.makeText(this@SignActivity, error, Toast.LENGTH_SHORT).show()
                            }

                            override fun success(message: Any) {
                                Toast.makeText(this@SignActivity, message as String, Toast.LENGTH_SHORT)
                                    .show()
                                initData()
                            }
                        })
                    }
                }
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No data is loaded here; onResume does it, so the screen also refreshes when the user
        // returns from the browser page.
        setContentView(R.layout.activity_sign_v3)
    }

    override fun onResume() {
        super.onResume()
        initData()
    }

    inner class Adapter(layoutResId: Int, beans: ArrayList<SignV3.Data>) :
        BaseQuickAdapter<SignV3.Data, BaseViewHolder>(layoutResId, beans) {
        /**
         * Each cell is judged against today's day of the month. Example: on the 15th, day 16 shows
         * an empty status, day 15 gets white text on orange, and day 14 with sign "1" shows the
         * check-in text.
         */
        override fun convert(holder: BaseViewHolder, item: SignV3.Data) {
            val now: Date = Date(System.currentTimeMillis())
            // The "dd" pattern gives two digits, for example "07", which toInt turns into 7. It is
            // recomputed for every bound cell using the device's default time zone.
            val date = SimpleDateFormat("dd").format(now)
            val day = date.toInt()
            holder.setText(R.id.tvDay, item.t.toString())
                .setText(
                    R.id.tvStatus,
                    if (item.t > day) "" else if (item.sign == "1") getString(
                        R.string.checkIn
                    ) else getString(R.string.notCheckIn)
                )
                .setTextColorRes(
                    R.id.tvDay,
                    if (item.t == day) R.color.white else R.color.font_33
                ).setTextColorRes(
                    R.id.tvStatus,
                    if (item.t == day) R.color.white else R.color.font_33
                )
            // The tint is set in both branches so a recycled view does not keep the orange
            // highlight from another day.
            holder.itemView.backgroundTintList =
                ColorStateList.valueOf(Color.parseColor(if (item.t == day) "#F87706" else "#F7F7F7"))
            // A signed day is checked first, so any day already signed only shows a toast,
            // whatever its date.
            holder.itemView.setOnClickListener {
                if (item.sign == "1") {
                    toast(getString(R.string.checkIn))
                } else {
                    when {
                        item.t > day -> {
                            toast(getString(R.string.timeNotUp))
                        }
                        item.t == day -> {
                            WealImpl.sign(object :
                                ResultListener {
                                override fun error(error: String) {
                                    Toast.makeText(this@SignActivity, error, Toast.LENGTH_SHORT)
                                        .show()
                                }

                                override fun success(message: Any) {
                                    Toast.makeText(this@SignActivity, message as String, Toast.LENGTH_SHORT)
                                        .show()
                                    initData()
                                }
                            })
                        }
                        else -> {
                            // For an unsigned past day: a user with huiyuan 0 is offered the
                            // membership page, a member with bu_num above 0 gets the make-up
                            // dialog, and anyone else gets a toast.
                            if (info.huiyuan == 0) {
                                showSignOpenVipDialog(this@SignActivity) {
                                    // Opens the membership page in BrowserActivity. The link
                                    // carries the uid, the current time and a signature computed
                                    // from the uid.
                                    internalStartActivity(
                                        this@SignActivity,
                                        BrowserActivity::class.java,
                                        arrayOf(
                                            GlobalKeys.LINK to "${Base.BASEURLV3}/?ct=app&ac=huiyuan&app=1&token=${MMKVConsts.uid}&t=${getTime()}&sign=${httpSign(MMKVConsts.uid)}"
                                        )
                                    )
                                }
                            } else if (info.bu_num > 0) {
                                // The dialog gets the day's time value, info.count and the
                                // remaining make-up count as text, and its action sends the
                                // re-sign request.
                                showSignResignDialog(
                                    this@SignActivity,
                                    item.time.toString(),
                                    info.count,
                                    info.bu_num.toString()
                                ) {
                                    // Re-signs the tapped day by its time value. On success the
                                    // screen is reloaded, so the cell and bu_num are refreshed.
                                    WealImpl.reSign(item.time,
                                        object : ResultListener {
                                            override fun error(error: String) {
                                                Toast.makeText(this@SignActivity, error, Toast.LENGTH_SHORT)
                                                    .show()
                                            }

                                            override fun success() {
                                                toast(getString(R.string.reissueSuccess))
                                                initData()
                                            }
                                        })
                                }
                            } else {
                                toast(getString(R.string.haveNoReissueNum))
                            }

                        }
                    }
                }
            }
        }

    }
}
