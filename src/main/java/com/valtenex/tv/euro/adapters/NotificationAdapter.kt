/*
 * Shows the stored notifications from a fixed list, one row with a title and a description per
 * entity.
 */
package com.valtenex.tv.euro.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valtenex.tv.euro.R
import com.valtenex.tv.euro.db.RoomEntity

/** Stored notification rows: the title and description of each. */
class NotificationAdapter(
    private val context: Context,
    private val notifications: List<RoomEntity>
) : RecyclerView.Adapter<NotificationAdapter.RowHolder>() {

    class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both views are looked up once per holder and reused on every rebind, so
         * item_notification must contain both ids.
         */
        val title: TextView = view.findViewById(R.id.notification_title)
        val description: TextView = view.findViewById(R.id.notification_description)
    }

    override fun getItemCount(): Int = notifications.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(LayoutInflater.from(context).inflate(R.layout.item_notification, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val notification = notifications[position]
        holder.title.text = notification.title
        // A null title or description shows as empty text.
        holder.description.text = notification.description
    }
}
