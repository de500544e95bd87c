/*
 * Lets DataBindingUtil bind layouts by convention instead of a generated table. getLayoutId turns
 * a bound root's tag into a layout id by a reflective R.layout lookup, and getDataBinder turns a
 * layout id back into its entry name and then into a binding class that it loads and constructs by
 * reflection.
 */
package androidx.databinding

import android.view.View
import com.tellerel.core.R

/**
 * Written by hand in place of the mapper that the data-binding compiler generates (it cannot run
 * here). DataBindingUtil creates it by this name. Layout `item_game_soild` binds through
 * `com.tellerel.core.databinding.ItemGameSoildBinding(bindingComponent, root)`, found by
 * reflection, so a binding class needs no registration. Merge layouts are not supported.
 */
class DataBinderMapperImpl : DataBinderMapper() {
    override fun getDataBinder(bindingComponent: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? {
        val layout = view.resources.getResourceEntryName(layoutId)
        // Snake case becomes Pascal case: "item_game_soild" splits into item, game and soild and
        // joins as "ItemGameSoild".
        val name = layout.split('_').joinToString("") { it.replaceFirstChar(Char::uppercaseChar) }
        val bindingClass = try {
            Class.forName("com.tellerel.core.databinding.${name}Binding")
        } catch (e: ClassNotFoundException) {
            return null
        }
        // The class must have a public constructor taking exactly (Object, View); if it has none,
        // this throws instead of returning null.
        return bindingClass.getConstructor(Any::class.java, View::class.java).newInstance(bindingComponent, view) as ViewDataBinding
    }

    override fun getDataBinder(bindingComponent: DataBindingComponent?, views: Array<out View>?, layoutId: Int): ViewDataBinding? = null

    /** The root's tag "layout/<name>_0" gives R.layout.<name>; 0 when there is no such layout. */
    override fun getLayoutId(tag: String?): Int {
        if (tag == null || !tag.startsWith("layout/")) return 0
        return try {
            // "layout/item_game_soild_0" becomes "item_game_soild"; the field is static, so getInt
            // needs no instance.
            R.layout::class.java.getField(tag.removePrefix("layout/").substringBeforeLast('_')).getInt(null)
        } catch (e: NoSuchFieldException) {
            0
        }
    }

    override fun convertBrIdToString(localId: Int): String? = null
}
