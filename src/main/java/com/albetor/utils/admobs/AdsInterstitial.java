/*
 * Holds one interstitial ad that is loaded once in the constructor and shown by showInterstitial()
 * only when loading has finished, with a success toast first. No ad listener is attached here, so
 * nothing in this class requests another ad after one has been shown.
 */
package com.albetor.utils.admobs;

import android.content.Context;
import android.widget.Toast;

import com.albetor.flash.alerts.R;
import com.albetor.views.toasty.Toasty;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AdsInterstitial {

    private InterstitialAd mInterstitialAd;
    private Context context;

    public AdsInterstitial(Context context) {
        this.context = context;
        MobileAds.initialize(context, context.getResources().getString(R.string.admobs_id));
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial_ads_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showInterstitial() {
        if(mInterstitialAd.isLoaded()){
            Toasty.success(context, context.getResources().getString(R.string.click_admobs), Toast.LENGTH_LONG, false).show();
            mInterstitialAd.show();
        }
    }
}
