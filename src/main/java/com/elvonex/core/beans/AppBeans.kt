package com.elvonex.core.beans

class AboutInfo

/** The app config; the home config (index_config) also gives the home tab's top tabs. */
class AppConfig(val indexTop: ArrayList<IndexTop> = ArrayList())

/** The welcome image of the launcher. */
class Launch(val img: String = "")

/** A newer version: UpdateApp shows it. */
class UpdateAppBean(val version_name: String = "", val content: String = "", val url: String = "")

class PhoneCodeBean(val name: String = "", val code: String = "")

/** assets/config.json, read with fastjson. */
class AssetsBean {
    var member: String = ""
}

class IndexTop(var type: Int = 0, var name: String = "")
