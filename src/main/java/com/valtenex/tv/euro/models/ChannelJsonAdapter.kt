/*
 * Converts between a JSON object and a Channel using Moshi. Reading matches each key against a
 * fixed options table, hands the value to a shared String, Boolean or Int adapter, and builds the
 * Channel once the object closes. Writing emits the same ten keys in one fixed order.
 */
package com.valtenex.tv.euro.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Generated JSON adapter for Channel
 */
class ChannelJsonAdapter(moshi: Moshi) : JsonAdapter<Channel>() {

    /**
     * Order matters: selectName returns the index of the matched key here, and the branches in
     * fromJson rely on these exact positions. Inserting a key in the middle would shift every
     * later branch.
     */
    private val options = JsonReader.Options.of(
        "channel_image_url",   // maps to channel_image_url
        "channel_type",        // maps to channel_type
        "image_url",           // maps to image_url
        "live",                // maps to live
        "name",                // maps to name
        "position",            // maps to position
        "priority",            // maps to priority
        "url",                  // maps to url
        "date",                 // maps to date
        "web_image_url"        // maps to web_image_url
    )

    /**
     * Fetched once per adapter instance and reused for all seven String fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "channel_image_url")
    /**
     * The boxed class is requested so that a JSON null reads as null instead of failing, as a
     * primitive boolean adapter would.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "live")
    /**
     * Shared by both position and priority.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "position")

    /**
     * Every field starts null and stays null if its key is absent, so {} yields a Channel with all
     * ten fields null. If a key repeats, its last value wins.
     */
    override fun fromJson(reader: JsonReader): Channel? {
        var channel_image_url: String? = null
        var channel_type: String? = null
        var image_url: String? = null
        var live: Boolean? = null
        var name: String? = null
        var position: Int? = null
        var priority: Int? = null
        var url: String? = null
        var date: String? = null
        var web_image_url: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> channel_image_url = nullableStringAdapter.fromJson(reader)
                1 -> channel_type = nullableStringAdapter.fromJson(reader)
                2 -> image_url = nullableStringAdapter.fromJson(reader)
                3 -> live = nullableBooleanAdapter.fromJson(reader)
                4 -> name = nullableStringAdapter.fromJson(reader)
                5 -> position = nullableIntAdapter.fromJson(reader)
                6 -> priority = nullableIntAdapter.fromJson(reader)
                7 -> url = nullableStringAdapter.fromJson(reader)
                8 -> date = nullableStringAdapter.fromJson(reader)
                9 -> web_image_url = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // selectName leaves an unmatched name unread, so both the name and its value
                    // must be skipped before the next key. Unknown keys are therefore ignored
                    // rather than raising an error.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // No field is checked for presence, so every Channel property can be null.
        return Channel(
            channel_image_url = channel_image_url,
            channel_type = channel_type,
            image_url = image_url,
            live = live,
            name = name,
            position = position,
            priority = priority,
            url = url,
            date = date,
            web_image_url = web_image_url
        )
    }

    override fun toJson(writer: JsonWriter, value: Channel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // For a null field, the adapters write a JSON null. Whether the key then appears depends
        // on the writer's serializeNulls setting, and by default it is omitted.
        writer.beginObject()
        writer.name("channel_image_url")
        nullableStringAdapter.toJson(writer, value.channel_image_url)
        writer.name("channel_type")
        nullableStringAdapter.toJson(writer, value.channel_type)
        writer.name("image_url")
        nullableStringAdapter.toJson(writer, value.image_url)
        writer.name("live")
        nullableBooleanAdapter.toJson(writer, value.live)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("position")
        nullableIntAdapter.toJson(writer, value.position)
        writer.name("priority")
        nullableIntAdapter.toJson(writer, value.priority)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("date")
        nullableStringAdapter.toJson(writer, value.date)
        writer.name("web_image_url")
        nullableStringAdapter.toJson(writer, value.web_image_url)
        writer.endObject()
    }

    /**
     * This label is what appears when the adapter is printed, for example in logs.
     */
    override fun toString(): String = "GeneratedJsonAdapter(Channel)"
}
