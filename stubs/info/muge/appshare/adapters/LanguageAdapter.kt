// Stand-in for the outside LanguageAdapter (not served anywhere): a spinner adapter that shows each
// language's name in the given row layout (a TextView root).
package info.muge.appshare.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.elvonex.core.beans.IndexTop

class LanguageAdapter(context: Context, resource: Int, private val list: List<IndexTop>) :
    ArrayAdapter<IndexTop>(context, resource, list) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        (super.getView(position, convertView, parent) as TextView).apply { text = list[position].name }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        (super.getDropDownView(position, convertView, parent) as TextView).apply { text = list[position].name }
}
