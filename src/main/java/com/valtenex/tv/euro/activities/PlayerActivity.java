/*
 * Plays an HLS live stream full screen, with banner ads above and below it. onCreate copies the
 * intent's "Base_link" extra into the shared StreamConfig.streamUrl. initViews then hides the
 * loading image, loads both banner locations and posts a poll that calls preparePlayer once that
 * image is not visible. preparePlayer builds a fresh ExoPlayer around a looping HLS source on
 * every call, and a playback error routes through appendToken, which rewrites the shared link with
 * a signed query and prepares again.
 */
package com.valtenex.tv.euro.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.source.LoopingMediaSource;

import com.facebook.ads.AdSize;
import com.valtenex.tv.euro.R;
import com.valtenex.tv.euro.models.AdGroup;
import com.valtenex.tv.euro.models.AdUnit;
import com.valtenex.tv.euro.utils.AdManager;
import com.valtenex.tv.euro.utils.AppConstants;
import com.valtenex.tv.euro.utils.PlayerCallback;
import com.valtenex.tv.euro.utils.StreamConfig;
import com.valtenex.tv.euro.utils.TokenHasher;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class PlayerActivity extends AppCompatActivity implements Player.EventListener, PlayerCallback {

    private PlaybackState mPlaybackState;
    /**
     * Read by preparePlayer to decide whether the player gets a source and starts; onCreate sets
     * it to LOCAL before the poll can run.
     */
    private PlaybackMode playbackMode;
    private View decorView;

    private com.facebook.ads.AdView topFbAdView;
    private com.facebook.ads.AdView bottomFbAdView;


    /**
     * Static so that the static hideLoadingImage can reach it; it holds the view found by the
     * latest initViews and is null before that.
     */
    private static ImageView loadingImage;
    private AdView topAdView;
    private AdView bottomAdView;
    private AdManager adManager;

    PlayerView playerView;
    SimpleExoPlayer player;

    LoopingMediaSource mediaSource;
    /**
     * Runs the start-up poll and the error retries on the thread that created it in initViews;
     * onDestroy drops everything still queued on it.
     */
    Handler handler;
    Runnable pollRunnable;


    /**
     * Set by onPause whenever a player exists and not cleared in this class, so each later
     * onResume prepares the player again from the current link.
     */
    private boolean playPending = false;

    // Signs the stream link with a short-lived token and restarts playback
    private void appendToken() {


        try {

            String[] segments = StreamConfig.streamUrl.split("/");
            String id = segments[segments.length - 2];

            // Both times are whole seconds since the epoch, so the token covers expiryTime seconds
            // from now; with startTime 1000, endTime is 1077.
            long expiryTime = 77;
            long startTime = System.currentTimeMillis() / 1000L;
            long endTime = startTime + expiryTime;

            // The hashed string is the start time, two fixed separators around the id, the salt,
            // the key and then the end time, so reordering any append changes the token.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(startTime);
            stringBuilder.append("ua");
            stringBuilder.append(id);
            stringBuilder.append("lu");
            stringBuilder.append(AppConstants.tokenSalt);
            stringBuilder.append(StreamConfig.tokenKey);
            stringBuilder.append(endTime);
            String token = TokenHasher.hash(stringBuilder.toString());

            // The query is the token, then the end time, then the start time; token abc, end 1077
            // and start 1000 give ?token=abc-1077-1000.
            String suffix = "?token=" + token + "-" + endTime + "-" + startTime;
            // Changes the shared link that preparePlayer reads next; a token from an earlier call is
            // replaced, not followed by a second query.
            StreamConfig.streamUrl = StreamConfig.streamUrl.split("\\?token=")[0] + suffix;


            // Runs only if every step above succeeded; an exception leaves the current player and
            // link unchanged.
            preparePlayer();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public enum PlaybackState {
        PLAYING, PAUSED, BUFFERING, IDLE
    }

    /**
     * Only LOCAL is assigned in this class; REMOTE makes preparePlayer mark the state as playing
     * without giving the player a source.
     */
    public enum PlaybackMode {LOCAL, REMOTE}

    /**
     * Marks the current screen as the player screen and hides the loading image whatever the
     * argument is; initViews must have run first, since loadingImage is null until then.
     */
    public static void hideLoadingImage(boolean shown) {
        StreamConfig.currentScreen = "playerScreen";
        if (shown) {
            loadingImage.setVisibility(View.GONE);
        } else {
            loadingImage.setVisibility(View.GONE);

        }
    }

    /**
     * Immersive sticky: the status and navigation bars hide, return briefly on a swipe and hide
     * again, and layout stays sized as if they were gone, so the video does not jump.
     */
    private void hideSystemUi() {

        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private void initViews() {
        // Hide the status bar.
        decorView = getWindow().getDecorView();

        loadingImage = findViewById(R.id.adLoadImage);

        // The image is hidden right after it is found, so the poll below finds it not visible on
        // its first run and prepares at once.
        hideLoadingImage(false);

        // The immersive sticky flag needs API 19, KitKat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            hideSystemUi();
        }

        handler = new Handler();

        // Waits until the loading image is hidden before starting playback
        pollRunnable = new Runnable() {

            @Override
            public void run() {
                // Checks once a second; once the image is gone it prepares a single time and stops
                // rescheduling itself.
                if (loadingImage.getVisibility() != View.VISIBLE) {
                    preparePlayer();
                    handler.removeCallbacks(pollRunnable);
                } else {
                    handler.postDelayed(this, 1000);
                }
            }
        };

        // Both banner requests start before the first poll, which runs only after onCreate
        // returns.
        loadAdsAt(AppConstants.AdLocation.LOCATION_2_TOP.getValue());
        loadAdsAt(AppConstants.AdLocation.LOCATION_2_BOTTOM.getValue());


        handler.post(pollRunnable);


    }


    /**
     * Runs at the end of every preparePlayer; each setter replaces the earlier listener rather
     * than adding one, and a tap on the view toggles the controller.
     */
    private void setupPlayerListeners() {
        if (playerView != null) {
            playerView.setOnTouchListener(new PlayerTouchListener(this) {
                @Override
                public void onClick() {
                    if (playerView.isControllerVisible()) {
                        playerView.hideController();
                    } else {
                        playerView.showController();
                    }
                }


            });
            playerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {

                @Override
                public void onVisibilityChange(int visibility) {
                    if (!playerView.getControllerAutoShow()) {
                        return;
                    }

                }
            });
        }
    }


    /**
     * Reads StreamConfig.streamUrl at the moment of the call, so appendToken and onResume change
     * what plays by rewriting that field before calling here.
     */
    private void preparePlayer() {

        String link = StreamConfig.streamUrl;
        // The query carries the access token, so it stays out of the log
        Log.d("player_link", "" + (link != null && link.indexOf('?') >= 0 ? link.substring(0, link.indexOf('?')) : link));
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory();

        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this, videoTrackSelectionFactory);

        // The player of an earlier prepare is released before it is replaced.
        if (player != null) {
            player.release();
        }
        // The adaptive selector switches between the stream's HLS variants by measured bandwidth;
        // the load control keeps the library's default buffer sizes.
        player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).setLoadControl(new DefaultLoadControl()).build();
        playerView.setPlayer(player);
        playerView.setKeepScreenOn(true);
        Uri videoUri = Uri.parse(StreamConfig.streamUrl);


        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "Live Football TV HD Streaming"));
        HlsMediaSource videoSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(videoUri));
        // Looping restarts the HLS source when it reaches its end instead of ending playback.
        mediaSource = new LoopingMediaSource(videoSource);
        switch (playbackMode) {
            case LOCAL:
                mPlaybackState = PlaybackState.IDLE;
                // Registers this activity, so errors from the new player reach onPlayerError and
                // the retry through appendToken.
                player.addListener(this);
                player.setMediaSource(mediaSource);
                player.prepare();
                playerView.requestFocus();
                // Playback starts by itself as soon as enough has been buffered.
                player.setPlayWhenReady(true);
                break;
            case REMOTE:
                mPlaybackState = PlaybackState.PLAYING;
                break;
            default:
                break;
        }
        setupPlayerListeners();
    }

    /**
     * Does nothing without ad configs or once ads are removed. Each unit whose location matches
     * fills the top or bottom slot of its group's provider, comparing names without case. AdMob
     * loads into views from the layout, while each matching Facebook unit builds a new banner and
     * adds it to the container, so two such units for one slot add two banners.
     */
    private void loadAdsAt(String adLocation) {

        if (StreamConfig.adConfigs != null && !StreamConfig.adConfigs.isEmpty() && !StreamConfig.adsRemoved) {
            for (AdGroup adGroup : StreamConfig.adConfigs) {
                for (AdUnit adUnit : adGroup.getUnits()) {
                    if (adUnit.getLocation().equalsIgnoreCase(adLocation)) {
                        if (adGroup.getProvider().equalsIgnoreCase(AppConstants.AdProvider.ADMOB.getValue())) {
                            if (adLocation.equalsIgnoreCase(AppConstants.AdLocation.LOCATION_2_TOP.getValue())) {
                                this.topAdView = findViewById(R.id.adViewTop);
                                AdRequest adRequest = new AdRequest.Builder().build();
                                this.topAdView.loadAd(adRequest);
                                continue;
                            }
                            if (adLocation.equalsIgnoreCase(AppConstants.AdLocation.LOCATION_2_BOTTOM.getValue())) {
                                this.bottomAdView = findViewById(R.id.adViewBottom);
                                AdRequest adRequest = new AdRequest.Builder().build();
                                this.bottomAdView.loadAd(adRequest);
                                continue;
                            }
                            continue;
                        }
                        if (adGroup.getProvider().equalsIgnoreCase(AppConstants.AdProvider.FACEBOOK.getValue())) {
                            if (adLocation.equalsIgnoreCase(AppConstants.AdLocation.LOCATION_2_TOP.getValue())) {
                                this.topFbAdView = new com.facebook.ads.AdView(this, AppConstants.facebookBannerId, AdSize.BANNER_HEIGHT_50);
                                LinearLayout adContainer = findViewById(R.id.fbAdViewTop);
                                adContainer.addView(this.topFbAdView);
                                this.topFbAdView.loadAd();
                                continue;
                            }
                            if (adLocation.equalsIgnoreCase(AppConstants.AdLocation.LOCATION_2_BOTTOM.getValue())) {
                                this.bottomFbAdView = new com.facebook.ads.AdView(this, AppConstants.facebookBannerId, AdSize.BANNER_HEIGHT_50);
                                LinearLayout adContainer = findViewById(R.id.fbAdViewBottom);
                                adContainer.addView(this.bottomFbAdView);
                                this.bottomFbAdView.loadAd();
                                continue;
                            }
                            continue;
                        }
                        continue;
                    }
                }
            }
        }
    }


    /**
     * Drops the full-screen and hidden-bar flags and keeps only the stable layout.
     */
    private void restoreSystemUi() {

        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }


    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The unsigned link is signed at once; a link that fails with a token is signed again a
        // second later, so an unreachable stream is not retried without pause.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                appendToken();
            }
        }, StreamConfig.streamUrl.contains("?token=") ? 1000 : 0);
    }

    @Override
    public void onBackPressed() {
        // The activity stays open while the after-video ad shows; the ad flow's end finishes it.
        if (adManager != null) {
            adManager.showAd(this, PlayerActivity.this, AppConstants.AdLocation.LOCATION_AFTER_VIDEO.getValue());
        } else {
            finish();
            super.onBackPressed();
        }

        // Set on both paths, before any ad flow has closed the screen.
        StreamConfig.playerClosed = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape stretches the video to fill the view and ignores its aspect ratio; portrait
        // fits the whole frame and leaves bars.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        } else {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        // Built before anything else, because onBackPressed hands it this activity as the callback
        // whose finishActivity closes the screen.
        adManager = new AdManager(this);
        adManager.prepare(this, PlayerActivity.this);

        playerView = findViewById(R.id.player_view);

        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when the extra is absent, and the shared link then
            // becomes null as well; preparePlayer reads it later.
            StreamConfig.streamUrl = intent.getStringExtra("Base_link");
        }
        playbackMode = PlaybackMode.LOCAL;
        mPlaybackState = PlaybackState.IDLE;

        // Keeps this window out of screenshots and screen recordings, and blanks it in the
        // recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        MobileAds.initialize(this, AppConstants.admobAppId);

        // initViews posts the poll that calls preparePlayer, which switches on playbackMode, so
        // the mode has to be set above first.
        initViews();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            hideSystemUi();
        }
    }

    protected void onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            restoreSystemUi();
        }
        // A pending poll or retry would build a player for a closed screen.
        handler.removeCallbacksAndMessages(null);
        // Frees the player's decoders and network loads; the ad views are destroyed before super
        // runs.
        if (player != null) {
            player.release();
        }
        if (topAdView != null) topAdView.destroy();
        if (bottomAdView != null) bottomAdView.destroy();
        if (topFbAdView != null) topFbAdView.destroy();
        if (bottomFbAdView != null) bottomFbAdView.destroy();
        super.onDestroy();
    }

    /**
     * Stops output without releasing the player; the next onResume prepares a new one, and that
     * call releases this one.
     */
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);
            playPending = true;
        }
    }

    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            hideSystemUi();
        }
        if (playPending) {
            preparePlayer();
        }
    }

    /**
     * PlayerCallback entry that closes the screen directly, without going through the back-press
     * ad path.
     */
    @Override
    public void finishActivity() {
        finish();
    }
}
