/*
 * Holds the channel destination's arguments, moving them to and from a Bundle under three fixed
 * keys.
 */
package com.valtenex.tv.core.channels

import android.os.Bundle
import androidx.navigation.NavArgs
import com.valtenex.tv.euro.models.Category
import com.valtenex.tv.euro.models.Channel
import com.valtenex.tv.euro.models.Event

/** The arguments of the `channel` destination (Safe Args style); each may be absent. */
class ChannelSelectionViewModel(
    val event: Event?,
    val category: Category?,
    val channelArray: Array<Channel>?
) : NavArgs {

    fun toBundle(): Bundle {
        val bundle = Bundle()
        // These keys must match the ones fromBundle reads back. A null value is stored as null.
        bundle.putSerializable("event", event)
        bundle.putSerializable("category", category)
        bundle.putSerializable("channelArray", channelArray)
        return bundle
    }

    companion object {
        /** Found by reflection by `navArgs()`. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun fromBundle(bundle: Bundle): ChannelSelectionViewModel = ChannelSelectionViewModel(
            bundle.getSerializable("event") as Event?,
            bundle.getSerializable("category") as Category?,
            bundle.getSerializable("channelArray") as Array<Channel>?
        )
    }
}
