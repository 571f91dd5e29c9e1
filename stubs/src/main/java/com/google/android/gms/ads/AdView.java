// Stand-in for the Google Mobile Ads SDK: the banner AdView; every load is filled with a test ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    // Releases the banner: a load still pending reports to no one.
    public void destroy() {
        adListener = null;
    }

    // The banner's unit id lives in the layout in the real SDK; here each request is filled.
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Never fails to load here, whereas the SDK can report no fill or network errors
                // through onAdFailedToLoad.
                setVisibility(VISIBLE);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }
}
