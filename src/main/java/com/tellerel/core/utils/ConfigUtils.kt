package com.tellerel.core.utils

import android.app.Activity

import com.alibaba.fastjson.JSONObject
import com.elvonex.core.beans.AssetsBean

import kotlin.text.Charsets

/**
 * Sizes the buffer from available() and fills it with a single read, then decodes it as UTF-8 and
 * maps it onto AssetsBean with fastjson.
 */
fun Activity.getBean(): AssetsBean {
    val open = this.assets.open("config.json")
    val available = open.available()
    val byteArray: ByteArray = ByteArray(available)
    open.read(byteArray)
    open.close()
    val data = String(byteArray, Charsets.UTF_8)
    val bean = JSONObject.parseObject(data, AssetsBean::class.java)
    return bean
}

/**
 * Parses the same asset in full each call just to return its member field.
 */
fun Activity.getMember1(): String {
    val open = this.assets.open("config.json")
    val available = open.available()
    val byteArray: ByteArray = ByteArray(available)
    open.read(byteArray)
    open.close()
    val data = String(byteArray, Charsets.UTF_8)
    val bean = JSONObject.parseObject(data, AssetsBean::class.java)
    val member = bean.member
    return member
}
