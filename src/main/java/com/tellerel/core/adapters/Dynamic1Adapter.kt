/*
 * Binds each string of the list as an image address into the row's ImageView. The view is sized by
 * how many entries the list held when the adapter was built: 306×151 dp for one entry, 148×95 dp
 * for two, and 95×78 dp otherwise.
 */
package com.tellerel.core.adapters

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.atools.util.setHeight
import com.elvonex.atools.util.setWidth
import com.tellerel.core.R
import com.tellerel.core.utils.ViewUtils
import com.tellerel.core.utils.loadImage1
import com.tellerel.core.utils.setVisibility

class Dynamic1Adapter(layoutResId: Int, data: ArrayList<String>?, var video: String?, var aotoBoFang: Boolean = false) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    /**
     * Sizes are read from this reference, not from the adapter's current data, so changing the
     * data leaves the size tier as it was when the adapter was built.
     */
    var bean: ArrayList<String>? = data
    override fun convert(helper: BaseViewHolder, item: String) {
        val image = helper.getView<ImageView>(R.id.image)
        // A null list has a null size, so it falls into the else tier, the same as zero or three
        // or more entries.
        when {
            bean?.size == 1 -> {
                image.setHeight(ViewUtils.getDp(151))
                image.setWidth(ViewUtils.getDp(306))
            }
            bean?.size == 2 -> {
                image.setWidth(ViewUtils.getDp(148))
                image.setHeight(ViewUtils.getDp(95))
            }
            else -> {
                image.setWidth(ViewUtils.getDp(95))
                image.setHeight(ViewUtils.getDp(78))
            }
        }
        image.setVisibility(true)
        // An entry with a space is never loaded, and the view keeps whatever it showed before.
        if(!item.contains(" "))image.loadImage1(item)
    }
}
