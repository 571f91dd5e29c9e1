/*
 * Binds fragment_channels' list, empty view and close button, each found once by id in the given
 * root when the binding is built. A missing id fails at construction.
 */
package com.valtenex.tv.euro.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.valtenex.tv.euro.R

/** Binding of fragment_channels (hand-written in place of the generated one). */
class FragmentChannelsBinding(bindingComponent: DataBindingComponent?, root: View) :
    ViewDataBinding(bindingComponent, root, 0) {

    /**
     * Callers assign the layout manager and adapter directly, as ChannelsObserver does.
     */
    val channelList: RecyclerView = root.findViewById(R.id.channel_list)
    val emptyView: View = root.findViewById(R.id.empty_view)
    val closeButton: View = root.findViewById(R.id.close_button)

    // No variables: nothing is ever pending.
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false
    override fun setVariable(variableId: Int, value: Any?): Boolean = false
    override fun executeBindings() {}
    override fun invalidateAll() {}
    override fun hasPendingBindings(): Boolean = false
}
