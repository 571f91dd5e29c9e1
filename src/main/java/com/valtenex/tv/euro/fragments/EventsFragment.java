/*
 * Hosts the events navigation inside the tab and keeps StreamConfig's tab and sub-screen in step
 * with whatever destination the child NavController shows. The listener is registered once the
 * view exists; a NavController that already has a destination reports it at once, so the state is
 * set from the start. A banner that loaded earlier is caught up the same way as in the categories
 * tab.
 */
package com.valtenex.tv.euro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import com.valtenex.tv.euro.R;
import com.valtenex.tv.euro.utils.StreamConfig;

/**
 * The events tab: a NavHostFragment (graph nav_graph, start `event`) holding EventFragment, so its
 * navigation to ChannelFragment works. That channel list is the "EVENTS" sub-screen.
 */
public class EventsFragment extends Fragment implements NavController.OnDestinationChangedListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_events, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Precondition: fragment_events must declare a NavHostFragment under events_nav_host, or
        // this lookup gives null.
        NavHostFragment host = (NavHostFragment) getChildFragmentManager().findFragmentById(R.id.events_nav_host);
        host.getNavController().addOnDestinationChangedListener(this);
        // Covers a banner that loaded before this view existed; later loads must call
        // onBannerLoaded themselves.
        if (StreamConfig.fbBannerLoaded) {
            onBannerLoaded();
        }
    }

    @Override
    public void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
        // Only the channel destination counts as the channel list. Any other destination, such as
        // the start `event`, resets the state to the events tab with an empty sub-screen.
        if (destination.getId() == R.id.channel) {
            StreamConfig.currentTab = "channellist";
            StreamConfig.subScreen = "EVENTS";
        } else {
            // Back on the events list (e.g. the channel list's close button).
            StreamConfig.currentTab = "events";
            StreamConfig.subScreen = "";
        }
    }

    /**
     * Makes room at the bottom for the loaded Facebook banner (50 dp).
     */
    public void onBannerLoaded() {
        View root = getView();
        if (root != null) {
            // 50 dp in pixels, truncated: density 3.0 gives 150 px.
            root.setPadding(0, 0, 0, (int) (50 * getResources().getDisplayMetrics().density));
        }
    }
}
