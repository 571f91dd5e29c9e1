/*
 * Runs the app's main screen: it loads startup data, may show a server-defined splash, swaps three
 * tab fragments in one frame, and drives banner, rewarded and Chartboost ads. onCreate calls
 * initViews, which reads a token from Firebase, looks up the client IP and then requests the
 * config; the config callback fills the static StreamConfig fields and calls showStartDialog. A
 * finished or disabled splash, a failed request and an offline start each end in startRefreshLoop,
 * which opens the events tab and retries the start ad while no ad configuration exists. Navigation
 * and back handling share tab state through StreamConfig.currentTab and subScreen.
 */
package com.valtenex.tv.euro.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.chartboost.sdk.Chartboost;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.valtenex.tv.euro.R;
import com.valtenex.tv.euro.billing.BillingCallback;
import com.valtenex.tv.euro.billing.BillingManager;
import com.valtenex.tv.euro.fragments.CategoriesFragment;
import com.valtenex.tv.euro.fragments.EventsFragment;
import com.valtenex.tv.euro.fragments.MoreFragment;
import com.valtenex.tv.euro.models.AdGroup;
import com.valtenex.tv.euro.models.AdUnit;
import com.valtenex.tv.euro.models.Category;
import com.valtenex.tv.euro.models.ConfigResponse;
import com.valtenex.tv.euro.models.Event;
import com.valtenex.tv.euro.models.SplashSetting;
import com.valtenex.tv.euro.network.ApiService;
import com.valtenex.tv.euro.network.IpClient;
import com.valtenex.tv.euro.network.RetrofitClient;
import com.valtenex.tv.euro.utils.AdManager;
import com.valtenex.tv.euro.utils.AppConstants;
import com.valtenex.tv.euro.utils.StreamConfig;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HomeActivity extends AppCompatActivity implements BillingCallback {
    private BottomNavigationView bottomNav;
    private ProgressDialog progressDialog;
    /**
     * Static so the static hideAdLoadImage can reach it; it stays null until initViews of an
     * instance assigns it, so that method must not run before then.
     */
    private static ImageView adLoadImage;
    private com.facebook.ads.AdView fbAdView;
    private AdView adView;
    /**
     * Replaced on every requestRewardedVideo call; the lifecycle methods forward to whichever
     * instance was stored last.
     */
    private static RewardedVideoAd rewardedVideoAd;
    Context context;
    /**
     * Created while the activity is constructed, so it posts to the main thread; it carries only
     * the refresh loop, which onDestroy clears with removeCallbacksAndMessages.
     */
    Handler handler = new Handler();
    /**
     * Milliseconds between runs of the refresh loop: 10000 is ten seconds.
     */
    int refreshDelay = 10000;
    private RelativeLayout splashLayout;
    private TextView splashHeading, splashBody;
    private Button splashButton;
    /**
     * Defaults to true and is replaced by the config response before showStartDialog reads it.
     */
    private Boolean showSplash = true;

    /**
     * Hides the image for either value of status and records streamingScreen as the current
     * screen; onResume calls it, so each return to this activity does both.
     */
    public static void hideAdLoadImage(boolean status) {
        StreamConfig.currentScreen = "streamingScreen";
        if (status) {
            adLoadImage.setVisibility(View.GONE);
        } else
            adLoadImage.setVisibility(View.GONE);

    }


    /**
     * Chartboost is started before its onCreate is forwarded. requestRewardedVideo reads the
     * context field, which initViews sets before calling this.
     */
    private void initAds() {

        MobileAds.initialize(this);
        //Initialize Chartboost
        Chartboost.startWithAppId(this, AppConstants.chartboostAppId, AppConstants.chartboostAppSignature);
        Chartboost.onCreate(this);
        requestRewardedVideo(context);

        // The banner view is wired here but not requested; loadAdsForLocation issues the request
        // once the ad groups name AdMob for the location.
        adView = findViewById(R.id.adView);
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load hides the banner so it takes no space; a later successful load
                // shows it again.
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
            }
        });


        // Built in code with the banner ID and a 50 dp height, then placed inside the fbAdView
        // container; like the AdMob banner, it loads only when loadAdsForLocation calls loadAd.
        fbAdView = new com.facebook.ads.AdView(this, AppConstants.facebookBannerId, AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.fbAdView);
        adContainer.addView(fbAdView);

        // Set an AdListener for the AdView.
        fbAdView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("FBAd", "Banner: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Looks the fragments up by the tags used in the fragment transactions, and tells
                // only one that is currently visible that the banner has loaded.
                FragmentManager fragmentManager = getSupportFragmentManager();
                EventsFragment fragment = (EventsFragment) fragmentManager.findFragmentByTag("Events");
                if (fragment != null && fragment.isVisible()) {
                    fragment.onBannerLoaded();
                }
                CategoriesFragment categoriesFragment = (CategoriesFragment) fragmentManager.findFragmentByTag("Categories");
                if (categoriesFragment != null && categoriesFragment.isVisible()) {
                    categoriesFragment.onBannerAdLoaded();
                }

                // The flag is set in shared state whichever tab was showing, so it outlives the
                // one-time notification above.
                StreamConfig.fbBannerLoaded = true;
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }

    private void showStartDialog() {

        // showSplash comes from the config response; when it is false a blocking error dialog
        // appears instead of the normal start.
        if (showSplash) {
            showSplashScreen();
        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setTitle("Error!!!");
            builder.setMessage("Server Communication Error");
            // Not cancelable, so the user must pick Refresh or Exit.
            builder.setCancelable(false);
            builder.setPositiveButton("Refresh", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Retries only the config request: the IP lookup and progress dialog of
                    // fetchIpThenConfig are not repeated.
                    fetchConfig();
                }
            });

            builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Calls the base back handling directly, so this class's onBackPressed, with
                    // its Chartboost check and exit confirmation, is skipped and the activity
                    // finishes.
                    HomeActivity.super.onBackPressed();
                    AppConstants.applyExitTransition(HomeActivity.this);
                }
            });

            builder.show();
        }
    }

    private void fetchConfig() {
        // Without a network the request is skipped and the screen goes straight to the events tab
        // and refresh loop.
        if (AppConstants.isNetworkAvailable(this)) {
            ApiService retrofit = RetrofitClient.getRetrofitInstance().create(ApiService.class);

            // Sends the key and token from AppConstants plus a fixed string; the response drives
            // the rest of startup.
            retrofit.getConfig(AppConstants.apiKey, AppConstants.apiToken, "1.5.0.001").enqueue(new Callback<ConfigResponse>() {
                @Override
                public void onFailure(Call<ConfigResponse> call, Throwable t) {

                    // The fallback touches views and starts a fragment transaction, so it is
                    // posted to the main looper.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run() {
                            splashLayout.setVisibility(View.GONE);
                            bottomNav.setVisibility(View.VISIBLE);
                            // Checked before startRefreshLoop, so no fragment transaction or ad is
                            // started on a destroyed activity.
                            if (isDestroyed()) return;

                            if (!isFinishing()) {
                                dismissProgressDialog();
                            }


                            // With no config the screen still opens on the events tab, and the
                            // loop keeps offering the start ad because adConfigs stays null.
                            startRefreshLoop();
                            AdManager.showAd(HomeActivity.this, HomeActivity.this, AppConstants.AdLocation.LOCATION_START.getValue());

                        }
                    };
                    mainHandler.post(myRunnable);

                }

                @Override
                public void onResponse(Call<ConfigResponse> call, Response<ConfigResponse> response) {
                    // A non-2xx response has a null body. The exception this causes ends in the
                    // catch, which shows a message and goes on as a failed request does. A null
                    // list in the sorts below only shows the message.
                    try {
                        //Configure for Show Splash
                        showSplash = response.body().getShowSplash();
                        //Configure Splash
                        StreamConfig.splashSettings = response.body().getSplashSettings();

                        // Returning here means adConfigs, events and categories are not updated
                        // from this response, since they are stored only below.
                        if (isDestroyed()) return;

                        if (!isFinishing()) {
                            dismissProgressDialog();
                        }
                        // Reads the showSplash value just assigned; with a splash all UI work is
                        // posted to the main looper, otherwise the error dialog opens right away.
                        showStartDialog();
                        // Stored before loadAdsForLocation, which reads adConfigs.
                        StreamConfig.adConfigs = response.body().getAdConfigs();
                        // The banner request in initViews ran before the ad groups were known.
                        loadAdsForLocation(AppConstants.AdLocation.LOCATION_1.getValue());
                        StreamConfig.events = response.body().getEvents();
                        // Sorts the shared list in place by ascending order value: orders 3, 1, 2
                        // become 1, 2, 3.
                        Collections.sort(StreamConfig.events, new Comparator<Event>() {
                            @Override
                            public int compare(Event p1, Event p2) {
                                return p1.getOrder().compareTo(p2.getOrder()); // Ascending
                            }

                        });
                        StreamConfig.categories = response.body().getCategories();
                        Collections.sort(StreamConfig.categories, new Comparator<Category>() {
                            @Override
                            public int compare(Category p1, Category p2) {
                                return p1.getOrder().compareTo(p2.getOrder()); // Ascending
                            }

                        });
                    } catch (Exception e) {
                        AppConstants.showMessage(HomeActivity.this, "An Error occurred. Try again later!");
                        e.printStackTrace();
                        if (response.body() == null) onFailure(call, e);
                    }
                }
            });
        } else {
            startRefreshLoop();
        }
    }

    /**
     * Shows the progress dialog only when online, so dismissProgressDialog must tolerate a dialog
     * that was never created.
     */
    private void fetchIpThenConfig() {
        if (AppConstants.isNetworkAvailable(HomeActivity.this)) {
            showProgressDialog();
            ApiService retrofit = IpClient.getRetrofitInstance().create(ApiService.class);
            retrofit.getIpAddress().enqueue(new Callback<String>() {
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.i("ipResponse", t.toString());
                    // A failed IP lookup is only logged; the config request goes ahead either way,
                    // leaving clientIp as it was.
                    fetchConfig();
                }

                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Stores the raw body, which is null for a non-2xx response, before requesting
                    // the config.
                    AppConstants.clientIp = response.body();
                    fetchConfig();
                }
            });
        } else {
            // Offline, fetchConfig skips its request and starts the refresh loop.
            fetchConfig();
        }

    }

    private void loadFirebaseData() {
        // A single read of the String child under StreamingData; the listener fires once and is
        // not kept.
        FirebaseDatabase.getInstance().getReference("StreamingData").child("String").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError error) {
            }

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Cancellation leaves StreamConfig.tokenKey as it was.
                StreamConfig.tokenKey = snapshot.getValue().toString();
                // Once the value is stored, the database client is disconnected and the Firebase
                // user signed out.
                FirebaseDatabase.getInstance().goOffline();
                FirebaseAuth.getInstance().signOut();
            }
        });
    }

    private void initViews() {
        // Must be set first: initAds passes it to requestRewardedVideo.
        context = this;
        bottomNav = findViewById(R.id.bottom_nav);
        splashLayout = findViewById(R.id.splashLayout);
        splashHeading = findViewById(R.id.splashHeading);
        splashBody = findViewById(R.id.splashBody);
        splashButton = findViewById(R.id.splashButton);
        adLoadImage = findViewById(R.id.adLoadImage);
        // Both loads are asynchronous; their callbacks finish after initViews returns.
        loadFirebaseData();
        fetchIpThenConfig();
        // Navigation is wired before the config arrives, so tabs can be switched while startup is
        // still running.
        setupNavigation();
        initAds();
        // On a first start adConfigs is still null and this does nothing; fetchConfig calls it
        // again after storing the ad groups.
        loadAdsForLocation(AppConstants.AdLocation.LOCATION_1.getValue());
    }

    /**
     * Static and callable without an instance; each call replaces the shared rewarded ad and
     * starts loading the unit named in AppConstants.
     */
    public static void requestRewardedVideo(Context context) {
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedVideoAd.loadAd(AppConstants.rewardedAdUnitId, new AdRequest.Builder().build());
    }

    private void setupNavigation() {
        bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                FragmentTransaction transaction;
                // Each case replaces the fragment only when the tab differs from
                // StreamConfig.currentTab, so reselecting the current tab does nothing yet still
                // returns true.
                switch (menuItem.getItemId()) {
                    case R.id.bottombaritem_channels:
                        //Show channels list
                        if (!StreamConfig.currentTab.equals("channels")) {
                            transaction = getSupportFragmentManager().beginTransaction();
                            // The animation pair depends on the tab being left: right_slide_in
                            // when leaving events, left_slide_in when leaving more.
                            if (StreamConfig.currentTab.equals("events")) {
                                transaction.setCustomAnimations(R.anim.right_slide_in, R.anim.left_slide_out);
                            } else if (StreamConfig.currentTab.equals("more")) {
                                transaction.setCustomAnimations(R.anim.left_slide_in, R.anim.right_slide_out);
                            } else {
                                // A channellist tab whose subScreen is not CHANNELS animates as if
                                // leaving events; every other case uses the opposite pair.
                                if (StreamConfig.currentTab.equals("channellist") && !StreamConfig.subScreen.equals("CHANNELS")) {
                                    transaction.setCustomAnimations(R.anim.right_slide_in, R.anim.left_slide_out);
                                } else {
                                    transaction.setCustomAnimations(R.anim.left_slide_in, R.anim.right_slide_out);
                                }
                            }
                            transaction.replace(R.id.frame_fragmentholder, new CategoriesFragment(), "Categories");
                            transaction.commit();
                            StreamConfig.currentTab = "channels";
                            // Clearing subScreen makes onBackPressed treat the new tab as a
                            // top-level screen and offer to exit.
                            StreamConfig.subScreen = "";
                        }
                        return true;

                    case R.id.bottombaritem_events:
                        //Show events
                        if (!StreamConfig.currentTab.equals("events")) {
                            transaction = getSupportFragmentManager().beginTransaction();
                            transaction.setCustomAnimations(R.anim.left_slide_in, R.anim.right_slide_out);
                            transaction.replace(R.id.frame_fragmentholder, new EventsFragment(), "Events");
                            transaction.commit();
                            StreamConfig.currentTab = "events";
                            StreamConfig.subScreen = "";
                        }
                        return true;

                    case R.id.bottombaritem_more:
                        //Shows all other options
                        if (!StreamConfig.currentTab.equals("more")) {
                            transaction = getSupportFragmentManager().beginTransaction();
                            transaction.setCustomAnimations(R.anim.right_slide_in, R.anim.left_slide_out);
                            transaction.replace(R.id.frame_fragmentholder, new MoreFragment(), "More");
                            transaction.commit();
                            StreamConfig.currentTab = "more";
                            StreamConfig.subScreen = "";
                        }
                        return true;
                }
                // Unknown item IDs return false, which leaves the selection in the bar unchanged.
                return false;
            }
        });
    }

    /**
     * Opens the events tab without animation and starts a repeating check; it can run several
     * times, each adding one more posted runnable.
     */
    private void startRefreshLoop() {
        StreamConfig.currentTab = "events";
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_fragmentholder, new EventsFragment(), "Events");
        transaction.commit();

        // Periodically shows the start ad while no ad configuration has arrived
        handler.postDelayed(new Runnable() {
            public void run() {
                // While no ad configuration has arrived, each run shows the start ad: with the
                // 10000 ms delay that is once every ten seconds.
                if (StreamConfig.adConfigs == null) {

                    AdManager.showAd(HomeActivity.this, HomeActivity.this, AppConstants.AdLocation.LOCATION_START.getValue());
                } else {
                    // Drops every pending post on this handler, so extra loops from repeated
                    // startRefreshLoop calls end here; the current run still reposts itself below.
                    handler.removeCallbacksAndMessages(null);
                }

                // Reposts unconditionally, so the check keeps running until onDestroy clears the
                // handler.
                handler.postDelayed(this, refreshDelay);
            }
        }, refreshDelay);
    }

    /**
     * Loads a banner for each unit whose location matches, ignoring case, and picks the view by
     * the group's provider; other providers are ignored, and removed ads skip all of it.
     */
    private void loadAdsForLocation(String location) {
        if (StreamConfig.adConfigs != null && !StreamConfig.adConfigs.isEmpty() && !StreamConfig.adsRemoved) {
            for (AdGroup group : StreamConfig.adConfigs) {
                List<AdUnit> unitsList = group.getUnits();
                for (AdUnit unit : unitsList) {

                    // Example: an AdMob group and a Facebook group that each list LOCATION_1 load
                    // both banners, and two matching units in one group load the same view twice.
                    if (unit.getLocation().equalsIgnoreCase(location)) {
                        if (group.getProvider().equalsIgnoreCase(AppConstants.AdProvider.ADMOB.getValue())) {

                            AdRequest adRequest = new AdRequest.Builder().build();
                            adView.loadAd(adRequest);

                        } else if (group.getProvider().equalsIgnoreCase(AppConstants.AdProvider.FACEBOOK.getValue())) {
                            fbAdView.loadAd();

                        }
                    }
                }
            }
        }
    }

    private void showSplashScreen() {

        // A null or empty list skips the splash and opens the events tab at once.
        if (StreamConfig.splashSettings != null && !StreamConfig.splashSettings.isEmpty()) {

            for (SplashSetting splash : StreamConfig.splashSettings) {

                // Only a showsplash entry starts either path; a list without one runs neither, so
                // the events tab and refresh loop are not started from here, and duplicate entries
                // run the chosen path more than once.
                if (splash.getKey().equalsIgnoreCase("showsplash")) {
                    Handler mainHandler;
                    // Any value other than true, in any letter case, skips the splash.
                    if (splash.getValue().equalsIgnoreCase("true")) {
                         mainHandler = new Handler(Looper.getMainLooper());
                        Runnable myRunnable = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    bottomNav.setVisibility(View.GONE);
                                    // Stays 0 when there is no time entry, so the splash is hidden
                                    // on the next pass of the handler.
                                    int time = 0;
                                    for (SplashSetting splashItem : StreamConfig.splashSettings) {
                                        if (splashItem.getKey().equalsIgnoreCase("heading")) {
                                            splashHeading.setText(splashItem.getValue());
                                        }
                                        if (splashItem.getKey().equalsIgnoreCase("detailtext")) {
                                            splashBody.setText(splashItem.getValue());
                                        }

                                        if (splashItem.getKey().equalsIgnoreCase("buttontext")) {
                                            splashButton.setText(splashItem.getValue());
                                        }

                                        if (splashItem.getKey().equalsIgnoreCase("showbutton")) {
                                            if (splashItem.getValue().equalsIgnoreCase("true")) {
                                                splashButton.setVisibility(View.VISIBLE);
                                            } else {
                                                splashButton.setVisibility(View.GONE);
                                            }

                                        }

                                        if (splashItem.getKey().equalsIgnoreCase("time")) {

                                            // Converts seconds to milliseconds: 5 becomes 5000. A
                                            // value that is not an integer throws and lands in the
                                            // catch, which skips the splash.
                                            time = Integer.parseInt(splashItem.getValue()) * 1000;
                                        }

                                        if (splashItem.getKey().equalsIgnoreCase("buttonlink")) {

                                            // The link is read when the button is clicked; a null
                                            // or empty link leaves the button doing nothing.
                                            splashButton.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View view) {

                                                    if (splashItem.getValue() != null && !splashItem.getValue().isEmpty()) {
                                                        Uri uri = Uri.parse(splashItem.getValue());
                                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                        // Goes through this class's startActivity override,
                                                        // so the enter transition is applied.
                                                        startActivity(intent);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                    //Show Splashscreen
                                    Animation fadeIn = AnimationUtils.loadAnimation(HomeActivity.this, android.R.anim.fade_in);
                                    splashLayout.startAnimation(fadeIn);
                                    splashLayout.setVisibility(View.VISIBLE);
                                    //Add Delay and then hide Splashscreen.
                                    new android.os.Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            Animation fadeOut = AnimationUtils.makeOutAnimation(HomeActivity.this, true);
                                            splashLayout.startAnimation(fadeOut);
                                            splashLayout.setVisibility(View.GONE);
                                            bottomNav.setVisibility(View.VISIBLE);
                                            startRefreshLoop();
                                            // The start ad appears right after the splash closes;
                                            // the loop then repeats it while no ad configuration
                                            // exists.
                                            AdManager.showAd(HomeActivity.this, HomeActivity.this, AppConstants.AdLocation.LOCATION_START.getValue());
                                        }
                                    }, time);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Any failure while filling the splash falls back to the same
                                    // path as a disabled splash.
                                    Handler mainHandler = new Handler(Looper.getMainLooper());
                                    Runnable myRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            splashLayout.setVisibility(View.GONE);
                                            bottomNav.setVisibility(View.VISIBLE);
                                            startRefreshLoop();
                                            AdManager.showAd(HomeActivity.this, HomeActivity.this, AppConstants.AdLocation.LOCATION_START.getValue());

                                        }
                                    };
                                    mainHandler.post(myRunnable);
                                }

                            }
                        };
                        mainHandler.post(myRunnable);

                    } else {
                         mainHandler = new Handler(Looper.getMainLooper());
                        Runnable myRunnable = new Runnable() {
                            @Override
                            public void run() {
                                splashLayout.setVisibility(View.GONE);
                                bottomNav.setVisibility(View.VISIBLE);
                                startRefreshLoop();
                                AdManager.showAd(HomeActivity.this, HomeActivity.this, AppConstants.AdLocation.LOCATION_START.getValue());

                            }
                        };
                        mainHandler.post(myRunnable);
                    }
                }

            }
        } else {

            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    splashLayout.setVisibility(View.GONE);
                    bottomNav.setVisibility(View.VISIBLE);
                    startRefreshLoop();
                    AdManager.showAd(HomeActivity.this, HomeActivity.this, AppConstants.AdLocation.LOCATION_START.getValue());

                }
            };
            mainHandler.post(myRunnable);
        }
    }

    /**
     * Billing callbacks for the BillingManager created in onCreate; both are empty, so billing
     * events do not change this screen.
     */
    @Override
    public void onPurchasesUpdated() {

    }

    @Override
    public void onBillingReady() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        // FLAG_SECURE keeps the window out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // The instance is not kept in a field; this activity is passed as both arguments.
        new BillingManager(this, this);
        // Runs after setContentView because initViews looks up views in that layout.
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Chartboost.onDestroy(this);

        if (rewardedVideoAd != null)
            rewardedVideoAd.destroy(this);
        // The static ad would keep this closed screen reachable.
        rewardedVideoAd = null;
        // Both banners were created in initAds, which initViews calls from onCreate.
        adView.destroy();
        fbAdView.destroy();
        // Stops the refresh loop, which would otherwise go on showing ads through this screen.
        handler.removeCallbacksAndMessages(null);
        Log.i("OnDestroy", "Called");
    }

    void dismissProgressDialog() {
        // The null check covers the offline start, where showProgressDialog never ran.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Chartboost gets the first chance; when it reports the back press handled, the screen
        // stays as it is.
        if (Chartboost.onBackPressed()) {
            return;
        }

        FragmentTransaction transaction;
        // A subScreen of CHANNELS or EVENTS returns to that tab's top-level fragment; any other
        // value, including empty, asks to exit.
        switch (StreamConfig.subScreen) {
            case "CHANNELS":
                StreamConfig.subScreen = "";
                StreamConfig.currentTab = "channels";
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.left_slide_in, R.anim.right_slide_out);
                transaction.replace(R.id.frame_fragmentholder, new CategoriesFragment(), "Categories");
                transaction.commit();
                break;
            case "EVENTS":
                StreamConfig.subScreen = "";
                StreamConfig.currentTab = "events";
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.left_slide_in, R.anim.right_slide_out);
                transaction.replace(R.id.frame_fragmentholder, new EventsFragment(), "Events");
                transaction.commit();
                break;
            default:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setTitle("Exit");
                builder.setMessage("Are you sure you want to exit?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Bypasses this override so the activity finishes, then applies the exit
                        // transition.
                        HomeActivity.super.onBackPressed();
                        AppConstants.applyExitTransition(HomeActivity.this);
                    }
                });

                // A null listener makes No just close the dialog.
                builder.setNegativeButton("No", null);
                builder.show();

                break;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        Chartboost.onPause(this);

        // Null until requestRewardedVideo has run, and again after onDestroy.
        if (rewardedVideoAd != null)
            rewardedVideoAd.pause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Chartboost.onResume(this);
        if (rewardedVideoAd != null)
            rewardedVideoAd.resume(this);
        // Runs on every resume, including the first one after onCreate, by which time initViews
        // has assigned adLoadImage.
        HomeActivity.hideAdLoadImage(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Chartboost.onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Chartboost.onStop(this);
    }

    @Override
    public void startActivity(Intent intent) {
        // Every start from this activity gets the enter transition, including the splash link.
        super.startActivity(intent);
        AppConstants.applyEnterTransition(HomeActivity.this);
    }

    void showProgressDialog() {
        // Indeterminate and blocking: neither back nor an outside tap closes it; only
        // dismissProgressDialog in the config callbacks does.
        progressDialog = ProgressDialog.show(this, "Checking Data!", "Please Wait", true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }
}
