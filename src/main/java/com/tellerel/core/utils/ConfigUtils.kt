/*
 * Reads the bundled config.json asset, decodes it as UTF-8 and parses it with fastjson into an
 * AssetsBean. One extension returns the whole bean and the other returns only its member field,
 * and each rereads the file on every call.
 */
package com.tellerel.core.utils

import android.app.Activity

import com.alibaba.fastjson.JSONObject
import com.elvonex.core.beans.AssetsBean

import kotlin.text.Charsets

fun Activity.getBean(): AssetsBean {
    val input = this.assets.open("config.json")
    val available = input.available()
    val byteArray: ByteArray = ByteArray(available)
    input.read(byteArray)
    input.close()
    val data = String(byteArray, Charsets.UTF_8)
    return JSONObject.parseObject(data, AssetsBean::class.java)
}

fun Activity.getMember1(): String {
    val input = this.assets.open("config.json")
    val available = input.available()
    val byteArray: ByteArray = ByteArray(available)
    input.read(byteArray)
    input.close()
    val data = String(byteArray, Charsets.UTF_8)
    val bean = JSONObject.parseObject(data, AssetsBean::class.java)
    return bean.member
}
