package com.tellerel.core.utils

import com.huantansheng.easyphotos.engine.ImageEngine

/** The image engine handed to the EasyPhotos album (jsAlert's image upload). */
class GlideEngine : ImageEngine
