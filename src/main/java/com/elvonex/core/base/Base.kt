package com.elvonex.core.base

import com.elvonex.core.MMKVUtils

object Base {
    /**
     * Stored through MMKVUtils under the "base" key, with this URL as the default value.
     */
    var BASEURL:String by MMKVUtils("base","http://game.host.example/")
    var BASEURLV3:String by MMKVUtils("basev3","http://game.host.example/api/app/v3/")

}
