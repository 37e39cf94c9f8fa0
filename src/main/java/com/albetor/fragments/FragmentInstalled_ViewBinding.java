/*
 * Holds the view binding for FragmentInstalled: the constructor sets installed_RecyclerView from
 * the inflated view and unbind clears it, and ButterKnife.bind in BaseFragment creates it.
 */
package com.albetor.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albetor.flash.alerts.R;

public class FragmentInstalled_ViewBinding implements Unbinder {
  private FragmentInstalled target;

  @UiThread
  public FragmentInstalled_ViewBinding(FragmentInstalled target, View source) {
    this.target = target;

    // Throws if no view with this id exists or it is not a RecyclerView; the quoted field name
    // appears in that error.
    target.installed_RecyclerView = Utils.findRequiredViewAsType(source, R.id.installed_RecyclerView, "field 'installed_RecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentInstalled target = this.target;
    // target is nulled below, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.installed_RecyclerView = null;
  }
}
