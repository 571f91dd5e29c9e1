/*
 * Tests ChannelFragment on its own. Each test builds an Event from JSON with chosen channel
 * priorities, then shows the fragment as the start destination of the app's navigation graph
 * inside a bare activity. It then reads back the rendered rows, the empty view, or the activity a
 * tap started. Ad behaviour comes from the static StreamConfig ad fields: noAds clears them before
 * every test, and AdManagerTest.adGroups fills them where a test needs ad units. show sets the
 * activity field that tapFirstChannel later reads, so show must run first.
 */
package com.valtenex.tv.euro;

import static com.valtenex.tv.euro.AdManagerTest.adGroups;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.valtenex.tv.core.adapters.ChannelListAdapter;
import com.valtenex.tv.core.channels.ChannelSelectionViewModel;
import com.valtenex.tv.euro.activities.PlayerActivity;
import com.valtenex.tv.euro.fragments.ChannelFragment;
import com.valtenex.tv.euro.models.Channel;
import com.valtenex.tv.euro.models.Event;
import com.valtenex.tv.euro.utils.StreamConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelFragmentTest {
    private final Moshi moshi = new Moshi.Builder().build();
    /**
     * Set by show and read by tapFirstChannel, which asks this activity which activity it started.
     */
    private AppCompatActivity activity;

    /**
     * StreamConfig fields are static and outlive a test, so ad groups installed by one test would
     * otherwise add ad rows or an interstitial to the next.
     */
    @Before
    public void noAds() {
        StreamConfig.adConfigs = null;
        StreamConfig.adsRemoved = false;
    }

    /** An event whose channel i has priority priorities[i], is live unless its priority is negative. */
    private Event event(int... priorities) throws Exception {
        // Name, priority and link all use the absolute value, so event(4, -2) gives live channel
        // c4 with priority 4 and a channel c2 with priority 2 that is not live.
        StringBuilder channels = new StringBuilder();
        for (int i = 0; i < priorities.length; i++) {
            // The comma goes before every entry except the first, giving a valid JSON array.
            channels.append(i == 0 ? "" : ",").append(String.format(
                    "{\"name\":\"c%d\",\"live\":%b,\"priority\":%d,\"url\":\"http://localhost/live/c%d/index.m3u8\"}",
                    Math.abs(priorities[i]), priorities[i] >= 0, Math.abs(priorities[i]), Math.abs(priorities[i])));
        }
        return moshi.adapter(Event.class).fromJson("{\"name\":\"Final\",\"order\":1,\"channels\":[" + channels + "]}");
    }

    /** ChannelFragment of the event, in a NavHostFragment whose graph starts at `channel`. */
    private ChannelFragment show(Event event) {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NavHostFragment host = new NavHostFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        NavGraph graph = host.getNavController().getNavInflater().inflate(R.navigation.nav_graph);
        // The graph's own start destination is replaced by the channel screen, and the view
        // model's bundle becomes the start arguments, which is how the fragment receives the
        // event.
        graph.setStartDestination(R.id.channel);
        host.getNavController().setGraph(graph, new ChannelSelectionViewModel(event, null, null).toBundle());
        // Navigation adds its fragment through posted work, so the main looper must be idled
        // before the primary navigation fragment exists.
        shadowOf(Looper.getMainLooper()).idle();
        return (ChannelFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The rows' channel names, "ad" for an ad slot. */
    private static String rows(ChannelFragment fragment) {
        RecyclerView.Adapter<?> adapter = fragment.getBinding().getChannelList().getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Holders are created by hand, so no layout pass is needed; only the row type is
            // checked for ad rows, while a channel row's item view is a TextView holding the name.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(fragment.getBinding().getChannelList(), adapter.getItemViewType(i));
            boolean ad = adapter.getItemViewType(i) == ChannelListAdapter.AD_ROW;
            if (!ad) {
                ((RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter).bindViewHolder(holder, i);
            }
            rows.append(ad ? "ad" : ((TextView) holder.itemView).getText()).append(' ');
        }
        // Trimming drops the space left after the last row.
        return rows.toString().trim();
    }

    @Test
    public void channelJsonIsReadByTheGeneratedAdapterSkippingUnknownKeysAndWrittenBack() throws Exception {
        JsonAdapter<Channel> adapter = moshi.adapter(Channel.class);
        assertTrue(adapter.toString().startsWith("GeneratedJsonAdapter(Channel)"));
        Channel channel = adapter.fromJson("{\"name\":\"One\",\"extra\":{\"a\":[1,{\"b\":2}]},\"live\":true,\"priority\":3,\"url\":\"u\"}");
        assertEquals(new Channel(null, null, null, true, "One", null, 3, "u", null, null), channel);
        assertEquals("{\"live\":true,\"name\":\"One\",\"priority\":3,\"url\":\"u\"}", adapter.toJson(channel));
    }

    @Test
    public void liveChannelsAreOrderedWithAdSlotsOnlyForAListAdNetwork() throws Exception {
        // Without ad groups, c2 is not live and is dropped, and the rest run by ascending priority
        // 1, 3, 4.
        assertEquals("c1 c3 c4", rows(show(event(4, -2, 3, 1))));

        adGroups("[{\"provider\":\"Facebook\",\"units\":[{\"id\":\"l\",\"location\":\"LIST\"}]}]");
        // With a list unit, eight live channels get a slot after the second row and another after
        // five more; provider and location are written in a different case here and in the next
        // group.
        assertEquals("c1 c2 ad c3 c4 c5 c6 c7 ad c8", rows(show(event(8, 7, 6, 5, 4, 3, 2, 1, -9))));

        adGroups("[{\"provider\":\"admob\",\"units\":[{\"id\":\"l\",\"location\":\"list\"}]}]");
        // The slot after the second row is added even when no channel follows it, and ad rows keep
        // the empty view hidden.
        assertEquals("c1 c2 ad", rows(show(event(2, 1))));
        assertEquals(View.GONE, show(event(2, 1)).getBinding().getEmptyView().getVisibility());
    }

    @Test
    public void noLiveChannelShowsTheEmptyView() throws Exception {
        ChannelFragment fragment = show(event(-1, -2));
        assertEquals(View.VISIBLE, fragment.getBinding().getEmptyView().getVisibility());
        // No adapter is attached at all when nothing is live.
        assertNull(fragment.getBinding().getChannelList().getAdapter());
    }

    private Intent tapFirstChannel(ChannelFragment fragment) {
        RecyclerView list = fragment.getBinding().getChannelList();
        // Measuring and laying out the list makes it create view holders; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Null when the tap has started no activity yet.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tapWithoutALoadedInterstitialOpensThePlayerAtOnceWithTheChannelLink() throws Exception {
        Intent player = tapFirstChannel(show(event(1)));
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The channel's url reaches the player in the Base_link extra.
        assertEquals("http://localhost/live/c1/index.m3u8", player.getStringExtra("Base_link"));
    }

    @Test
    public void tapWithALoadedInterstitialShowsItThenOpensThePlayer() throws Exception {
        adGroups("[{\"provider\":\"admob\",\"units\":[{\"id\":\"m\",\"location\":\"middle\"}]}]");
        ChannelFragment fragment = show(event(1));
        // A middle-location unit is loaded while the fragment starts.
        assertTrue(fragment.getAdLoaded());
        // The interstitial comes first, so the tap starts nothing at once; the player starts only
        // after the looper runs the work that follows the ad.
        assertNull(tapFirstChannel(fragment));
        shadowOf(Looper.getMainLooper()).idle();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://localhost/live/c1/index.m3u8", player.getStringExtra("Base_link"));
    }
}
