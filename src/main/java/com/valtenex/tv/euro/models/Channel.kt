package com.valtenex.tv.euro.models

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * A channel of an event or category in the config; url is its HLS link. Moshi reads it through
 * the generated ChannelJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class Channel(
    var channel_image_url: String? = null,
    var channel_type: String? = null,
    var image_url: String? = null,
    var live: Boolean? = null,
    var name: String? = null,
    var position: Int? = null,
    var priority: Int? = null,
    var url: String? = null,
    var date: String? = null,
    var web_image_url: String? = null
) : Serializable
