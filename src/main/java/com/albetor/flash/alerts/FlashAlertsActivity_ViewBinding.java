/*
 * Binds the views of a FlashAlertsActivity's layout to that activity's fields, and later clears
 * them. The one-argument constructor searches the whole window, while the two-argument one
 * searches under a given root view. The two-argument constructor looks up each view by id and
 * casts it to its field's type, so binding stops at the first view that is missing or of another
 * type. unbind sets every field back to null and may be called only once per binding.
 */
package com.albetor.flash.alerts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albetor.views.TextView_Roboto_Bold;
import com.google.android.gms.ads.AdView;

public class FlashAlertsActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It becomes null after unbind, which is how a second
   * unbind call is detected.
   */
  private FlashAlertsActivity target;

  @UiThread
  public FlashAlertsActivity_ViewBinding(FlashAlertsActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set before this runs, or every lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlashAlertsActivity_ViewBinding(FlashAlertsActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class. The quoted
    // field name appears in the exception raised when the view is absent or of another type, so a
    // missing view fails here rather than leaving a null field behind.
    target.loadMoreApps = Utils.findRequiredViewAsType(source, R.id.load_more_apps, "field 'loadMoreApps'", RelativeLayout.class);
    target.switchcompatCall = Utils.findRequiredViewAsType(source, R.id.switchcompat_call, "field 'switchcompatCall'", SwitchCompat.class);
    target.switchcompatSMS = Utils.findRequiredViewAsType(source, R.id.switchcompat_sms, "field 'switchcompatSMS'", SwitchCompat.class);
    target.switchcompatNormalMode = Utils.findRequiredViewAsType(source, R.id.switchcompat_normal_mode, "field 'switchcompatNormalMode'", SwitchCompat.class);
    target.switchcompatVibrateMode = Utils.findRequiredViewAsType(source, R.id.switchcompat_vibrate_mode, "field 'switchcompatVibrateMode'", SwitchCompat.class);
    target.switchcompatSilentMode = Utils.findRequiredViewAsType(source, R.id.switchcompat_silent_mode, "field 'switchcompatSilentMode'", SwitchCompat.class);
    target.settting_battery = Utils.findRequiredViewAsType(source, R.id.settting_battery, "field 'settting_battery'", CardView.class);
    target.value_Battery = Utils.findRequiredViewAsType(source, R.id.value_Battery, "field 'value_Battery'", TextView_Roboto_Bold.class);
    target.imageView_Battery = Utils.findRequiredViewAsType(source, R.id.imageView_battery, "field 'imageView_Battery'", ImageView.class);
    target.imageviewCall = Utils.findRequiredViewAsType(source, R.id.imageView_Call, "field 'imageviewCall'", AppCompatImageView.class);
    target.imageviewMessage = Utils.findRequiredViewAsType(source, R.id.imageView_message, "field 'imageviewMessage'", AppCompatImageView.class);
    target.imageViewNormal = Utils.findRequiredViewAsType(source, R.id.imageView_normal, "field 'imageViewNormal'", AppCompatImageView.class);
    target.imageViewVibrate = Utils.findRequiredViewAsType(source, R.id.imageView_vibrate, "field 'imageViewVibrate'", AppCompatImageView.class);
    target.imageViewSilent = Utils.findRequiredViewAsType(source, R.id.imageView_silent, "field 'imageViewSilent'", AppCompatImageView.class);
    target.mainFloatingButton = Utils.findRequiredViewAsType(source, R.id.main_floating_button, "field 'mainFloatingButton'", FloatingActionButton.class);
    target.adViewStart = Utils.findRequiredViewAsType(source, R.id.main_adview_start, "field 'adViewStart'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local before clearing the field, so the activity's views can still be
    // nulled after this binding has let go of it.
    FlashAlertsActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the view tree be collected even while the activity object
    // itself is still referenced.
    target.loadMoreApps = null;
    target.switchcompatCall = null;
    target.switchcompatSMS = null;
    target.switchcompatNormalMode = null;
    target.switchcompatVibrateMode = null;
    target.switchcompatSilentMode = null;
    target.settting_battery = null;
    target.value_Battery = null;
    target.imageView_Battery = null;
    target.imageviewCall = null;
    target.imageviewMessage = null;
    target.imageViewNormal = null;
    target.imageViewVibrate = null;
    target.imageViewSilent = null;
    target.mainFloatingButton = null;
    target.adViewStart = null;
  }
}
