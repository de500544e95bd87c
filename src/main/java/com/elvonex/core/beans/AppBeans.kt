/*
 * Beans the app parses from its config and info replies. Every constructor parameter has a
 * default, so Kotlin gives these classes a no-arg constructor, and a field missing from the JSON
 * keeps its default.
 */
package com.elvonex.core.beans

class AboutInfo(val name: String = "", val qq: String = "", val email: String = "", val tel: String = "", val content: String = "")

/** The app config: language, the languages offered (StandardSettingsActivity reads them from MMKVConsts.languageConfig);
 * the home config (index_config) also gives the home tab's top tabs. */
class AppConfig(val language: ArrayList<IndexTop> = ArrayList(), val indexTop: ArrayList<IndexTop> = ArrayList())

/** The welcome image of the launcher. */
class Launch(val img: String = "")

/** A newer version: UpdateApp shows it. */
class UpdateAppBean(val version_name: String = "", val content: String = "", val url: String = "")

class PhoneCodeBean(val name: String = "", val code: String = "")

/** assets/config.json, read with fastjson. */
class AssetsBean {
    var member: String = ""
}

/** Parsed by fastjson too: one no-arg constructor. */
class IndexTop {
    /**
     * Both fields are mutable and have defaults, so fastjson can create the object empty and then
     * set each field.
     */
    var type: Int = 0
    var name: String = ""
}
