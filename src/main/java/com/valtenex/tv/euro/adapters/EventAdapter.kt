/*
 * Lists events as text rows. A tap sends the route to the channel screen, carrying only that
 * event, to the navigator.
 */
package com.valtenex.tv.euro.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valtenex.tv.euro.R
import com.valtenex.tv.euro.callbacks.EventNavigator
import com.valtenex.tv.euro.fragments.EventFragmentDirections
import com.valtenex.tv.euro.models.Event

/** Event rows; a tap asks the navigator for the event's channel list. */
class EventAdapter(
    private val events: List<Event>,
    private val navigator: EventNavigator?
) : RecyclerView.Adapter<EventAdapter.RowHolder>() {

    class RowHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = events.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_event, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val event = events[position]
        (holder.itemView as TextView).text = event.name
        holder.itemView.setOnClickListener {
            // A null navigator makes taps do nothing. The null category and channel array leave
            // those arguments absent.
            navigator?.navigateToLink(EventFragmentDirections.actionEventToChannel(event, null, null))
        }
    }
}
