/*
 * Builds a plain vertical list over the config's categories, with this fragment as the click
 * listener. A tap tears down the current tab content and puts a new NavHostFragment in the
 * activity's fragment holder, which opens the channel list with only the category as its argument.
 * StreamConfig's tab and sub-screen fields record that the channel list is now up. The bottom
 * padding for the banner is set when the view is created if the banner had already loaded;
 * onBannerAdLoaded does nothing before the view exists.
 */
package com.valtenex.tv.euro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtenex.tv.core.channels.ChannelSelectionViewModel;
import com.valtenex.tv.euro.R;
import com.valtenex.tv.euro.adapters.CategoryAdapter;
import com.valtenex.tv.euro.models.Category;
import com.valtenex.tv.euro.utils.StreamConfig;

import java.util.ArrayList;

/**
 * The channels tab: the config's categories. A tap shows ChannelFragment for that category (the
 * "CHANNELS" sub-screen) in a NavHostFragment whose graph starts at `channel`.
 */
public class CategoriesFragment extends Fragment implements CategoryAdapter.OnCategoryClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The RecyclerView is itself the fragment's root view, so getView() later returns it and
        // onBannerAdLoaded pads the list directly.
        RecyclerView categoryList = new RecyclerView(requireContext());
        categoryList.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Empty until the config has arrived.
        categoryList.setAdapter(new CategoryAdapter(StreamConfig.categories != null ? StreamConfig.categories : new ArrayList<Category>(), this));
        return categoryList;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A banner that loaded before this view existed could not pad it, so the padding is caught
        // up here.
        if (StreamConfig.fbBannerLoaded) {
            onBannerAdLoaded();
        }
    }

    @Override
    public void onCategoryClick(Category category) {
        NavHostFragment host = new NavHostFragment();
        // commitNow runs the replacement at once, so the host is attached and its NavController
        // can be fetched on the next line; a plain commit would only run later.
        requireActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_fragmentholder, host)
                .commitNow();
        NavController navController = host.getNavController();
        NavGraph graph = navController.getNavInflater().inflate(R.navigation.nav_graph);
        // Overriding the start destination makes the shared nav_graph open directly on the channel
        // list.
        graph.setStartDestination(R.id.channel);
        // The event and channel array are null, so the only thing the channel list receives is the
        // tapped category.
        navController.setGraph(graph, new ChannelSelectionViewModel(null, category, null).toBundle());
        // EventsFragment uses the same tab name with sub-screen "EVENTS", so the sub-screen is
        // what tells the two routes to the channel list apart.
        StreamConfig.currentTab = "channellist";
        StreamConfig.subScreen = "CHANNELS";
    }

    /**
     * Makes room at the bottom for the loaded Facebook banner (50 dp).
     */
    public void onBannerAdLoaded() {
        View root = getView();
        if (root != null) {
            // 50 dp in pixels, truncated by the int cast: density 2.0 gives 100 px, density 1.5
            // gives 75 px.
            root.setPadding(0, 0, 0, (int) (50 * getResources().getDisplayMetrics().density));
        }
    }
}
