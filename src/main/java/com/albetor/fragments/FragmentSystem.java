/*
 * Shows launchable system apps as a searchable list, mirroring FragmentInstalled. getData shows
 * the dialog, stores newly found system apps on a background thread, reads rows with getAllApps(0)
 * sorted by sortTimeUsing, then messages handler. The handler installs the adapter, hides the
 * dialog and enables the menu. myAppItems keeps the full sorted list for search and collapse. The
 * bulk menu items call update_AllApps with second argument 0 and reload.
 */
package com.albetor.fragments;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.BindView;

import com.albetor.database.FlashDataSource;
import com.albetor.dialog.DialogLoading;
import com.albetor.flash.alerts.R;
import com.albetor.models.SortAppManager;
import com.albetor.views.adapters.AppItem;
import com.albetor.views.adapters.ListAdapterOtherApps;
import com.albetor.views.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

public class FragmentSystem extends BaseFragment implements SearchView.OnQueryTextListener {
    /**
     * Cached instance returned by getInstance.
     */
    private static FragmentSystem INSTANCE;
    @BindView(R.id.system_RecyclerView)
    RecyclerView system_RecyclerView;
    private FlashDataSource dataSource;
    private PackageManager packageManager = null;
    private DialogLoading dialogLoading;
    private ArrayList<AppItem> myAppItems;
    private ListAdapterOtherApps listAppAdapter;

    /**
     * Runs on the constructing thread's looper after the background load posts message 0. Setting
     * the menu last keeps search callbacks from seeing a null adapter.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            listAppAdapter = new ListAdapterOtherApps(getActivity(), myAppItems);
            system_RecyclerView.setAdapter(listAppAdapter);
            dialogLoading.hideRandomLoading();
            setHasOptionsMenu(true);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_system;
    }

    @Override
    protected void initView() {
        packageManager = mActivity.getPackageManager();
        dataSource = new FlashDataSource(mActivity);
        dialogLoading = new DialogLoading(getActivity());
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        system_RecyclerView.setLayoutManager(llm);
    }

    @Override
    protected void getData() {
        dialogLoading.showRandomLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                addDataListAppstoDatabase(packageManager.getInstalledApplications(PackageManager.GET_META_DATA));
                myAppItems = SortAppManager.sortTimeUsing(dataSource.getAllApps(0));
                handler.sendEmptyMessage(0);
            }
        }).start();
    }
    private void addDataListAppstoDatabase(List<ApplicationInfo> listPackage) {
        for (ApplicationInfo mApp : listPackage) {
            // Only apps with a system flag set pass this test, the opposite of the filter in
            // FragmentInstalled.
            if ((mApp.flags & (ApplicationInfo.FLAG_UPDATED_SYSTEM_APP | ApplicationInfo.FLAG_SYSTEM)) > 0) {
                try {
                    // Skips apps with no launch intent and those for which checkisEmmty returns 1
                    // or more.
                    if (packageManager.getLaunchIntentForPackage(mApp.packageName) == null || dataSource.checkisEmmty(mApp.packageName) >= 1) {
                        continue;
                    }
                    String appName = String.valueOf(mApp.loadLabel(packageManager));
                    String packageName = mApp.packageName;
                    if (!isAppGoogle(packageName)) {
                        // System apps are stored with "0" in the position where FragmentInstalled
                        // passes "1".
                        dataSource.addNewItem(appName, packageName, "0", "0");
                    }
                } catch (Exception e) {
                    // An exception on one package is printed and the next package is still
                    // processed.
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_search, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_search_apps);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Restores the unfiltered list in the current adapter when search closes.
                listAppAdapter.setFilter(myAppItems);
                return true;
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Select-all returns true, while unselect-all breaks and falls through to the superclass
        // result; both reload via getData.
        switch (item.getItemId()) {
            case R.id.menu_select_all:
                dataSource.update_AllApps(1, 0);
                Toasty.success(getActivity(), getResources().getString(R.string.fragment_select_all), Toast.LENGTH_LONG, true).show();
                getData();
                return true;
            case R.id.menu_unselect_all:
                dataSource.update_AllApps(0, 0);
                Toasty.success(getActivity(), getResources().getString(R.string.fragment_unselect_all), Toast.LENGTH_LONG, true).show();
                getData();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Always filters the full list, so shortening the query widens the match.
        final ArrayList<AppItem> filteredModelList = filter(myAppItems, query);
        listAppAdapter.setFilter(filteredModelList);
        // The new adapter becomes listAppAdapter, so later setFilter calls reach the one on
        // screen.
        listAppAdapter = new ListAdapterOtherApps(getActivity(), filteredModelList);
        system_RecyclerView.setAdapter(listAppAdapter);
        return false;
    }

    /**
     * Lazily creates the one instance and returns it on every later call.
     */
    public static FragmentSystem getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FragmentSystem();
        }
        return INSTANCE;
    }


}
