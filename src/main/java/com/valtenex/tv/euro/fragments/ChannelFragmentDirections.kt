/*
 * Builds the navigation from the channel list to the player as a NavDirections, whose action id
 * and argument bundle a NavController reads when navigate is called.
 */
package com.valtenex.tv.euro.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.valtenex.tv.euro.R

/** Routes of the `channel` destination (Safe Args style). */
object ChannelFragmentDirections {
    /** Opens the player; its `Base_link` argument is the channel's link. */
    fun actionChannelToPlayer(baseLink: String?): NavDirections =
        object : NavDirections {
            override fun getActionId(): Int = R.id.action_channel_to_player
            // A new Bundle is built each time; a null link is stored as null under Base_link.
            override fun getArguments() = Bundle().apply { putString("Base_link", baseLink) }
        }
}
