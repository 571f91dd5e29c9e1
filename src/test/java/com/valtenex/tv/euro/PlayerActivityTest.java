/*
 * Plays HLS links in PlayerActivity against a BackendServer and checks how the activity signs
 * links, recovers from playback errors, follows pause and resume, shows an exit ad on back and
 * places banner ads. start builds the activity with the link in the Base_link extra, play returns
 * it, and waitReady and player read the ExoPlayer attached to the PlayerView. Each test begins
 * with the same token key and no ad groups in the static StreamConfig, because the signature
 * depends on the key and ad groups change the screen.
 */
package com.valtenex.tv.euro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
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
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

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
        // The key enters the link signature, and the first test recomputes the hash with this same
        // value.
        StreamConfig.tokenKey = "k7Tq2mZp";
        StreamConfig.adConfigs = null;
        StreamConfig.adsRemoved = false;
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static ActivityController<PlayerActivity> start(String link) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("Base_link", link);
        // setup takes the activity through create, start and resume, so it is resumed by the time
        // this returns.
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup();
    }

    private static PlayerActivity play(String link) {
        return start(link).get();
    }

    // ExoPlayer's playback thread runs on the looper clock, so the clock moves on while waiting.
    private static void waitReady(PlayerActivity activity) throws InterruptedException {
        // Up to 600 rounds of 10 ms sleep plus 100 ms of looper time, so at most about 60 seconds
        // of looper time; the final assertion fails the test if the player never became ready.
        for (int i = 0; i < 600 && player(activity).getPlaybackState() != Player.STATE_READY; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(Player.STATE_READY, player(activity).getPlaybackState());
    }

    private static Player player(PlayerActivity activity) {
        // The player is read from the view each time, so a replaced player is seen at once.
        return ((PlayerView) activity.findViewById(R.id.player_view)).getPlayer();
    }

    @Test
    public void unsignedLinkIsRefusedThenTheSignedLinkPlays() throws Exception {
        String link = backend.url() + "live/sportone/index.m3u8";
        long before = System.currentTimeMillis() / 1000L;
        // The bare link is refused by the backend; the activity signs it on the resulting error
        // and plays the signed link, so the player ends up ready with no error.
        PlayerActivity activity = play(link);
        waitReady(activity);
        assertNull(player(activity).getPlayerError());

        // Signed on the player's error: ?token=<SHA-256 of start "ua" id "lu" salt key end>-<end>-<start>
        Matcher token = Pattern.compile(Pattern.quote(link) + "\\?token=(\\w+)-(\\d+)-(\\d+)").matcher(StreamConfig.streamUrl);
        // Group 1 is the hash, group 2 the end time and group 3 the start time.
        assertTrue(StreamConfig.streamUrl, token.matches());
        long start = Long.parseLong(token.group(3));
        // Start is in epoch seconds and no earlier than when this test began; the end is 77 later,
        // so a start of 1000 gives an end of 1077.
        assertTrue(start >= before);
        assertEquals(start + 77, Long.parseLong(token.group(2)));
        byte[] hash = MessageDigest.getInstance("SHA-256").digest((start + "ua" + "sportone" + "lu" + AppConstants.tokenSalt
                + "k7Tq2mZp" + (start + 77)).getBytes("UTF-8"));
        // %064x on a positive BigInteger prints the digest as 64 lower-case hex digits, keeping
        // leading zeros.
        assertEquals(String.format("%064x", new BigInteger(1, hash)), token.group(1));
    }

    @Test
    public void aSignedLinkThatFailsIsSignedAgainASecondLaterAndTheOldPlayerIsReleased() throws Exception {
        String link = backend.url() + "live/sportone/index.m3u8";
        PlayerActivity activity = play(link);
        waitReady(activity);
        SimpleExoPlayer first = (SimpleExoPlayer) player(activity);
        // A source error reported while an already signed link is playing.
        activity.onPlayerError(ExoPlaybackException.createForSource(new IOException("token expired")));
        shadowOf(Looper.getMainLooper()).idle();
        // The retry is not immediate: after idling, the old player is still attached.
        assertSame(first, player(activity));
        // One second of looper time later, a new player is attached to a freshly signed link.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotSame(first, player(activity));
        assertTrue(StreamConfig.streamUrl, Pattern.matches(Pattern.quote(link) + "\\?token=\\w+-\\d+-\\d+", StreamConfig.streamUrl));
        Thread playback = first.getPlaybackLooper().getThread();
        // The old player's playback thread must end within five seconds of real time, which shows
        // the player was released.
        playback.join(5000);
        assertFalse(playback.isAlive());
        waitReady(activity);
    }

    @Test
    public void playbackGoesOnAfterPauseAndBackShowsTheExitAdBeforeClosing() throws Exception {
        AdManagerTest.adGroups("[{\"provider\":\"admob\",\"units\":[{\"id\":\"v\",\"location\":\"after_video\"}]}]");
        // Its playlist is refused, which the player never reports, so no error replaces the player.
        ActivityController<PlayerActivity> controller = start(backend.url() + "live/index.m3u8");
        PlayerActivity activity = controller.get();
        // Pausing clears playWhenReady and resuming sets it again.
        controller.pause();
        assertFalse(player(activity).getPlayWhenReady());
        controller.resume();
        assertTrue(player(activity).getPlayWhenReady());

        // With an after_video unit, back shows adLoadImage and waits; the activity finishes only
        // after the looper runs the ad's posted work.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adLoadImage).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannersLoadByLocationAndProviderAndNoneWhenAdsAreRemoved() throws Exception {
        // Provider and location are matched regardless of case: the top unit of the first group
        // fills adViewTop and the bottom unit of the second adds a child to fbAdViewBottom, while
        // their counterparts stay empty.
        AdManagerTest.adGroups("[{\"provider\":\"AdMob\",\"units\":[{\"id\":\"t\",\"location\":\"LOCATION2_TOP\"}]},"
                        + "{\"provider\":\"facebook\",\"units\":[{\"id\":\"b\",\"location\":\"location2_bottom\"}]}]");
        PlayerActivity activity = play(backend.url() + "live/sportone/index.m3u8");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adViewTop).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.adViewBottom).getVisibility());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.fbAdViewTop)).getChildCount());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fbAdViewBottom)).getChildCount());

        // With adsRemoved set, a new activity shows neither banner even though the ad groups are
        // unchanged.
        StreamConfig.adsRemoved = true;
        activity = play(backend.url() + "live/sportone/index.m3u8");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.adViewTop).getVisibility());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.fbAdViewBottom)).getChildCount());
    }
}
