/*
 * Shows the splash layout, waits splashDelayMs and then signs in to Firebase anonymously, opening
 * HomeActivity and finishing once the sign-in succeeds. A failed sign-in shows a message and tries
 * again after the same delay, and it keeps trying until one succeeds or the screen is finishing.
 */
package com.valtenex.tv.euro.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.valtenex.tv.euro.R;
import com.valtenex.tv.euro.utils.AppConstants;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

public class SplashActivity extends AppCompatActivity {

    /**
     * Used both as the first wait and as the pause between sign-in attempts, in milliseconds.
     */
    int splashDelayMs = 1000;

    private void checkAuthAndNavigate() {
        final FirebaseAuth auth = FirebaseAuth.getInstance();

        // Navigation happens only when the task reports success. Otherwise, e.g. offline, a message
        // shows and the check runs again after splashDelayMs.
        auth.signInAnonymously()
                .addOnCompleteListener(this, new OnCompleteListener<Object>() {
                    @Override
                    public void onComplete(Task<Object> task) {
                        if (task.isSuccessful()) {

                            auth.getCurrentUser();

                            Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                            startActivity(intent);
                            // finish removes the splash from the back stack, so back from Home
                            // does not return here.
                            AppConstants.applyEnterTransition(SplashActivity.this);
                            finish();

                        } else {
                            AppConstants.showMessage(SplashActivity.this, "Sign-in failed. Trying again...");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // A retry that was queued before the user left the screen does
                                    // nothing.
                                    if (!isFinishing()) checkAuthAndNavigate();
                                }
                            }, splashDelayMs);
                        }
                    }
                });


    }

    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default handling has finished the activity, so the exit animation applies
        // to that close.
        AppConstants.applyExitTransition(SplashActivity.this);

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // The splash window is also kept out of screenshots and the recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Back during the delay finishes the splash; then Home must not open.
                if (isFinishing()) return;
                checkAuthAndNavigate();
            }
        }, splashDelayMs);
    }
}
