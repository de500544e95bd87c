/*
 * Supplies data-binding adapters that layouts call through XML attributes: one enlarges the text
 * after a prefix, one swaps a background drawable by a flag, and two load URLs into ImageViews
 * with Glide. Each method is @JvmStatic on the object so the generated binding code can call it
 * statically.
 */
package com.tellerel.core.helpers

import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.BindingAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.tellerel.core.R

import kotlin.jvm.JvmStatic

object DataBindingImageHelper {
    /**
     * Show text spannable String
     */
    @BindingAdapter("textSpan", "tagtext")
    @JvmStatic
    fun textSpan(textView: TextView, text: String?, tagtext: String) {

        // Kotlin string concatenation appends a null text as the word null. With tagtext "Tag:"
        // and text "99", the span below covers indexes 4 to 6 and enlarges only "99".
        val msgText = tagtext + text
        val spanStr = SpannableString(msgText)
        spanStr.setSpan(
                RelativeSizeSpan(1.7f),
                tagtext.length,
                msgText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textView.text = spanStr

    }

    @JvmStatic
    @BindingAdapter("checkBackGround")
    fun bgCheck(view: View, check: Boolean?) {
        // A null flag leaves the current background unchanged.
        check?.let {
            if (!it)
                view.setBackgroundResource(R.drawable.item_back_recover_nocheck)
            else
                view.setBackgroundResource(R.drawable.item_back_recover)
        }

    }

    /**
     * Load image from String url.
     *
     *
     * Usage:
     *
     * <pre class="prettyprint">
     * <`ImageView` app:imageUrl=`"url"`>
     * </pre>
     */
    @JvmStatic
    @BindingAdapter("imageUrl")
    fun loadImage(imageView: ImageView, url: String?) {

        Glide.with(imageView.context).load(url).into(imageView)
    }

    @JvmStatic
    @BindingAdapter(value = ["loadImageCircle"])
    fun loadImageCircle(imageView: ImageView, url: String?) {

        // Crops the image to fill the view, then rounds its corners with a 20-pixel radius. The
        // placeholder shows while the image loads and again if the load fails.
        Glide.with(imageView.context)
                .load(url)
                .placeholder(R.drawable.placeholder)
                .apply(
                        RequestOptions().transforms(CenterCrop(), RoundedCorners(20))
                )
                .error(R.drawable.placeholder)
                .into(imageView)
    }
}
