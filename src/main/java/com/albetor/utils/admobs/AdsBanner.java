/*
 * Sets up the ads library each time an instance is made, then loads banners into the views it is
 * given.
 */
package com.albetor.utils.admobs;

import android.content.Context;

import com.albetor.flash.alerts.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * Loads a banner ad into the AdView of a screen.
 */
public class AdsBanner {

    private Context context;

    public AdsBanner(Context context) {
        this.context = context;
        // The ads app id comes from string resources, and this runs before any showBanner call.
        MobileAds.initialize(context, context.getResources().getString(R.string.admobs_id));
    }

    public void showBanner(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }
}
