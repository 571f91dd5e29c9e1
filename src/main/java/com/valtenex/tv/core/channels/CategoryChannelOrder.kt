/*
 * Sorts a category's channels with nulls treated as Int.MAX_VALUE. For example, (position 2,
 * priority 5) sorts after (position 2, priority 1).
 */
package com.valtenex.tv.core.channels

import com.valtenex.tv.euro.models.Channel

/**
 * Order of a category's channels: ascending position, then ascending priority; a channel without
 * a value comes after those with one.
 */
object CategoryChannelOrder : Comparator<Channel> {
    override fun compare(a: Channel, b: Channel): Int =
        compareValuesBy(a, b, { it.position ?: Int.MAX_VALUE }, { it.priority ?: Int.MAX_VALUE })
}
