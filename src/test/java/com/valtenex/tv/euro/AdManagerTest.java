/*
 * Robolectric tests of AdManager's location lookup and flow end on a real PlayerActivity, plus one
 * test of the fragment-level interstitial with an AdStatusListener. Each test fills
 * StreamConfig.adConfigs from JSON through Moshi, so the matching that ignores case is exercised
 * on realistic input. Each test then idles the main looper so that the ad callbacks run.
 */
package com.valtenex.tv.euro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.valtenex.tv.euro.activities.PlayerActivity;
import com.valtenex.tv.euro.callbacks.AdStatusListener;
import com.valtenex.tv.euro.models.AdGroup;
import com.valtenex.tv.euro.utils.AdManager;
import com.valtenex.tv.euro.utils.StreamConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private PlayerActivity activity;
    private boolean finished;

    @Before
    public void openPlayer() {
        // The statics are reset so each test starts with no ad groups and ads allowed, whatever an
        // earlier test left behind.
        StreamConfig.adConfigs = null;
        StreamConfig.adsRemoved = false;
        // The player is given a link under Base_link, the key its navigation argument uses.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("Base_link", "http://localhost:9/live/x/index.m3u8");
        activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // prepare registers the lambda as AdManager's static callback, so finished turns true
        // whenever an after_video flow ends.
        new AdManager(activity).prepare(activity, () -> finished = true);
    }

    /** The config's ad groups, from their JSON. */
    static void adGroups(String json) throws Exception {
        // Moshi's reflective adapter fills the private fields of the Java models from the JSON.
        StreamConfig.adConfigs = new Moshi.Builder().build().<List<AdGroup>>adapter(Types.newParameterizedType(List.class, AdGroup.class)).fromJson(json);
    }

    private int loadingImage() {
        return activity.findViewById(R.id.adLoadImage).getVisibility();
    }

    @Test
    public void afterVideoAdOfTheGroupHoldingTheLocationShowsThenFinishesThePlayer() throws Exception {
        // The start group comes first and is skipped. "FaceBook" and "AFTER_VIDEO" match
        // "facebook" and "after_video" only because both comparisons ignore case.
        adGroups("[{\"provider\":\"Chartboost\",\"units\":[{\"id\":\"s\",\"location\":\"start\"}]},"
                + "{\"provider\":\"FaceBook\",\"units\":[{\"id\":\"v\",\"location\":\"AFTER_VIDEO\"}]}]");
        AdManager.showAd(activity, activity, "after_video");
        // Right after showAd the image is visible and the player is still open; the ad result only
        // arrives once the main looper runs.
        assertEquals(View.VISIBLE, loadingImage());
        assertFalse(finished);
        shadowOf(Looper.getMainLooper()).idle();
        // Whatever the ad outcome, endAdFlow hides the image and, for after_video, finishes the
        // player.
        assertEquals(View.GONE, loadingImage());
        assertTrue(finished);
    }

    @Test
    public void nothingIsShownWithoutAGroupForTheLocationOrWhenAdsAreRemoved() throws Exception {
        adGroups("[{\"provider\":\"admob\",\"units\":[{\"id\":\"s\",\"location\":\"start\"}]}]");
        // No unit holds after_video, so endAdFlow runs at once: the image is never made visible
        // and the player is finished without idling.
        AdManager.showAd(activity, activity, "after_video");
        assertEquals(View.GONE, loadingImage());
        assertTrue(finished);

        // With adsRemoved the start unit is ignored. finished is already true from the step above,
        // so only the image is checked.
        StreamConfig.adsRemoved = true;
        AdManager.showAd(activity, activity, "start");
        assertEquals(View.GONE, loadingImage());
    }

    @Test
    public void fragmentInterstitialReportsItsStatusAndHandsTheNavigationBackAfterTheAd() throws Exception {
        List<String> events = new ArrayList<>();
        AdStatusListener listener = new AdStatusListener() {
            @Override
            public void onAdStatus(String status) {
                events.add(status);
            }

            @Override
            public void navigateToAction() {
                events.add("navigate");
            }
        };
        adGroups("[{\"provider\":\"admob\",\"units\":[{\"id\":\"m\",\"location\":\"middle\"}]}]");
        // This is the fragment-level AdManager from the ads package, which reports through the
        // listener instead of a player callback.
        com.valtenex.tv.euro.ads.AdManager manager = new com.valtenex.tv.euro.ads.AdManager(activity, activity, listener);
        manager.loadAdmob(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // Showing reports "success" at once, while the navigate callback comes only after the
        // looper runs again.
        manager.showAdmob();
        assertEquals(List.of("success"), events);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("success", "navigate"), events);

        // With ads removed, a Facebook load reports "failed" as the third event.
        StreamConfig.adsRemoved = true;
        manager.loadFacebook(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("failed", events.get(2));
    }
}
