/*
 * Shows a screen of two tabs, holding fragments for installed and system apps, with a banner ad at
 * the bottom and an interstitial ad when the user leaves by the up button or by back. The
 * @BindView fields are filled from the layout that getLayoutId names. initView creates both ad
 * helpers, configures the action bar and builds the pager. getData shows the banner through
 * adsBanner, so it works only after initView has created that helper.
 */
package com.albetor.flash.alerts;

import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import butterknife.BindView;

import com.albetor.fragments.FragmentInstalled;
import com.albetor.fragments.FragmentSystem;
import com.albetor.utils.admobs.AdsBanner;
import com.albetor.utils.admobs.AdsInterstitial;
import com.google.android.gms.ads.AdView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class OtherAppActivity extends BaseActivity {

    @BindView(R.id.otherApps_ViewPager)
    ViewPager viewPager;

    @BindView(R.id.otherApps_SmartTabLayout)
    SmartTabLayout smartTabLayout;
    @BindView(R.id.others_app_adview_bottom)
    AdView othersAdView;


    private AdsBanner adsBanner;
    private AdsInterstitial adsInterstitial;


    @Override
    protected int getLayoutId() {
        return R.layout.layout_other_apps;
    }

    @Override
    protected void initView() {
        // Both ad helpers are created here, and getData, onOptionsItemSelected and onBackPressed
        // all use them without a null check.
        adsBanner = new AdsBanner(this);
        adsInterstitial = new AdsInterstitial(this);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().
                getString(R.string.main_screen_other_app));

        // Tabs share the strip's width equally instead of sizing to their titles.
        smartTabLayout.setDistributeEvenly(true);
        setupViewPager(viewPager);
        // The tab strip is linked only after setupViewPager has set the adapter, because the tab
        // titles are read from that adapter's pages.
        smartTabLayout.setViewPager(viewPager);
    }

    private void setupViewPager(ViewPager pager) {

        FragmentPagerItems pages = new FragmentPagerItems(this);
        // FragmentPagerItem.of takes a class and the adapter creates its own fragment from it. The
        // object returned by getInstance() is used here only to obtain its class.
        pages.add(FragmentPagerItem.of(getString(R.string.string_otherapps_tablayout_installed),
                FragmentInstalled.getInstance().getClass()));
        pages.add(FragmentPagerItem.of(getString(R.string.string_otherapps_tablayout_system),
                FragmentSystem.getInstance().getClass()));
        FragmentPagerItemAdapter pagerAdapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), pages);
        pager.setAdapter(pagerAdapter);
    }

    /**
     * Permission results are ignored on this screen.
     */
    @Override
    public void onPermissionsGranted(int requestCode) {

    }


    @Override
    protected void getData() {
        adsBanner.showBanner(othersAdView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The activity finishes before the interstitial is requested. Returning true marks
                // the up click as handled, so the superclass does not also process it.
                this.finish();
                adsInterstitial.showInterstitial();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Runs the normal back handling first and then requests the interstitial, the same order
        // used for the up button.
        super.onBackPressed();
        adsInterstitial.showInterstitial();
    }
}
