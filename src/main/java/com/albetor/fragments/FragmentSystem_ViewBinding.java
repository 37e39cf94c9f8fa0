/*
 * Holds the view binding for FragmentSystem: the constructor looks up system_RecyclerView in the
 * inflated view and unbind nulls it; BaseFragment's ButterKnife.bind call creates it.
 */
package com.albetor.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albetor.flash.alerts.R;

public class FragmentSystem_ViewBinding implements Unbinder {
  private FragmentSystem target;

  @UiThread
  public FragmentSystem_ViewBinding(FragmentSystem target, View source) {
    this.target = target;

    // Throws when the id is missing or the view is not a RecyclerView; the field name feeds that
    // message.
    target.system_RecyclerView = Utils.findRequiredViewAsType(source, R.id.system_RecyclerView, "field 'system_RecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSystem target = this.target;
    // Unbinding twice throws because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.system_RecyclerView = null;
  }
}
