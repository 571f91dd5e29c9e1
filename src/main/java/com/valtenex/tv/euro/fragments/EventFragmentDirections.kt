/*
 * Builds the navigation from the events list to the channel list, packing the chosen event,
 * category and channels into the bundle that ChannelSelectionViewModel produces.
 */
package com.valtenex.tv.euro.fragments

import androidx.navigation.NavDirections
import com.valtenex.tv.core.channels.ChannelSelectionViewModel
import com.valtenex.tv.euro.R
import com.valtenex.tv.euro.models.Category
import com.valtenex.tv.euro.models.Channel
import com.valtenex.tv.euro.models.Event

/** Routes of the `event` destination (Safe Args style). */
object EventFragmentDirections {
    fun actionEventToChannel(event: Event?, category: Category?, channelArray: Array<Channel>?): NavDirections =
        object : NavDirections {
            override fun getActionId(): Int = R.id.action_event_to_channel
            // The values captured when the directions were created are turned into a fresh bundle
            // on every call, and any of them may be null.
            override fun getArguments() = ChannelSelectionViewModel(event, category, channelArray).toBundle()
        }
}
