/*
 * Builds the more tab in code with no layout file: a vertical LinearLayout whose only child is a
 * Subscription button that opens SubscriptionActivity.
 */
package com.valtenex.tv.euro.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.valtenex.tv.euro.activities.SubscriptionActivity;

/**
 * The more tab: the program's other options, which is the subscription screen.
 */
public class MoreFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Button subscription = new Button(requireContext());
        subscription.setText("Subscription");
        subscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started through the activity so HomeActivity applies its enter transition.
                requireActivity().startActivity(new Intent(requireActivity(), SubscriptionActivity.class));
            }
        });
        // The returned layout is the fragment's root, so the button is the tab's whole content.
        LinearLayout options = new LinearLayout(requireContext());
        options.setOrientation(LinearLayout.VERTICAL);
        options.addView(subscription);
        return options;
    }
}
