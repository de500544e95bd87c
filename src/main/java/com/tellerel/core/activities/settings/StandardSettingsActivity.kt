/*
 * Builds a settings screen where each switch row writes its checked state straight into a matching
 * MMKVConsts flag, one row clears the external files cache, and a spinner changes the app
 * language. onCreate inflates the data-binding layout and then calls initView, which fills every
 * row through setInfo before attaching its listener. The language list comes from a JSON array
 * stored in MMKVConsts.languageConfig and is used by position in both the adapter and the
 * selection handler. Confirming a different language saves it, applies it, and ends the process
 * after a short delay.
 */
package com.tellerel.core.activities.settings

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.alibaba.fastjson.JSONObject
import com.elvonex.core.beans.IndexTop
import com.elvonex.core.dao.MMKVConsts
import com.tellerel.core.R
import com.tellerel.core.activities.BaseActivity
import com.tellerel.core.databinding.ActivityStandardSettingsBinding
import com.tellerel.core.databinding.ItemSettingsSwitchBinding
import com.tellerel.core.uis.alert
import com.tellerel.core.utils.Config
import com.tellerel.core.utils.FileUtils
import com.tellerel.core.utils.setLanguage
import com.lzy.okserver.OkDownload
import info.muge.appshare.adapters.LanguageAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.system.exitProcess

class StandardSettingsActivity : BaseActivity() {
    private lateinit var binding: ActivityStandardSettingsBinding

    private fun initView() {
        // Each row gets its stored state before its listener is attached, so setting isChecked
        // here does not write the value back.
        setInfo(binding.vReceiveNotice, getString(R.string.receiveEventNotice), MMKVConsts.receiveNotice)
        binding.vReceiveNotice.sw1.setOnCheckedChangeListener { _, isChecked ->
            MMKVConsts.receiveNotice = isChecked
        }
        setInfo(binding.vNotificationBarNotice, getString(R.string.chatNoticeNotifyBar), MMKVConsts.notificationBarNotice)
        binding.vNotificationBarNotice.sw1.setOnCheckedChangeListener { _, isChecked ->
            MMKVConsts.notificationBarNotice = isChecked
        }
        setInfo(binding.vPointNotice, getString(R.string.getPointNotice), MMKVConsts.pointNotice)
        binding.vPointNotice.sw1.setOnCheckedChangeListener { _, isChecked ->
            MMKVConsts.pointNotice = isChecked
        }
        setInfo(binding.vAutoUpdate, getString(R.string.autoCheckUpdate), MMKVConsts.autoUpdate)
        binding.vAutoUpdate.sw1.setOnCheckedChangeListener { _, isChecked ->
            MMKVConsts.autoUpdate = isChecked
        }
        setInfo(binding.vSaveTraffic, getString(R.string.saveTraffic), MMKVConsts.saveTraffic, getString(R.string.saveTraffic1))
        binding.vSaveTraffic.sw1.setOnCheckedChangeListener { _, isChecked ->
            MMKVConsts.saveTraffic = isChecked
        }
        with(binding.vClearCache) {
            setText(getString(R.string.cleanCache))
            setDesc(getString(R.string.cleanCache1))
            setDesc2(FileUtils.formatSize(getExternalFilesDir("")?.path ?: ""))
            root.setOnClickListener {
                // Download tasks are removed before the files are deleted, and the size is then
                // measured again so the row shows what remains.
                OkDownload.getInstance().removeAll(true)
                FileUtils.deleteFileExceptFolder(getExternalFilesDir("")!!.path)
                setDesc2(FileUtils.formatSize(getExternalFilesDir("")!!.path))
            }
        }
        Log.e("initView: ", MMKVConsts.languageConfig)
        // The same parsed list backs the adapter and the selection handler, so a spinner position
        // always maps to the matching IndexTop entry.
        val list = JSONObject.parseArray(MMKVConsts.languageConfig, IndexTop::class.java)
        val adapter = LanguageAdapter(this, android.R.layout.simple_spinner_dropdown_item, list)
        binding.spLanguage.setPopupBackgroundDrawable(
            ContextCompat.getDrawable(this, R.drawable.bg_6dp_white))
        binding.spLanguage.adapter = adapter
        // Preselect the currently configured language
        list.forEachIndexed { index, indexTop ->
            if (indexTop.type == MMKVConsts.language.toInt()) {
                // The last matching entry wins if several share the same type.
                binding.spLanguage.setSelection(index)
            }
        }
        binding.spLanguage.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Choosing the language already in use does nothing, so preselecting it above
                // opens no restart prompt.
                if (list[position].type.toString() == MMKVConsts.language) {
                    return
                }
                // Switching language requires restarting the app
                alert(
                    this@StandardSettingsActivity,
                    getString(R.string.restartAppNow),
                    null,
                    getString(R.string.sure),
                    getString(R.string.cancel),
                    {
                        // The choice is saved to storage and to Config, then applied to this
                        // activity, in that order, before the process ends.
                        MMKVConsts.language = list[position].type.toString()
                        Config.localLanguage = list[position].type.toString()
                        setLanguage(this@StandardSettingsActivity, list[position].type.toString())
                        GlobalScope.launch(Dispatchers.Main) {
                            // After a 500 ms wait on the main dispatcher the process exits with
                            // status 0, so the user has to relaunch the app.
                            delay(500)
                            exitProcess(0)
                        }
                    },
                    {

                    }
                )
            }

        }
    }

    /**
     * Fills one switch row; for example, setInfo(row, "Save traffic", true) shows a checked switch
     * with an empty description.
     */
    private fun setInfo(
        item: ItemSettingsSwitchBinding,
        title: String,
        state: Boolean,
        desc: String = ""
    ) {
        with(item) {
            setText(title)
            sw1.isChecked = state
            setDesc(desc)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be assigned before initView runs, because initView reads the lateinit
        // property and would throw UninitializedPropertyAccessException otherwise.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_standard_settings)
        initView()
    }

}
