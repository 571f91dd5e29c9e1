/*
 * Robolectric tests of SubscriptionActivity over the BillingClient found under stubs. The package
 * list shows only the catalogue SKUs the app asks for, and a purchase attempt ends unpaid and
 * reloads the list. A test grant turns the ads off, and the back button finishes the screen. open
 * builds the activity and drains the main looper, because every billing callback is posted there.
 * Grants sit in a static set in BillingClient, so clearGrants runs after each test to keep one
 * test's grant out of the next.
 */
package com.valtenex.tv.euro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.valtenex.tv.euro.activities.SubscriptionActivity;
import com.valtenex.tv.euro.utils.StreamConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {
    @After
    public void clearGrants() {
        BillingClient.clearGrantsForTest();
    }

    private static SubscriptionActivity open() {
        SubscriptionActivity activity = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        // Connection, SKU query and purchase results are all posted to the main looper, and idling
        // runs them before the caller inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView packages(SubscriptionActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view_packages);
        // A fixed measure and layout make the RecyclerView bind its rows, so
        // findViewHolderForAdapterPosition finds a holder for position 1 instead of null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list;
    }

    @Test
    public void packagesAskedForAreListedFromTheCatalogueAndAPurchaseEndsUnpaid() {
        // Starting from true lets the assertFalse below show that opening the screen with nothing
        // owned switches the ads back on.
        StreamConfig.adsRemoved = true;
        SubscriptionActivity activity = open();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        RecyclerView list = packages(activity);
        // The settings ask for three ids; the catalogue's fourth subscription is left out.
        assertEquals(3, list.getAdapter().getItemCount());
        TextView title = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.package_title);
        assertEquals("Remove Ads (3 months)", title.getText().toString());
        assertFalse(StreamConfig.adsRemoved);

        Dialog firstLoad = ShadowDialog.getLatestDialog();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // BillingClient logs the SKU of each launched purchase flow under this tag, which shows
        // that row 1 launched remove_ads_quarterly.
        assertTrue(ShadowLog.getLogsForTag("BillingStandIn").get(0).msg.contains("remove_ads_quarterly"));
        shadowOf(Looper.getMainLooper()).idle();
        // Unpaid: the list is reloaded behind a new progress dialog, and the ads stay.
        assertNotSame(firstLoad, ShadowDialog.getLatestDialog());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, packages(activity).getAdapter().getItemCount());
        assertFalse(StreamConfig.adsRemoved);
    }

    @Test
    public void aSubscriptionGrantedByTheTestRemovesTheAds() {
        BillingClient.grantForTest("remove_ads_monthly");
        open();
        assertTrue(StreamConfig.adsRemoved);
    }

    @Test
    public void backButtonClosesTheScreen() {
        SubscriptionActivity activity = open();
        activity.findViewById(R.id.backBtn).performClick();
        assertTrue(activity.isFinishing());
    }
}
