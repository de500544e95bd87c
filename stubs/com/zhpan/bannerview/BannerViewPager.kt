// Stand-in for zhpan's BannerViewPager (not served here): a ViewPager2 with one image page per url, in the
// list's order; a tap on a page reports the page and its position to the OnPageClickListener.
package com.zhpan.bannerview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide

class BannerViewPager(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    interface OnPageClickListener {
        fun onPageClick(clickedView: View?, position: Int)
    }

    private val pager = ViewPager2(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
    private var listener: OnPageClickListener? = null

    /** While there is more than one page, a drag across the banner pages it, not a pager around it. */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) parent.requestDisallowInterceptTouchEvent((pager.adapter?.itemCount ?: 0) > 1)
        return super.dispatchTouchEvent(ev)
    }

    fun setOnPageClickListener(listener: OnPageClickListener) {
        this.listener = listener
    }

    /** Shows one page per image url. */
    fun create(images: List<String>) {
        // The pages neither loop nor turn by themselves, whereas the library by default scrolls
        // endlessly and auto-plays; the images load with Glide in this stub's own adapter.
        pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = images.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(ImageView(context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                scaleType = ImageView.ScaleType.CENTER_CROP
                setBackgroundColor(Color.LTGRAY)
            }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                Glide.with(context).load(images[position]).into(holder.itemView as ImageView)
                holder.itemView.setOnClickListener { listener?.onPageClick(it, holder.bindingAdapterPosition) }
            }
        }
    }
}
