/*
 * Hosts an event screen where tapping an event link can show an interstitial ad before navigating.
 * onResume asks AdManager to load an ad from the network named in AdConfig.adNetwork, and
 * onAdStatus records whether one is ready. navigateToLink stores the target in action, then either
 * shows the loaded ad or navigates at once. navigateToAction performs the stored navigation when
 * it is called through EventNavigator. The same view also wires a popup menu and a button for
 * rating the app in the store.
 */
package com.valtenex.tv.euro.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.facebook.ads.AdSettings
import com.valtenex.tv.euro.R
import com.valtenex.tv.euro.ads.AdManager
import com.valtenex.tv.euro.callbacks.AdStatusListener
import com.valtenex.tv.euro.callbacks.EventNavigator
import com.valtenex.tv.euro.databinding.EventLayoutBinding
import com.valtenex.tv.euro.handlers.AdStatusObserver
import com.valtenex.tv.euro.handlers.MenuItemClickHandler
import com.valtenex.tv.euro.models.Channel
import com.valtenex.tv.euro.viewmodels.EventViewModel
import com.valtenex.tv.core.common.Constants.AdConfig

class EventFragment : Fragment(), EventNavigator, AdStatusListener {

    var binding: EventLayoutBinding? = null

    /**
     * Scoped to the host activity, so the model is shared with other fragments of that activity;
     * it is null if the fragment has no activity when first read.
     */
    private val modelEvent by lazy {
        activity?.let { ViewModelProvider(it).get(EventViewModel::class.java) }
    }

    // navigation target kept until the ad flow finishes
    var action: NavDirections? = null

    override fun navigateToAction() {
        action?.let { findNavController().navigate(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.event_layout, container, false)
        binding = DataBindingUtil.bind(view)

        // Built before any ad load or show; stays null if either context or activity is missing,
        // and every later ad call is then skipped through the safe call.
        manager = context?.let { activity?.let { it1 -> AdManager(it, it1, this) } }

        binding?.lifecycleOwner = this
        binding?.viewModel = modelEvent

        // Tied to viewLifecycleOwner so the observer stops when the view is destroyed, together
        // with the binding.
        modelEvent?.liveData?.observe(viewLifecycleOwner, AdStatusObserver(this))

        binding?.menuButton?.setOnClickListener { view ->
            if (view != null) {
                val ctw = context
                if (ctw != null) {
                    val mPopup =
                        PopupMenu(ctw, view)
                    mPopup.menuInflater.inflate(R.menu.top_menu, mPopup.menu)
                    mPopup.setOnMenuItemClickListener(MenuItemClickHandler(this))
                    mPopup.show()
                }
            }
        }

        // Tries the store app's market: URI first; if no app handles it, falls back to the web
        // page for the same package id, and if that also fails only logs the message.
        binding?.rateButton?.setOnClickListener {
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + context?.packageName)
                    )
                )
            } catch (e: ActivityNotFoundException) {
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + context?.packageName)
                        )
                    )
                } catch (ex: ActivityNotFoundException) {
                    Log.d("Exception", "" + ex.message)
                }
            }
        }


        return view
    }

    // ad handling
    var manager: AdManager? = null

    /**
     * Starts false, so until onAdStatus reports success, navigateToLink navigates directly.
     */
    var adLoaded = false

    override fun navigateToLink(link: NavDirections) {
        action = link
        // With an ad loaded, navigation is deferred: only the matching provider's show call runs
        // here, and action stays set for navigateToAction. A provider name other than the three
        // leaves the screen where it is.
        if (adLoaded) {
            if (middle_location_ad_provider.equals("admob", true)) {
                manager?.showAdmob()
            }
            else if (middle_location_ad_provider.equals("facebook", true)) {
                AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH")
                manager?.showFacebook()
            }
            else if (middle_location_ad_provider.equals("chartboost", true)) {
                activity?.let { manager?.showChartboost(it) }
            }
        } else {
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
        // Requests the interstitial for the next event tap, as ChannelFragment does.
        if (middle_location_ad_provider.equals("admob", true)) {
            context?.let { manager?.loadAdmob(it) }
        } else if (middle_location_ad_provider.equals("facebook", true)) {
            context?.let { manager?.loadFacebook(it) }
        } else if (middle_location_ad_provider.equals("chartboost", true)) {
            manager?.loadChartboost(context, activity)
        }
    }

    /**
     * Only "success" and "failed" change adLoaded, matched without regard to case. Any other
     * status leaves the previous value as it is.
     */
    override fun onAdStatus(status: String) {
        if (status.equals("success", true)){
            adLoaded = true
        }else if (status.equals("failed", true)){
            adLoaded = false
        }
    }

    /**
     * Taken from AdConfig when the fragment is constructed, and matched without regard to case in
     * both onResume and navigateToLink.
     */
    var middle_location_ad_provider = AdConfig.adNetwork
    var live_channels_list = mutableListOf<Channel>()
    var names_event = mutableListOf<String>()


}
