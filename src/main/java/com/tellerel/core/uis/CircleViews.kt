/*
 * Two small views. One text view paints its text with a horizontal gradient across its width when
 * colours are given. One small rating bar shows a grade as stars.
 */
package com.tellerel.core.uis

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.AppCompatTextView

/** A user name drawn in one colour, or across several colours as a gradient. */
class ColorsTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    /**
     * Null means the plain text colour. The colours are kept so the gradient can be rebuilt when
     * the width changes.
     */
    private var colors: IntArray? = null

    fun setHasColors(has: Boolean, colors: IntArray?) {
        this.colors = if (has) colors else null
        // Before the first layout the width is 0 and no shader is made, so onSizeChanged builds it
        // once the width is known.
        shade(width)
    }

    private fun shade(w: Int) {
        // The gradient runs from x 0 to the view's width with evenly spaced colours (null
        // positions), clamped past the edges. A null shader restores the plain colour.
        paint.shader = colors?.takeIf { w > 0 }?.let { LinearGradient(0f, 0f, w.toFloat(), 0f, it, null, Shader.TileMode.CLAMP) }
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        shade(w)
    }
}

/** A game's recommendation grade in stars. */
class GradeBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatRatingBar(context, attrs, android.R.attr.ratingBarStyleSmall) {
    fun setGrade(grade: Float) {
        // Forwards the grade unchanged to the rating.
        rating = grade
    }
}
