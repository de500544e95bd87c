package com.tellerel.core.download

import java.io.Serializable

/** The game a download is for, kept in its task's extra1: name and icon for the download list. */
class ApkModel(var name: String = "", var iconUrl: String = "") : Serializable
