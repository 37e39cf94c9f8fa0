/*
 * Shows launchable non-system apps as a searchable list. getData shows a loading dialog, then a
 * background thread adds newly found user apps to FlashDataSource, reads rows back with
 * getAllApps(1), sorts them with SortAppManager.sortTimeUsing and messages handler. The handler
 * builds the adapter on the handler's thread, enables the options menu and hides the dialog.
 * myAppItems keeps the full sorted list: search narrows the display from it, and collapsing search
 * restores it. The select-all and unselect-all menu items call update_AllApps with second argument
 * 1, then reload through getData.
 */
package com.albetor.fragments;

import android.annotation.SuppressLint;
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

public class FragmentInstalled extends BaseFragment implements SearchView.OnQueryTextListener {
    /**
     * Cached instance handed out by getInstance.
     */
    private static FragmentInstalled INSTANCE;
    @BindView(R.id.installed_RecyclerView)
    RecyclerView installed_RecyclerView;
    private FlashDataSource dataSource;
    private PackageManager packageManager = null;
    private DialogLoading dialogLoading;
    private ArrayList<AppItem> myAppItems;
    private ListAdapterOtherApps listAppAdapter;

    /**
     * A Handler built without a Looper uses the looper of the thread that constructs the fragment,
     * and handleMessage runs on that thread; this is where the adapter and dialog are touched
     * after loading.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            listAppAdapter = new ListAdapterOtherApps(getActivity(), myAppItems);
            installed_RecyclerView.setAdapter(listAppAdapter);
            // The menu is enabled only once listAppAdapter exists, because the search and collapse
            // callbacks call methods on it.
            setHasOptionsMenu(true);
            dialogLoading.hideRandomLoading();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_installed;
    }

    @Override
    protected void initView() {
        packageManager = mActivity.getPackageManager();
        dataSource = new FlashDataSource(mActivity);
        dialogLoading = new DialogLoading(getActivity());
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        installed_RecyclerView.setLayoutManager(llm);
    }

    @Override
    protected void getData() {
        dialogLoading.showRandomLoading();
        // The package query and database writes run off the calling thread; the result reaches the
        // list only through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                addDataListAppstoDatabase(packageManager.getInstalledApplications(PackageManager.GET_META_DATA));
                myAppItems = SortAppManager.sortTimeUsing(dataSource.getAllApps(1));
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    private void addDataListAppstoDatabase(List<ApplicationInfo> listPackage) {
        for (ApplicationInfo mApp : listPackage) {
            // The AND is non-zero when FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP is set, so any
            // system or updated system app is skipped here.
            if ((mApp.flags & (ApplicationInfo.FLAG_UPDATED_SYSTEM_APP | ApplicationInfo.FLAG_SYSTEM)) > 0) {
                continue;
            }
            try {
                // Adds only apps that have a launch intent and for which checkisEmmty returns less
                // than 1.
                if (packageManager.getLaunchIntentForPackage(mApp.packageName) != null && dataSource.checkisEmmty(mApp.packageName) < 1) {
                    String appName = String.valueOf(mApp.loadLabel(packageManager));
                    String packageName = mApp.packageName;
                    // Packages under com.google or com.android, and this app's own package, are
                    // never stored.
                    if (!isAppGoogle(packageName)) {
                        dataSource.addNewItem(appName, packageName, "1", "0");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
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
                // Closing the search view puts the full sorted list back into the current adapter.
                listAppAdapter.setFilter(myAppItems);
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both items rewrite stored rows and rerun getData, which shows the dialog again and
        // rebuilds the adapter. Select-all returns true; unselect-all breaks and returns the
        // superclass result.
        switch (item.getItemId()) {
            case R.id.menu_select_all:
                dataSource.update_AllApps(1, 1);
                Toasty.success(mActivity, getResources().getString(R.string.fragment_select_all), Toast.LENGTH_LONG, true).show();
                getData();
                return true;
            case R.id.menu_unselect_all:
                dataSource.update_AllApps(0, 1);
                Toasty.success(mActivity, getResources().getString(R.string.fragment_unselect_all), Toast.LENGTH_LONG, true).show();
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
        // Filters the full myAppItems each time, not the last result, so deleting characters
        // widens the match again.
        final ArrayList<AppItem> filteredModelList = filter(myAppItems, query);
        listAppAdapter.setFilter(filteredModelList);
        // The adapter is then replaced by a new one over the filtered list, so a later collapse
        // calls setFilter on this new adapter.
        listAppAdapter = new ListAdapterOtherApps(getActivity(), filteredModelList);
        installed_RecyclerView.setAdapter(listAppAdapter);
        return false;
    }

    /**
     * Creates the fragment on the first call and returns that same object on every later call.
     */
    public static FragmentInstalled getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FragmentInstalled();
        }
        return INSTANCE;
    }
}
