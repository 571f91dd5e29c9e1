/*
 * Lets rows hand off a navigation route.
 */
package com.valtenex.tv.euro.callbacks

import androidx.navigation.NavDirections

/** Rows call this with the route of the tapped item; the fragment decides when to navigate. */
interface EventNavigator {
    fun navigateToLink(link: NavDirections)
}
