// Stand-in for Facebook Audience Network: the banner AdView; a load with a placement id is filled with a test ad.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

public class AdView extends LinearLayout implements Ad {
    private final String placementId;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        setMinimumHeight(Math.round(adSize.height * context.getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    // Releases the banner: a load still pending reports to no one.
    public void destroy() {
        adListener = null;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A missing id is the only failure here, whereas the Audience Network SDK requests
                // a fill and can report no-fill or network errors.
                if (placementId == null || placementId.isEmpty()) {
                    if (adListener != null) {
                        adListener.onError(AdView.this, new AdError("No placement id"));
                    }
                    return;
                }
                setVisibility(VISIBLE);
                if (adListener != null) {
                    adListener.onAdLoaded(AdView.this);
                }
            }
        });
    }
}
