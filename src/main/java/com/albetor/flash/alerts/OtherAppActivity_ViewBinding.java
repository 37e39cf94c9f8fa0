/*
 * Binds OtherAppActivity's pager, tab strip and bottom banner from the layout by id into the
 * activity's fields, and clears them on unbind. The constructor must run after the layout is set,
 * because each lookup is required.
 */
package com.albetor.flash.alerts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * Binds the pager, its tab strip and the banner of OtherAppActivity.
 */
public class OtherAppActivity_ViewBinding implements Unbinder {
  private OtherAppActivity target;

  @UiThread
  public OtherAppActivity_ViewBinding(OtherAppActivity target) {
    // Searching from the window's decor view covers all the content the activity has set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtherAppActivity_ViewBinding(OtherAppActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.otherApps_ViewPager, "field 'viewPager'", ViewPager.class);
    target.smartTabLayout = Utils.findRequiredViewAsType(source, R.id.otherApps_SmartTabLayout, "field 'smartTabLayout'", SmartTabLayout.class);
    target.othersAdView = Utils.findRequiredViewAsType(source, R.id.others_app_adview_bottom, "field 'othersAdView'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherAppActivity target = this.target;
    // A binding can be unbound only once: a second call throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.smartTabLayout = null;
    target.othersAdView = null;
  }
}
