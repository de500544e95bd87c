/*
 * Shared UI helpers, each in an extension form and a plain form for callers that cannot use
 * extension syntax. Every @JvmName variant forwards to its extension, and the name keeps the two
 * from compiling to the same static method. Activities start through Anko's internalStartActivity
 * and images load through Glide. The login state is MMKVConsts.uid, read by startLogin and
 * onLoginClick, while startGameDetailActivity sets MMKVConsts.gid. showPage keeps a load-more list
 * in step with paged answers.
 */
package com.tellerel.core.utils

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.core.dao.MMKVConsts
import com.tellerel.core.R
import com.tellerel.core.activities.GameDetailActivity1
import com.tellerel.core.activities.LoginActivity
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.dip as ankoDip

// Helpers shared by all screens, in every form their callers use.

inline fun <reified T : Activity> Context.internalStartActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(this, T::class.java, params)

/**
 * The non-reified form for callers holding a Class; the pairs are passed on as the intent's
 * extras.
 */
fun Context.internalStartActivity(activity: Class<out Activity>, params: Array<out Pair<String, Any?>> = emptyArray()) =
    AnkoInternals.internalStartActivity(this, activity, params)

/**
 * As a plain function this would compile to the same static signature as the extension above, so
 * it needs its own JVM name.
 */
@JvmName("internalStartActivityFrom")
fun internalStartActivity(context: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>> = emptyArray()) =
    AnkoInternals.internalStartActivity(context, activity, params)

/**
 * Loads with the view's own context.
 */
fun ImageView.loadImage(url: String?) = loadImage(context, url)

fun ImageView.loadImage(context: Context, url: String?) {
    // The placeholder shows while loading and again when the load fails.
    Glide.with(context).load(url).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(this)
}

/**
 * Named apart from the extension form, which compiles to a static loadImage(ImageView, String).
 */
@JvmName("loadImageInto")
fun loadImage(imageView: ImageView, url: String?) = imageView.loadImage(url)

/** A grid image: cropped, with rounded corners. */
fun ImageView.loadImage1(url: String) {
    // The crop runs before the rounding, so the corners are rounded on the cropped image, and the
    // 15 is in pixels whatever the screen density.
    Glide.with(context).load(url).placeholder(R.drawable.placeholder)
        .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(15))).into(this)
}

fun ImageView.loadGif(url: String?) {
    // asGif makes the request decode the source as an animated GIF.
    Glide.with(context).asGif().load(url).into(this)
}

/** Shows page [page] of [max] in a load-more list: page 1 replaces the rows, a later page adds to them; the last page ends load-more. */
fun <T> BaseQuickAdapter<T, *>.showPage(page: Int, max: Int, rows: Collection<T>) {
    // Pages 1 and then 2 of max 2 leave the rows of both pages, and the second call ends
    // load-more.
    if (page == 1) setList(rows) else addData(rows)
    // A max of 0 also ends load-more, since any page is at or past it.
    if (page >= max) loadMoreModule.loadMoreEnd() else loadMoreModule.loadMoreComplete()
}

/** true shows the view, false removes it from the layout (GONE). */
fun View.setVisibility(visible: Boolean) {
    // GONE frees the space too, unlike INVISIBLE.
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun Context.dip(value: Int): Int = ankoDip(value)

fun Fragment.dip(value: Int): Int = requireContext().ankoDip(value)

fun Context.copy(text: String) {
    (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("text", text))
}

/** Shows the images full screen from the one at position; swipe between them, a tap closes. */
fun reviewImages(context: Context, images: List<String>?, position: Int) {
    // A null or empty list opens no dialog.
    if (images.isNullOrEmpty()) return
    val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    val pager = ViewPager2(context)
    // The list is copied, so the adapter's own changes do not touch the caller's list.
    pager.adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_review_image, images.toMutableList()) {
        override fun convert(holder: BaseViewHolder, item: String) {
            (holder.itemView as ImageView).loadImage(item)
        }
    }.apply { setOnItemClickListener { _, _, _ -> dialog.dismiss() } }
    // Set after the adapter, so the position exists, and without animation.
    pager.setCurrentItem(position, false)
    dialog.setContentView(pager)
    dialog.show()
}

fun reviewImages(fragment: Fragment, images: List<String>?, position: Int) =
    reviewImages(fragment.requireActivity(), images, position)

/** true when a user is logged in; otherwise opens the login screen and returns false. */
fun Context.startLogin(): Boolean {
    // Logged in means a non-blank uid.
    if (MMKVConsts.uid.isNotBlank()) return true
    internalStartActivity<LoginActivity>()
    return false
}

/**
 * Needs the fragment to be attached, because requireContext throws otherwise.
 */
fun Fragment.startLogin(): Boolean = requireContext().startLogin()

/**
 * Both plain forms get their own JVM names so that neither clashes with the extension it forwards
 * to.
 */
@JvmName("startLoginFrom")
fun startLogin(context: Context): Boolean = context.startLogin()

@JvmName("startLoginFromFragment")
fun startLogin(fragment: Fragment): Boolean = fragment.startLogin()

/** A click that runs the action only for a logged-in user (else the login screen opens). */
fun View.onLoginClick(context: Context, action: () -> Unit) = setOnClickListener { if (context.startLogin()) action() }

/** Opens the game's detail screen; the game's id is kept in MMKVConsts.gid, which its parts read. */
fun Context.startGameDetailActivity(gid: String?) {
    // A null gid returns before anything is stored or opened. Otherwise the id is saved first, so
    // it is already in place when the detail screen starts.
    MMKVConsts.gid = gid ?: return
    GameDetailActivity1.start(this, gid)
}

fun Fragment.startGameDetailActivity(gid: String?) = requireContext().startGameDetailActivity(gid)

@JvmName("startGameDetailActivityFrom")
fun startGameDetailActivity(context: Context, gid: String?) = context.startGameDetailActivity(gid)

/**
 * Forwards to the core module's getTime.
 */
fun getTime(): String = com.elvonex.core.getTime()

/**
 * Forwards to the core module's httpSign.
 */
fun httpSign(s: String): String = com.elvonex.core.httpSign(s)
