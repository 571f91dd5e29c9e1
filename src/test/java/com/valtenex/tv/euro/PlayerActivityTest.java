package com.valtenex.tv.euro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.valtenex.tv.backend.BackendServer;
import com.valtenex.tv.euro.activities.PlayerActivity;
import com.valtenex.tv.euro.utils.AppConstants;
import com.valtenex.tv.euro.utils.StreamConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(0);
        StreamConfig.streamingData = "k7Tq2mZp";
        StreamConfig.adConfigs = null;
        StreamConfig.adsRemoved = false;
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private PlayerActivity play(String link) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("Base_link", link);
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    private static Player player(PlayerActivity activity) {
        return ((PlayerView) activity.findViewById(R.id.player_view)).getPlayer();
    }

    @Test
    public void unsignedLinkIsRefusedThenTheSignedLinkPlays() throws Exception {
        String link = backend.url() + "live/sportone/index.m3u8";
        long before = System.currentTimeMillis() / 1000L;
        PlayerActivity activity = play(link);
        // ExoPlayer's playback thread runs on the looper clock, so the clock moves on while waiting.
        for (int i = 0; i < 600 && player(activity).getPlaybackState() != Player.STATE_READY; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(Player.STATE_READY, player(activity).getPlaybackState());
        assertNull(player(activity).getPlayerError());

        // Signed on the player's error: ?token=<SHA-256 of start "ua" id "lu" salt key end>-<end>-<start>
        Matcher token = Pattern.compile(Pattern.quote(link) + "\\?token=(\\w+)-(\\d+)-(\\d+)").matcher(StreamConfig.streamUrl);
        assertTrue(StreamConfig.streamUrl, token.matches());
        long start = Long.parseLong(token.group(3));
        assertTrue(start >= before);
        assertEquals(start + 77, Long.parseLong(token.group(2)));
        byte[] hash = MessageDigest.getInstance("SHA-256").digest((start + "ua" + "sportone" + "lu" + AppConstants.tokenSalt
                + "k7Tq2mZp" + (start + 77)).getBytes("UTF-8"));
        assertEquals(String.format("%064x", new BigInteger(1, hash)), token.group(1));
    }

    @Test
    public void bannersLoadByLocationAndProviderAndNoneWhenAdsAreRemoved() throws Exception {
        AdManagerTest.adGroups("[{\"provider\":\"AdMob\",\"units\":[{\"id\":\"t\",\"location\":\"LOCATION2_TOP\"}]},"
                        + "{\"provider\":\"facebook\",\"units\":[{\"id\":\"b\",\"location\":\"location2_bottom\"}]}]");
        PlayerActivity activity = play(backend.url() + "live/sportone/index.m3u8");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adViewTop).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.adViewBottom).getVisibility());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.fbAdViewTop)).getChildCount());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fbAdViewBottom)).getChildCount());

        StreamConfig.adsRemoved = true;
        activity = play(backend.url() + "live/sportone/index.m3u8");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.adViewTop).getVisibility());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.fbAdViewBottom)).getChildCount());
    }
}
