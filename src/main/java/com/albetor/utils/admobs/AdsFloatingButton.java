/*
 * Wraps one interstitial ad that is created, given its unit id and asked to load as soon as the
 * object is built, and then reloaded each time a shown ad is closed. Callers only need show(),
 * which does nothing until an ad has finished loading.
 */
package com.albetor.utils.admobs;

import android.content.Context;
import android.widget.Toast;

import com.albetor.flash.alerts.R;
import com.albetor.views.toasty.Toasty;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AdsFloatingButton {

    private InterstitialAd mInterstitialAd;
    private Context context;

    public AdsFloatingButton(Context context) {
        this.context = context;
        // The app id and the ad unit id both come from string resources, so the ad account is
        // changed there.
        MobileAds.initialize(context, context.getResources().getString(R.string.admobs_id));
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial_ads_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        loadingADS();
    }

    // Reload a new ad once the current one is closed
    private void loadingADS(){
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    public void show() {
        // If no ad is loaded yet, the call is dropped and no toast appears, so the toast is only
        // ever seen together with an ad.
        if(mInterstitialAd.isLoaded()){
            Toasty.success(context, context.getResources().getString(R.string.click_admobs), Toast.LENGTH_LONG, false).show();
            mInterstitialAd.show();
        }
    }

}
