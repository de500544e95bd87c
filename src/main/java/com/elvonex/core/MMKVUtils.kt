/*
 * Persists a property through MMKV as a Kotlin delegate; MMKVConsts declares its settings with it.
 */
package com.elvonex.core

import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property stored in MMKV under [key] (String or Boolean); each read and write goes to MMKV.defaultMMKV(),
 * so MMKV.initialize must have run first.
 */
class MMKVUtils<T>(private val key: String, private val default: T) : ReadWriteProperty<Any?, T> {
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = with(MMKV.defaultMMKV()) {
        // Reads branch on the type of the default and writes on the type of the value, so T must
        // be Boolean or String. Any other type, or a null String, fails the String cast.
        when (default) {
            is Boolean -> decodeBool(key, default)
            else -> decodeString(key, default as String)
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        with(MMKV.defaultMMKV()) {
            when (value) {
                is Boolean -> encode(key, value)
                else -> encode(key, value as String)
            }
        }
    }
}
