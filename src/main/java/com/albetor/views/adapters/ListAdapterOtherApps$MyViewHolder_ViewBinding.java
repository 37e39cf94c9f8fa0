/*
 * Fills one row holder's fields with the row's name, package, switch and icon views, found by id
 * under the row view passed in. Unbinding empties those fields so the holder keeps no views.
 */
package com.albetor.views.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albetor.flash.alerts.R;

/**
 * Binds the views of one app row.
 */
public class ListAdapterOtherApps$MyViewHolder_ViewBinding implements Unbinder {
  private ListAdapterOtherApps.MyViewHolder target;

  @UiThread
  public ListAdapterOtherApps$MyViewHolder_ViewBinding(ListAdapterOtherApps.MyViewHolder target, View source) {
    this.target = target;

    // Each lookup is required, so a row layout that lacks one of these ids fails when the holder
    // is bound, not later when the field is used.
    target.item_app_name = Utils.findRequiredViewAsType(source, R.id.item_app_name, "field 'item_app_name'", TextView.class);
    target.item_app_package = Utils.findRequiredViewAsType(source, R.id.item_app_package, "field 'item_app_package'", TextView.class);
    target.item_app_switchcompat = Utils.findRequiredViewAsType(source, R.id.item_app_switchcompat, "field 'item_app_switchcompat'", SwitchCompat.class);
    target.item_app_image = Utils.findRequiredViewAsType(source, R.id.item_app_image, "field 'item_app_image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListAdapterOtherApps.MyViewHolder target = this.target;
    // Unbinding twice throws, and target is cleared before the fields so a repeated call is
    // caught.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_app_name = null;
    target.item_app_package = null;
    target.item_app_switchcompat = null;
    target.item_app_image = null;
  }
}
