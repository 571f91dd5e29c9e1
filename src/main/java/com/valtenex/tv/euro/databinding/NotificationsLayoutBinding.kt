/*
 * Binds notifications_layout's list, empty view and clear button. They are looked up once by id
 * when the binding is built, and a missing id fails there.
 */
package com.valtenex.tv.euro.databinding

import android.view.View
import android.widget.Button
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.valtenex.tv.euro.R

/** Binding of notifications_layout (hand-written in place of the generated one). */
class NotificationsLayoutBinding(bindingComponent: DataBindingComponent?, root: View) :
    ViewDataBinding(bindingComponent, root, 0) {

    val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)
    val emptyLayout: View = root.findViewById(R.id.empty_layout)
    /**
     * The button exposes no handler here, so callers attach their own click listener.
     */
    val clearAllButton: Button = root.findViewById(R.id.clear_all_button)

    // The layout has no variables or expressions, so nothing is ever pending.
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false
    override fun setVariable(variableId: Int, value: Any?): Boolean = false
    override fun executeBindings() {}
    override fun invalidateAll() {}
    override fun hasPendingBindings(): Boolean = false
}
