// Stand-in for EasyPhotos' image-loader type (EasyPhotos is not served here). The album stand-in hands the
// choice to the system picker, which draws its own thumbnails, so it asks the engine for nothing.
package com.huantansheng.easyphotos.engine

/**
 * Empty here, unlike EasyPhotos, whose ImageEngine declares the photo and GIF loading methods an
 * app implements.
 */
interface ImageEngine
