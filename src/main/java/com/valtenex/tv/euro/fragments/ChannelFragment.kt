/*
 * Shows a screen listing the live channels of an event, a category or a given channel array, with
 * optional ad slots between rows, and puts an interstitial ad before navigating to a tapped
 * channel. onCreateView builds the list from navigation arguments and creates an AdManager that
 * reports back through onAdStatus. onResume asks for a new ad each time, and onAdStatus sets
 * adLoaded. navigateToLink then either shows the ad, keeping the target in action for
 * navigateToAction, or navigates straight away.
 */
package com.valtenex.tv.euro.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.facebook.ads.AdSettings
import com.valtenex.tv.euro.R
import com.valtenex.tv.euro.models.Channel
import java.util.ArrayList
import java.util.Collections
import com.valtenex.tv.core.adapters.ChannelListAdapter
import com.valtenex.tv.euro.ads.AdManager
import com.valtenex.tv.euro.databinding.FragmentChannelsBinding
import com.valtenex.tv.core.channels.CategoryChannelOrder
import com.valtenex.tv.core.channels.ChannelSelectionViewModel
import com.valtenex.tv.core.channels.ChannelsObserver
import com.valtenex.tv.core.channels.EventChannelOrder
import com.valtenex.tv.euro.callbacks.AdStatusListener
import com.valtenex.tv.euro.callbacks.EventNavigator
import com.valtenex.tv.core.common.Constants.AdConfig
import com.valtenex.tv.euro.viewmodels.EventViewModel

class ChannelFragment : Fragment(), AdStatusListener, EventNavigator {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every use checks it for null first.
     */
    var binding: FragmentChannelsBinding? = null
    /**
     * The last target from navigateToLink, kept so navigateToAction can go there once an ad has
     * been shown.
     */
    var action: NavDirections? = null
    /**
     * Changed only by onAdStatus, and read by navigateToLink to choose between showing an ad and
     * navigating at once.
     */
    var adLoaded = false
    /**
     * Null when the fragment had no context or activity in onCreateView, and every ad call checks
     * for that.
     */
    var manager: AdManager? = null
    /**
     * The same list object goes to every ChannelListAdapter built here.
     */
    var channelNames: MutableList<String> = ArrayList()

    /**
     * Scoped to the activity, so this fragment shares the instance with others in the same
     * activity. It is null if there is no activity at first access.
     */
    private val modelEvent: EventViewModel? by lazy {
        activity?.let {
            ViewModelProvider(it).get(EventViewModel::class.java)
        }
    }

    /**
     * Does nothing when no target has been stored yet.
     */
    override fun navigateToAction() {
        if (action != null) {
            findNavController().navigate(action!!)
        }
    }

    // Builds the list for ad-enabled adapters: null entries mark ad slots
    private fun filterLiveChannels(newChannelArray: List<Channel>): List<Channel?>? {
        // The index i counts positions in the input, so slot placement assumes every input entry
        // is live, as the lists from onCreateView are. Example with 8 live channels: c0, c1, null,
        // c2, c3, c4, c5, c6, null, c7.
        val filteredList: MutableList<Channel?> = ArrayList()
        for (i in newChannelArray.indices) {
            // Each channel needs a non-null live flag, because !! throws otherwise.
            if (newChannelArray[i].live!!) {
                if (i % 5 == 2) {
                    filteredList.add(null)
                }
                filteredList.add(newChannelArray[i])
                // A two-item input gets a trailing slot, giving c0, c1, null, because i % 5 == 2
                // never matches.
                if (newChannelArray.size == 2 && i == 1) {
                    filteredList.add(null)
                }
            }
        }
        return filteredList
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_channels, container, false)
        // Binds the inflated view to its generated binding class instead of inflating a second
        // time.
        binding = DataBindingUtil.bind(view)
        if (context != null && activity != null) {
            // The fragment passes itself as the listener, so load results come back through
            // onAdStatus.
            manager = AdManager(context!!, activity!!, this)
        } else {
            manager = null
        }
        // Despite its name, this holds the navigation arguments. They are read lazily from the
        // fragment's arguments bundle on first access.
        val viewModel: ChannelSelectionViewModel by navArgs()
        if (viewModel.event != null && viewModel.event!!.channels != null && !viewModel.event!!.channels!!.isEmpty()) {
            val channelArray = ArrayList<Channel>()
            // Sorts the argument's channel list in place, so the event object now holds the sorted
            // order. Live filtering happens after sorting, so relative order is kept.
            Collections.sort(viewModel.event!!.channels, EventChannelOrder)
            for (channel in viewModel.event!!.channels!!) {
                if (channel.live!!) {
                    channelArray.add(channel)
                }
            }
            if (!channelArray.isEmpty()) {
                if (binding != null && binding?.emptyView != null) {
                    binding?.emptyView!!.visibility = View.GONE
                }
                var newChannelArray: List<Channel?>? = channelArray
                var channelAdapter: ChannelListAdapter? = null
                // Only "admob" and "facebook" get the list with null ad slots. Any other value
                // uses the plain live list and passes "none" to the adapter.
                if (AdConfig.listAdNetwork.equals("admob", ignoreCase = true)) {
                    newChannelArray = filterLiveChannels(channelArray)
                    channelAdapter = if (context != null) ChannelListAdapter(context!!, newChannelArray, this@ChannelFragment, "admob", channelNames) else null
                    if (binding != null && binding?.channelList != null) {
                        binding?.channelList!!.setLayoutManager(LinearLayoutManager(context))
                    }
                    if (binding != null && binding?.channelList != null) {
                        binding?.channelList!!.setAdapter(channelAdapter)
                    }
                } else if (AdConfig.listAdNetwork.equals("facebook", ignoreCase = true)) {
                    newChannelArray = filterLiveChannels(channelArray)
                    channelAdapter = if (context != null) ChannelListAdapter(context!!, newChannelArray, this@ChannelFragment, "facebook", channelNames) else null
                    if (binding != null && binding?.channelList != null) {
                        binding?.channelList!!.setLayoutManager(LinearLayoutManager(context))
                    }
                    if (binding != null && binding?.channelList != null) {
                        binding?.channelList!!.setAdapter(channelAdapter)
                    }
                } else {
                    channelAdapter = if (context != null) ChannelListAdapter(context!!, channelArray, this@ChannelFragment, "none", channelNames) else null
                    if (binding != null && binding?.channelList != null) {
                        binding?.channelList!!.setLayoutManager(LinearLayoutManager(context))
                    }
                    if (binding != null && binding?.channelList != null) {
                        binding?.channelList!!.setAdapter(channelAdapter)
                    }
                }
            } else {
                if (binding != null && binding?.emptyView != null) {
                    binding?.emptyView!!.visibility = View.VISIBLE
                }
            }
        }
        // Works like the event block but uses CategoryChannelOrder. If both an event and a
        // category are given, this block runs second, so its adapter and empty-view state replace
        // the event's.
        if (viewModel.category != null && viewModel.category!!.channels != null && !viewModel.category!!.channels!!.isEmpty()) {
            val channelArray = ArrayList<Channel>()
            Collections.sort(viewModel.category!!.channels, CategoryChannelOrder)
            for (channel in viewModel.category!!.channels!!) {
                if (channel.live!!) {
                    channelArray.add(channel)
                }
            }
            if (!channelArray.isEmpty()) {
                if (binding != null && binding?.emptyView != null) {
                    binding?.emptyView!!.visibility = View.GONE
                }
                var newChannelArray: List<Channel?>? = channelArray
                var channelAdapter: ChannelListAdapter? = null
                if (AdConfig.listAdNetwork.equals("admob", ignoreCase = true)) {
                    newChannelArray = filterLiveChannels(channelArray)
                    channelAdapter = if (context != null) ChannelListAdapter(context!!, newChannelArray, this@ChannelFragment, "admob", channelNames) else null
                    if (binding != null && binding?.channelList != null) {
                        binding?.channelList!!.setLayoutManager(LinearLayoutManager(context))
                    }
                    if (binding != null && binding?.channelList != null) {
                        binding?.channelList!!.setAdapter(channelAdapter)
                    }
                } else if (AdConfig.listAdNetwork.equals("facebook", ignoreCase = true)) {
                    newChannelArray = filterLiveChannels(channelArray)
                    channelAdapter = if (context != null) ChannelListAdapter(context!!, newChannelArray, this@ChannelFragment, "facebook", channelNames) else null
                    if (binding != null && binding?.channelList != null) {
                        binding?.channelList!!.setLayoutManager(LinearLayoutManager(context))
                    }
                    if (binding != null && binding?.channelList != null) {
                        binding?.channelList!!.setAdapter(channelAdapter)
                    }
                } else {
                    channelAdapter = if (context != null) ChannelListAdapter(context!!, channelArray, this@ChannelFragment, "none", channelNames) else null
                    if (binding != null && binding?.channelList != null) {
                        binding?.channelList!!.setLayoutManager(LinearLayoutManager(context))
                    }
                    if (binding != null && binding?.channelList != null) {
                        binding?.channelList!!.setAdapter(channelAdapter)
                    }
                }
            } else {
                if (binding != null && binding?.emptyView != null) {
                    binding?.emptyView!!.visibility = View.VISIBLE
                }
            }
        }
        // Hides the empty view without checking the array's contents. ChannelsObserver gets the
        // array and reacts to the activity-scoped event data for as long as the view lifecycle
        // lasts. When modelEvent is null, no observer is added.
        if (viewModel.channelArray != null) {
            if (binding != null && binding?.emptyView != null) {
                binding?.emptyView!!.visibility = View.GONE
            }
            val newChannelArray = viewModel.channelArray!!
            modelEvent?.liveData?.observe(viewLifecycleOwner, ChannelsObserver(this@ChannelFragment, newChannelArray))
        }
        if (binding != null && binding?.closeButton != null) {
            // Closing always goes to the event destination, whatever the previous screen was.
            binding?.closeButton!!.setOnClickListener { v: View? ->
                findNavController().navigate(R.id.event, null, null)
            }
        }
        return view
    }

    /**
     * The link is stored before any branch, so a shown ad can lead to it later through
     * navigateToAction. When adLoaded is true but adNetwork matches none of the three names, or
     * manager is null, this call neither shows an ad nor navigates.
     */
    override fun navigateToLink(link: NavDirections) {
        action = link
        if (adLoaded) {
            if (AdConfig.adNetwork.equals("admob", ignoreCase = true)) {
                if (manager != null) {
                    manager!!.showAdmob()
                }
            } else if (AdConfig.adNetwork.equals("facebook", ignoreCase = true)) {
                // Applies only to the Facebook path and is run before each show call.
                AdSettings.addTestDevice("TEST_DEVICE_ID_HASH")
                if (manager != null) {
                    manager!!.showFacebook()
                }
            } else if (AdConfig.adNetwork.equals("chartboost", ignoreCase = true)) {
                if (activity != null && manager != null) {
                    manager!!.showChartboost(activity!!)
                }
            }
        } else {
            // With no loaded ad, navigation happens right away.
            findNavController().navigate(link)
        }
    }

    // The view is gone, so its binding is dropped with it.
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Requests an ad on every resume so one can be ready for the next channel tap. adLoaded
        // changes only when onAdStatus reports.
        if (AdConfig.adNetwork.equals("admob", ignoreCase = true)) {
            if (context != null && manager != null) {
                manager!!.loadAdmob(context!!)
            }
        } else if (AdConfig.adNetwork.equals("facebook", ignoreCase = true)) {
            if (context != null && manager != null) {
                manager!!.loadFacebook(context!!)
            }
        } else if (AdConfig.adNetwork.equals("chartboost", ignoreCase = true)) {
            if (manager != null) {
                // Unlike the other two networks, Chartboost gets the nullable context and activity
                // as they are, with no null check on them here.
                manager!!.loadChartboost(context, activity)
            }
        }
    }

    //casting Adnetworks response
    override fun onAdStatus(value: String) {
        // Any value other than success or failed leaves adLoaded unchanged.
        if (value.equals("success", ignoreCase = true)) {
            // After this, the next navigateToLink shows an ad instead of navigating directly.
            adLoaded = true
        } else if (value.equals("failed", ignoreCase = true)) {
            adLoaded = false
        }
    }
}
