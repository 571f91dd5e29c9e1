/*
 * Binds event_layout's views. Setting viewModel fills the event list straight away. Its rows reach
 * the EventFragment through the lifecycle owner.
 */
package com.valtenex.tv.euro.databinding

import android.view.View
import android.widget.ImageButton
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtenex.tv.euro.R
import com.valtenex.tv.euro.adapters.EventAdapter
import com.valtenex.tv.euro.callbacks.EventNavigator
import com.valtenex.tv.euro.viewmodels.EventViewModel

/** Binding of event_layout (hand-written in place of the generated one). */
class EventLayoutBinding(bindingComponent: DataBindingComponent?, root: View) :
    ViewDataBinding(bindingComponent, root, 0) {

    /**
     * Each view is looked up once at construction, so a missing id fails there instead of on first
     * use.
     */
    val menuButton: ImageButton = root.findViewById(R.id.menu_button)
    val rateButton: ImageButton = root.findViewById(R.id.rate_button)
    val eventList: RecyclerView = root.findViewById(R.id.event_list)

    /**
     * Fills the list with the view model's events. Rows navigate through the lifecycle owner
     * (the EventFragment), so set lifecycleOwner first.
     */
    var viewModel: EventViewModel? = null
        set(value) {
            field = value
            eventList.layoutManager = LinearLayoutManager(root.context)
            // If the owner is not an EventNavigator, the adapter gets null and taps do nothing. A
            // null view model shows an empty list, and each set builds a fresh adapter.
            eventList.adapter = EventAdapter(value?.events ?: emptyList(), lifecycleOwner as? EventNavigator)
        }

    // The bindings are applied at once in the setter above, so nothing is ever pending.
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false
    /**
     * Variables cannot be set by id. viewModel is set only through the property.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean = false
    override fun executeBindings() {}
    override fun invalidateAll() {}
    override fun hasPendingBindings(): Boolean = false
}
