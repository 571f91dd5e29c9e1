/*
 * Sorts an event's channels with nulls treated as Int.MAX_VALUE. For example, priorities 3, null
 * and 1 sort as 1, 3, null.
 */
package com.valtenex.tv.core.channels

import com.valtenex.tv.euro.models.Channel

/**
 * Order of an event's channels: ascending priority, then ascending position; a channel without
 * a value comes after those with one.
 */
object EventChannelOrder : Comparator<Channel> {
    override fun compare(a: Channel, b: Channel): Int =
        compareValuesBy(a, b, { it.priority ?: Int.MAX_VALUE }, { it.position ?: Int.MAX_VALUE })
}
