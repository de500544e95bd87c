/*
 * Binds one grid cell whose root is itself an ImageView: setting data loads that url into it, and
 * a root of any other type throws ClassCastException on the first set.
 */
package com.tellerel.core.databinding

import android.view.View
import android.widget.ImageView
import com.tellerel.core.helpers.DataBindingImageHelper

/** Binding of item_images: one image of a grid. */
class ItemImagesBinding(c: Any?, root: View) : SimpleBinding(c, root) {
    var data: String? = null
        set(value) { field = value; DataBindingImageHelper.loadImage(root as ImageView, value) }
}
