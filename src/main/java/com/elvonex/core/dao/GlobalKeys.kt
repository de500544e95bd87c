/*
 * Groups string keys shared across the app; each is read through a getter returning a literal.
 */
package com.elvonex.core.dao

object GlobalKeys {
    val UID: String get() = "uid"
    val GAMEACTIVITY: String get() = "gameactivity"
    val LINK: String get() = "link"
    val TITLE: String get() = "title"
    val FILE_DIR: String get() = "files"
    val IMAGE_DIR: String get() = "images"
    val KEY: String get() = "YOUR_KEY_HERE"
    val PET_NAME: String get() = "pet_name"
    val EMAIL: String get() = "email"
    val TYPE: String get() = "type"
    /**
     * Unlike the getter-backed keys, SELECT is a compile-time constant, so it alone can appear in
     * annotations.
     */
    const val SELECT = "select"
    val PHONE:String get() = "phone"
    val ADDRESS: String get() = "address"
}
