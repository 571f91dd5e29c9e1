/*
 * The backend's address is written into both AppConstants addresses and the Firebase database URL
 * before the launcher activity exists, so every client the app builds talks to it. Screens are
 * walked one after another by following each activity's next started intent. Each pass collects
 * the texts of the visible views into a single line, which is printed only when it differs from
 * the previous one.
 */
package com.valtenex.tv.euro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.valtenex.tv.backend.BackendServer;
import com.valtenex.tv.euro.utils.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start command (see the README), not a test: starts the backend replacement, launches the app
 * from the manifest's launcher activity, runs the main looper a few seconds on each screen, starts
 * the screen it opens next as the device would, prints each screen with its visible texts whenever
 * they change, and stops the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        BackendServer backend = new BackendServer(0);
        // This must happen before the first activity is built, because the clients read these
        // addresses when they are created.
        AppConstants.configBaseUrl = AppConstants.ipBaseUrl = backend.url();
        FirebaseDatabase.databaseUrl = backend.url() + "firebase";
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            while (intent != null) {
                // The class comes from the intent's component, so only explicit intents can be
                // followed.
                Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
                String shown = "";
                // 40 rounds of 50 ms of real sleep and 100 ms of looper time give each screen
                // about 2 s of real time and 4 s of simulated time. The real sleep lets background
                // network threads deliver their results.
                for (int i = 0; i < 40; i++) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    StringBuilder texts = new StringBuilder();
                    collectTexts(activity.getWindow().getDecorView(), texts);
                    // Printing only on change keeps a screen that stays the same to a single line.
                    if (!texts.toString().equals(shown)) {
                        shown = texts.toString();
                        System.out.println("Screen " + screen.getSimpleName() + ":" + shown);
                    }
                }
                // A null intent, meaning this screen started nothing, ends the walk.
                intent = shadowOf(activity).getNextStartedActivity();
            }
        } finally {
            // The finally block stops the backend even when a screen throws.
            backend.stop();
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees are
        // skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        // Buttons are TextViews, so their labels are collected too; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
