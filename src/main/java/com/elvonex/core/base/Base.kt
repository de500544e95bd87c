/*
 * Holds the server base URLs, each delegated to MMKVUtils with its key and default.
 */
package com.elvonex.core.base

import com.elvonex.core.MMKVUtils

object Base {
    var BASEURL:String by MMKVUtils("base","https://game.host.example/")
    var BASEURLV3:String by MMKVUtils("basev3","https://game.host.example/api/app/v3/")

}
