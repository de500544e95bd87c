/*
 * Supplies phone-code entries to an adapter view such as a spinner, using one row layout for both
 * the collapsed view and the drop-down list. Each call inflates the layout only when no recycled
 * view is given, and caches the two text views in a ViewHolder stored as the view's tag so later
 * calls can reuse them. The collapsed view shows only an entry's code, centered in the left text
 * view, while drop-down rows show the name on the left and the code on the right.
 */
package com.tellerel.core.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.elvonex.core.beans.PhoneCodeBean
import com.tellerel.core.R
import com.tellerel.core.utils.dip

class PhoneCodeAdapter(
    context: Activity,
    val layout: Int,
    val beans: ArrayList<PhoneCodeBean>
) :
    ArrayAdapter<PhoneCodeBean>(context, layout, beans) {
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ViewHolder
        if (convertView == null) {
            view = LayoutInflater.from(context)
                .inflate(layout, null)
            holder = ViewHolder(
                view.findViewById(R.id.tv_left),
                view.findViewById(R.id.tv_right)
            )
            view.tag = holder
        } else {
            view = convertView
            // A recycled view always carries a holder, because both inflating branches set the tag
            // before returning the view.
            holder = view.tag as ViewHolder
        }
        // If getItem returns null, the row keeps whatever text and height it already had.
        getItem(position)?.let {
            holder.textView.height = context.dip(40)
            holder.textView2.height = context.dip(40)
            holder.textView.text = it.name
            holder.textView2.text = it.code
        }
        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ViewHolder
        if (convertView == null) {
            view = LayoutInflater.from(context)
                .inflate(layout, null)
            holder = ViewHolder(
                view.findViewById(R.id.tv_left),
                view.findViewById(R.id.tv_right)
            )
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }

        holder.textView.text = beans[position].code
        holder.textView.textAlignment = View.TEXT_ALIGNMENT_CENTER

        return view
    }

    inner class ViewHolder(val textView: TextView, val textView2: TextView)
}
