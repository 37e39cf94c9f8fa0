/*
 * Base for the app-list fragments. onCreate stores the host activity as mActivity, so subclasses
 * can use it in initView. onCreateView inflates the layout once, binds views with ButterKnife,
 * then runs initView and getData in that order. Static helpers load an app icon by package name
 * and filter AppItem lists by name, and isAppGoogle screens package names by prefix.
 */
package com.albetor.fragments;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.albetor.flash.alerts.BaseActivity;
import com.albetor.utils.Utils;
import com.albetor.views.adapters.AppItem;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment {

    protected View rootView;
    public BaseActivity mActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, binding and both hooks run only while rootView is null, so a later
        // onCreateView returns the same view tree and does not repeat getData.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this,rootView);
            initView();
            getData();
        }
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host activity is not a BaseActivity.
        mActivity = (BaseActivity) getActivity();
    }

    protected abstract int getLayoutId();
    protected abstract void initView();
    protected abstract void getData();

    /**
     * Returns null when the package is not found; the NameNotFoundException is only printed, so
     * callers must handle a null icon.
     */
    public static Drawable getDrawableFromPackageName(String packageName, PackageManager packageManager) {
        Drawable drawable = null;
        try {
            final ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            drawable = packageManager.getApplicationIcon(info);
        } catch (PackageManager.NameNotFoundException ne) {
            ne.printStackTrace();
        }
        return drawable;
    }
    /**
     * Keeps, in input order, each item whose lowercased name contains the lowercased query. An
     * empty query keeps every item, and a null query or name throws NullPointerException. Example:
     * query "Ma" keeps "Gmail" and "Maps".
     */
    public static ArrayList<AppItem> filter(List<AppItem> models, String query) {
        query = query.toLowerCase();
        final ArrayList<AppItem> filteredModelList = new ArrayList<>();
        for (AppItem model : models) {
            final String text = model.getName().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }
    public boolean isAppGoogle(String packageName) {
        // Prefix tests, so any package beginning with com.google or com.android matches, as does
        // an exact Utils.PACKAGE_NAME.
        return packageName.startsWith("com.google") || packageName.startsWith("com.android") || packageName.equals(Utils.PACKAGE_NAME);
    }

}
