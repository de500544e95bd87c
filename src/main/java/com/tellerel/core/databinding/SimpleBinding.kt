/*
 * Supplies the ViewDataBinding base for the hand-written bindings. It passes 0 local field ids, so
 * no observables are tracked, and every lifecycle hook reports that there is nothing to do.
 */
package com.tellerel.core.databinding

import android.view.View
import androidx.databinding.ViewDataBinding

/**
 * Base of the binding classes written by hand (the data-binding compiler cannot run here). A
 * subclass takes (bindingComponent, root), looks its views up by id and applies each variable as it
 * is set; there is nothing pending to execute. The root tag lets DataBindingUtil.getBinding and
 * BRVAH's BaseDataBindingHolder find the binding again.
 */
abstract class SimpleBinding(bindingComponent: Any?, root: View) : ViewDataBinding(bindingComponent, root, 0) {
    init {
        setRootTag(root)
    }

    override fun executeBindings() {}

    /**
     * No observable is ever registered, so no field change can trigger a rebind.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    /**
     * Reports every variable id as unknown, so generic code calling setVariable with BR ids
     * changes nothing; values must go through the subclasses' own properties.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean = false

    /**
     * Always false, so executePendingBindings has no work and the views only change when a
     * subclass setter runs.
     */
    override fun hasPendingBindings(): Boolean = false

    override fun invalidateAll() {}
}
