/*
 * Runs a channel list that mixes channel rows with ad rows. A null entry in channels becomes an ad
 * row, and the row's view type decides which layout onCreateViewHolder inflates. A tapped channel
 * passes a route to the player, built from its url, to the navigator. The navigator decides when
 * to navigate.
 */
package com.valtenex.tv.core.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.ads.AdSize
import com.google.android.gms.ads.AdRequest
import com.valtenex.tv.euro.R
import com.valtenex.tv.euro.callbacks.EventNavigator
import com.valtenex.tv.euro.fragments.ChannelFragmentDirections
import com.valtenex.tv.euro.models.Channel
import com.valtenex.tv.euro.utils.AppConstants

/**
 * Channel rows; a null entry is an ad slot, shown as a banner of adType ("admob" or "facebook").
 * The names of the listed channels are added to names.
 */
class ChannelListAdapter(
    private val context: Context,
    private val channels: List<Channel?>?,
    private val navigator: EventNavigator,
    private val adType: String,
    names: MutableList<String>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        // This runs once per adapter, so every new adapter appends its names to the same
        // caller-owned list again. Null channels and null names are skipped.
        channels?.forEach { channel -> channel?.name?.let { names.add(it) } }
    }

    class RowHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * A null list shows no rows, so getItemViewType and onBindViewHolder are never called with it.
     */
    override fun getItemCount(): Int = channels?.size ?: 0

    /**
     * For example, [A, null, B] gives the types CHANNEL_ROW, AD_ROW, CHANNEL_ROW.
     */
    override fun getItemViewType(position: Int): Int = if (channels?.get(position) == null) AD_ROW else CHANNEL_ROW

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        if (viewType == CHANNEL_ROW) {
            return RowHolder(inflater.inflate(R.layout.row_channel, parent, false))
        }
        // The banner is made and loaded once per view holder, so a recycled ad row keeps its
        // banner. Any adType other than "admob" or "facebook" leaves the container empty.
        val container = inflater.inflate(R.layout.row_channel_ad, parent, false) as ViewGroup
        if (adType == "admob") {
            val adView = com.google.android.gms.ads.AdView(context)
            container.addView(adView)
            adView.loadAd(AdRequest.Builder().build())
        } else if (adType == "facebook") {
            val adView = com.facebook.ads.AdView(context, AppConstants.facebookBannerId, AdSize.BANNER_HEIGHT_50)
            container.addView(adView)
            adView.loadAd()
        }
        return RowHolder(container)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Ad rows return here, before the cast below, because their root is the ad container and
        // not a TextView.
        val channel = channels?.get(position) ?: return
        (holder.itemView as TextView).text = channel.name
        // The listener captures this row's channel, so a rebind replaces it with the new row's
        // channel.
        holder.itemView.setOnClickListener {
            navigator.navigateToLink(ChannelFragmentDirections.actionChannelToPlayer(channel.url))
        }
    }

    companion object {
        const val CHANNEL_ROW = 0
        const val AD_ROW = 1
    }
}
