/*
 * Checks the settings screens. The general settings entry opens StandardSettingsActivity, whose
 * switches write MMKVConsts and whose cache entry reports and empties files under the external
 * files directory. The language test first runs SplashActivity so that MMKVConsts.languageConfig
 * is loaded. It then picks another language in the spinner and confirms the restart prompt. The
 * choice must then be stored and applied to the resources' locale.
 */
package com.tellerel.core.account

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import com.elvonex.core.dao.MMKVConsts
import com.tellerel.core.R
import com.tellerel.core.activities.SplashActivity
import com.tellerel.core.activities.settings.SettingsV3Activity
import com.tellerel.core.activities.settings.StandardSettingsActivity
import com.tellerel.core.utils.Config
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import support.launch
import support.next
import support.waitUntil
import java.io.File
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @Test
    fun generalSettingsKeepTheSwitchesAndClearTheCache() {
        val settings = launch<SettingsV3Activity>()
        settings.click(R.id.tvStandard)
        assertEquals(StandardSettingsActivity::class.java.name, settings.next())
        // A five-byte file inside a nested folder gives a known cache size of 5B before clearing.
        val cached = File(settings.getExternalFilesDir("")!!, "a/b.apk").apply { parentFile!!.mkdirs(); writeText("12345") }
        val standard = launch<StandardSettingsActivity>()
        // vSaveTraffic is a row layout holding its own sw1, so the switch is looked up inside that
        // row.
        val traffic = standard.findViewById<View>(R.id.vSaveTraffic)!!.findViewById<SwitchCompat>(R.id.sw1)!!
        assertFalse(traffic.isChecked)
        traffic.performClick()
        assertTrue(MMKVConsts.saveTraffic)
        val size = standard.findViewById<View>(R.id.vClearCache)!!.findViewById<TextView>(R.id.tvDesc2)!!
        assertEquals("5B", size.text.toString())
        standard.click(R.id.vClearCache)
        assertFalse(cached.exists())
        // Clearing deletes files but keeps their folders, and the size line must read 0B right
        // away.
        assertTrue(cached.parentFile!!.exists())
        assertEquals("0B", size.text.toString())
    }

    @Test
    fun anotherLanguageIsKeptAfterTheRestartPrompt() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The language list comes from the splash's start-up request; the spinner needs it before
        // it can offer English.
        waitUntil { MMKVConsts.languageConfig.contains("English") }
        val standard = launch<StandardSettingsActivity>()
        val spinner = standard.findViewById<Spinner>(R.id.spLanguage)!!
        assertEquals(0, spinner.selectedItemPosition)
        // Selecting spinner position 2 must end with language "3" stored in both MMKVConsts and
        // Config.
        spinner.setSelection(2)
        waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        // the restart itself (exitProcess after 500 ms) is left unrun: the clock is not advanced
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work the positive button posted, which stores the language and updates the
        // configuration.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("3", MMKVConsts.language)
        assertEquals("3", Config.localLanguage)
        assertEquals(Locale.ENGLISH, standard.resources.configuration.locales[0])
    }
}
