/*
 * Hand-written bindings for the account screens. Each class finds its views by id once, in its
 * constructor. Some views are public fields for the caller to wire listeners on; others stay
 * private behind setters that write text. ActivityStandardSettingsBinding nests row bindings over
 * its included rows, so each row's ids are looked up inside that row and not across the whole
 * screen.
 */
package com.tellerel.core.databinding

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.tellerel.core.R
import com.tellerel.core.utils.setVisibility

// Bindings of the account screens' layouts (settings rows, the verification dialog).

class ItemSettingsSwitchBinding(c: Any?, root: View) : SimpleBinding(c, root) {
    @JvmField val sw1: SwitchCompat = root.findViewById(R.id.sw1)
    private val tvText: TextView = root.findViewById(R.id.tvText)
    private val tvDesc: TextView = root.findViewById(R.id.tvDesc)
    fun setText(value: String?) { tvText.text = value }
    /**
     * tvDesc is made visible only when value has text; null or empty passes false to
     * setVisibility.
     */
    fun setDesc(value: String?) { tvDesc.text = value; tvDesc.setVisibility(!value.isNullOrEmpty()) }
}

class ItemSettingsMoreBinding(c: Any?, root: View) : SimpleBinding(c, root) {
    private val tvText: TextView = root.findViewById(R.id.tvText)
    private val tvDesc: TextView = root.findViewById(R.id.tvDesc)
    @JvmField val tvDesc2: TextView = root.findViewById(R.id.tvDesc2)
    fun setText(value: String?) { tvText.text = value }
    fun setDesc(value: String?) { tvDesc.text = value }
    fun setDesc2(value: String?) { tvDesc2.text = value }
}

class ActivityStandardSettingsBinding(c: Any?, root: View) : SimpleBinding(c, root) {
    /**
     * Wraps the included row with this id. The row binding's non-null fields look up sw1, tvText
     * and tvDesc inside it, so a missing id throws during construction.
     */
    private fun switch(id: Int) = ItemSettingsSwitchBinding(null, root.findViewById(id))
    @JvmField val vReceiveNotice = switch(R.id.vReceiveNotice)
    @JvmField val vNotificationBarNotice = switch(R.id.vNotificationBarNotice)
    @JvmField val vPointNotice = switch(R.id.vPointNotice)
    @JvmField val vAutoUpdate = switch(R.id.vAutoUpdate)
    @JvmField val vSaveTraffic = switch(R.id.vSaveTraffic)
    /**
     * The clear-cache row is a "more" row and not a switch, so it uses ItemSettingsMoreBinding,
     * whose tvDesc2 is public.
     */
    @JvmField val vClearCache = ItemSettingsMoreBinding(null, root.findViewById(R.id.vClearCache))
    @JvmField val spLanguage: Spinner = root.findViewById(R.id.spLanguage)
}

class DialogToverifyBinding(c: Any?, root: View) : SimpleBinding(c, root) {
    @JvmField val btGet: View = root.findViewById(R.id.btGet)
    @JvmField val cancel: View = root.findViewById(R.id.cancel)
}
