// Stand-in for the ExtendTextView library view (not to be had): a text shown on three lines with a
// tap-to-expand toggle ("展开"/"收起"), with the setters its caller uses.
package com.zhangws

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView

class ExtendTextView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val body = TextView(context).apply { maxLines = 3 }
    private val toggle = TextView(context).apply { text = "展开" }

    init {
        orientation = VERTICAL
        addView(body)
        addView(toggle)
        toggle.setOnClickListener {
            val open = body.maxLines == 3
            body.maxLines = if (open) Int.MAX_VALUE else 3
            toggle.text = if (open) "收起" else "展开"
        }
    }

    fun setText(content: String) {
        body.text = content
    }

    fun setTextPadding(left: Int, top: Int, right: Int, bottom: Int) = body.setPadding(left, top, right, bottom)

    fun setTextSize(sp: Int) = body.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp.toFloat())
}
