// Stand-in for XRecyclerViewDivider's grid builder (not served here): a grid ItemDecoration that leaves
// the given spacing (dp) between cells and fills it with the line colour.
package com.littlejerk.rvdivider.builder

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class XGridBuilder(private val context: Context) {
    private var spacing = 0f
    private var hSpacing: Float? = null
    private var vSpacing: Float? = null
    private var color = 0
    private var hColor: Int? = null
    private var vColor: Int? = null
    private var includeEdge = false
    private var verticalIncludeEdge = false

    fun setSpacing(dp: Float) = apply { spacing = dp }
    fun setHLineSpacing(dp: Float) = apply { hSpacing = dp }
    fun setVLineSpacing(dp: Float) = apply { vSpacing = dp }
    fun setColor(color: Int) = apply { this.color = color }
    fun setHLineColor(color: Int) = apply { hColor = color }
    fun setVLineColor(color: Int) = apply { vColor = color }
    fun setIncludeEdge(include: Boolean) = apply { includeEdge = include }
    fun setVerticalIncludeEdge(include: Boolean) = apply { verticalIncludeEdge = include }

    fun build(): RecyclerView.ItemDecoration {
        val density = context.resources.displayMetrics.density
        val h = ((hSpacing ?: spacing) * density).toInt()
        val v = ((vSpacing ?: spacing) * density).toInt()
        val paint = Paint().apply { color = hColor ?: vColor ?: this@XGridBuilder.color }
        val edge = includeEdge
        val topEdge = verticalIncludeEdge
        return object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(out: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                val lm = parent.layoutManager as? GridLayoutManager
                val spans = lm?.spanCount ?: 1
                val lookup = lm?.spanSizeLookup
                val column = lookup?.getSpanIndex(position, spans) ?: 0
                val row = lookup?.getSpanGroupIndex(position, spans) ?: position
                out.left = if (edge || column > 0) v / 2 else 0
                out.right = if (edge || column + (lookup?.getSpanSize(position) ?: 1) < spans) v / 2 else 0
                out.top = if (topEdge || row > 0) h else 0
            }

            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                for (i in 0 until parent.childCount) {
                    val child = parent.getChildAt(i)
                    // Only the strip above each cell is painted, in hColor, else vColor, else
                    // color, and the gaps between columns stay blank; XRecyclerViewDivider paints
                    // the vertical lines too, in the V line colour.
                    c.drawRect(child.left.toFloat(), (child.top - h).toFloat(), child.right.toFloat(), child.top.toFloat(), paint)
                }
            }
        }
    }
}
