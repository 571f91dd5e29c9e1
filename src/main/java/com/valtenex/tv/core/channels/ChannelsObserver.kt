/*
 * Fills the fragment's list when the view model emits; the emitted string itself is never read.
 */
package com.valtenex.tv.core.channels

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.valtenex.tv.core.adapters.ChannelListAdapter
import com.valtenex.tv.euro.fragments.ChannelFragment
import com.valtenex.tv.euro.models.Channel

/** Shows the given channel rows in the fragment's list when the view model emits. */
class ChannelsObserver(private val fragment: ChannelFragment, private val channels: Array<Channel>) : Observer<String> {
    override fun onChanged(value: String) {
        // A fragment that is not attached has no context, so the emission is dropped.
        val context = fragment.context ?: return
        fragment.binding?.channelList?.layoutManager = LinearLayoutManager(context)
        // The array has no null entries, so no ad rows appear. Each emission builds a new adapter,
        // which appends the names again.
        fragment.binding?.channelList?.adapter =
            ChannelListAdapter(context, channels.toList(), fragment, "none", fragment.channelNames)
    }
}
