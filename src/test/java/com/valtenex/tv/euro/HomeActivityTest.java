/*
 * Drives HomeActivity end to end against a BackendServer running in the test process. Each test
 * points the app's config, IP look-up and database URLs at that server, and may edit backend.data
 * before launch to steer the config it returns. Responses arrive off the main thread, so waitFor
 * polls a condition while idling the main looper until the activity has reacted. The tests then
 * check the splash overlay, error dialogs and toasts, tab fragments found by tag, sub-screens
 * opened from events and categories, and the static StreamConfig fields that hold the activity's
 * state. Static fields are reset before each test, and the API key after it.
 */
package com.valtenex.tv.euro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.google.firebase.database.FirebaseDatabase;
import com.valtenex.tv.backend.BackendServer;
import com.valtenex.tv.euro.activities.HomeActivity;
import com.valtenex.tv.euro.fragments.CategoriesFragment;
import com.valtenex.tv.euro.fragments.ChannelFragment;
import com.valtenex.tv.euro.fragments.EventsFragment;
import com.valtenex.tv.euro.fragments.MoreFragment;
import com.valtenex.tv.euro.models.Category;
import com.valtenex.tv.euro.models.Event;
import com.valtenex.tv.euro.utils.AppConstants;
import com.valtenex.tv.euro.utils.StreamConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** HomeActivity against the backend replacement: its start-up, tabs, sub-screens and back. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * A new server per test; its request counter and recorded client IP show what the activity
     * sent.
     */
    private BackendServer backend;
    /**
     * JUnit makes a fresh instance per test, so this captures the key before any test changes it,
     * and stopBackend puts it back.
     */
    private final String apiKey = AppConstants.apiKey;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(0);
        // Both base URLs go to the same server, so the IP look-up and the config request are both
        // answered there.
        AppConstants.configBaseUrl = AppConstants.ipBaseUrl = backend.url();
        FirebaseDatabase.databaseUrl = backend.url() + "firebase";
        // Tab, sub-screen and ad state are static and would otherwise carry over from the previous
        // test.
        StreamConfig.currentTab = "";
        StreamConfig.subScreen = "";
        StreamConfig.adConfigs = null;
    }

    @After
    public void stopBackend() {
        backend.stop();
        AppConstants.apiKey = apiKey;
    }

    /**
     * Polls up to 250 times with 20 ms sleeps, about five seconds of real time, idling the main
     * looper each round so callbacks posted from network threads run. The final assertion fails
     * the test if the condition never held. NotificationFragmentTest reuses this helper.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void splashOverlayShowsConfigThenEventsTabWithListsSortedByOrder() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View overlay = home.findViewById(R.id.splashLayout);
        // The overlay appears first and the token key is set once the config has been read, so the
        // checks below see the whole config.
        waitFor(() -> overlay.getVisibility() == View.VISIBLE);
        waitFor(() -> "k7Tq2mZp".equals(StreamConfig.tokenKey));

        assertEquals("Euro Live Tonight", text(home, R.id.splashHeading));
        assertEquals("All group matches live and free.", text(home, R.id.splashBody));
        assertEquals("Read more", text(home, R.id.splashButton));
        assertEquals(View.GONE, home.findViewById(R.id.bottom_nav).getVisibility());
        // The IP look-up ran first: its answer went with the config request.
        assertEquals("127.0.0.1", AppConstants.clientIp);
        assertEquals("127.0.0.1", backend.lastClientIp);
        assertEquals("France vs Germany", StreamConfig.events.get(0).getName());
        // Each pair of neighbours must be in order, so orders 1, 2, 2 pass and 2, 1 would fail.
        for (int i = 1; i < StreamConfig.events.size(); i++) {
            Event before = StreamConfig.events.get(i - 1);
            assertTrue(before.getOrder() <= StreamConfig.events.get(i).getOrder());
        }
        assertEquals("Sports", StreamConfig.categories.get(0).getName());
        Category last = StreamConfig.categories.get(StreamConfig.categories.size() - 1);
        assertEquals("News", last.getName());

        // The splash button hands its link to another app through an ACTION_VIEW intent.
        home.findViewById(R.id.splashButton).performClick();
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.org/euro", link.getDataString());

        // Two seconds of looper time end the splash: the overlay hides, the bottom bar appears and
        // the events tab is added under the tag Events.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.bottom_nav).getVisibility());
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("Events"));
        // The home banner's group came with the config.
        assertEquals(View.VISIBLE, home.findViewById(R.id.adView).getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void noSplashInConfigShowsErrorDialogWhoseRefreshFetchesAgainAndExitCloses() throws Exception {
        ((Map<String, Object>) backend.data.get("config")).put("show_splash", false);
        // backend.data was edited before launch, so the server answers with show_splash false,
        // which the activity treats as an error.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Server Communication Error", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The dialog is not cancelable, so only its buttons leave it.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(1, backend.configRequests);

        // Refresh sends a second config request; since the config is unchanged, the same error
        // returns as a new dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> backend.configRequests == 2 && ShadowDialog.getLatestDialog() != dialog);
        Dialog again = ShadowDialog.getLatestDialog();
        assertFalse(home.isFinishing());
        ((AlertDialog) again).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(home::isFinishing);
    }

    @Test
    public void refusedConfigRequestShowsTheErrorMessageThenEventsAndTheRefreshLoopEndsWithTheScreen() throws Exception {
        // A wrong API key makes the backend refuse the config request; stopBackend restores the
        // key.
        AppConstants.apiKey = "not-the-key";
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        waitFor(() -> "An Error occurred. Try again later!".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal is not retried: there is one request, the splash is hidden and no dialog is
        // left showing, yet the events tab is still added.
        assertEquals(1, backend.configRequests);
        assertEquals(View.GONE, home.findViewById(R.id.splashLayout).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("Events"));

        // Each loop tick shows the start ad, which ends by setting currentScreen.
        controller.destroy();
        // Cleared after destroy, so any tick still running would set it again within the 30
        // seconds of looper time below.
        StreamConfig.currentScreen = "";
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("", StreamConfig.currentScreen);
    }

    /** Home with a config that has no splash settings, so the events tab opens at once. */
    @SuppressWarnings("unchecked")
    private HomeActivity homeOnEventsTab() throws Exception {
        ((Map<String, Object>) backend.data.get("config")).put("splash_settings", new ArrayList<>());
        // An empty splash_settings list means no overlay is shown.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waiting for StreamConfig.events as well makes sure the events list has data before a
        // test taps a row.
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("Events") != null && StreamConfig.events != null);
        return home;
    }

    private static Fragment shown(HomeActivity home) {
        // Idling first commits pending fragment transactions; when the holder is a
        // NavHostFragment, its current destination is returned instead of the host.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = home.getSupportFragmentManager().findFragmentById(R.id.frame_fragmentholder);
        return fragment instanceof NavHostFragment ? fragment.getChildFragmentManager().getPrimaryNavigationFragment() : fragment;
    }

    private static void tapRow(RecyclerView list, int position) {
        // Idling before lets the list lay out and create holders; idling after runs the work the
        // click posts.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bottomBarSwitchesTabsUnderTheTagsTheBannerCallbackFinds() throws Exception {
        HomeActivity home = homeOnEventsTab();
        BottomNavigationView bar = home.findViewById(R.id.bottom_nav);
        // Selecting an item swaps the tab fragment in frame_fragmentholder: the channels item
        // shows CategoriesFragment tagged Categories, and the events item EventsFragment tagged
        // Events.
        bar.setSelectedItemId(R.id.bottombaritem_channels);
        assertTrue(shown(home) instanceof CategoriesFragment);
        assertEquals("Categories", shown(home).getTag());
        bar.setSelectedItemId(R.id.bottombaritem_more);
        assertTrue(shown(home) instanceof MoreFragment);
        bar.setSelectedItemId(R.id.bottombaritem_events);
        assertTrue(shown(home) instanceof EventsFragment);
        assertEquals("Events", shown(home).getTag());
    }

    @Test
    public void eventOpensItsChannelListAndBackReturnsToEvents() throws Exception {
        HomeActivity home = homeOnEventsTab();
        // The events tab keeps its own nested NavHostFragment, so an event opens its channel list
        // inside that host rather than in the activity's holder.
        NavHostFragment host = (NavHostFragment) shown(home).getChildFragmentManager().findFragmentById(R.id.events_nav_host);
        tapRow(host.getView().findViewById(R.id.event_list), 0);
        waitFor(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof ChannelFragment);
        // Opening an event records the EVENTS sub-screen.
        assertEquals("EVENTS", StreamConfig.subScreen);
        RecyclerView channels = host.getChildFragmentManager().getPrimaryNavigationFragment().getView().findViewById(R.id.channel_list);
        assertTrue(channels.getAdapter().getItemCount() >= 2);

        // Back pops the nested host to the events list, sets currentTab to events and clears the
        // sub-screen.
        home.onBackPressed();
        assertTrue(shown(home) instanceof EventsFragment);
        assertEquals("events", StreamConfig.currentTab);
        assertEquals("", StreamConfig.subScreen);
    }

    @Test
    public void categoryOpensItsChannelListAndBackReturnsToCategories() throws Exception {
        HomeActivity home = homeOnEventsTab();
        ((BottomNavigationView) home.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.bottombaritem_channels);
        // The categories tab's root view is the list itself.
        tapRow((RecyclerView) shown(home).getView(), 0);
        // A category's channel list replaces the tab in the holder directly and switches
        // currentTab to channellist.
        assertTrue(shown(home) instanceof ChannelFragment);
        assertEquals("channellist", StreamConfig.currentTab);
        assertEquals("CHANNELS", StreamConfig.subScreen);

        // Back restores the categories tab and sets currentTab back to channels.
        home.onBackPressed();
        assertTrue(shown(home) instanceof CategoriesFragment);
        assertEquals("channels", StreamConfig.currentTab);
    }

    @Test
    public void backOnATabAsksBeforeExiting() throws Exception {
        HomeActivity home = homeOnEventsTab();
        // Back on a tab asks through a dialog instead of closing; its negative button keeps the
        // activity open and its positive button finishes it.
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to exit?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(home::isFinishing);
    }
}
