package com.elvonex.core.beans

class AboutInfo

class AppConfig

class Launch

class UpdateAppBean

class PhoneCodeBean(val name: String = "", val code: String = "")

/** assets/config.json, read with fastjson. */
class AssetsBean(var member: String = "")

class IndexTop(var type: Int = 0, var name: String = "")
