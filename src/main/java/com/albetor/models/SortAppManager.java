package com.albetor.models;

import com.albetor.views.adapters.AppItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Orders the stored apps for the app lists.
 */
public class SortAppManager {

    /**
     * The items carry only name, package and status, so they are ordered by name, ignoring case.
     */
    public static ArrayList<AppItem> sortTimeUsing(ArrayList<AppItem> appItems) {
        Collections.sort(appItems, new Comparator<AppItem>() {
            @Override
            public int compare(AppItem first, AppItem second) {
                return first.getName().compareToIgnoreCase(second.getName());
            }
        });
        return appItems;
    }
}
