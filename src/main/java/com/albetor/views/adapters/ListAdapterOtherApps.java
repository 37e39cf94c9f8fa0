/*
 * Shows a list of apps, each with a name, package, icon and an on/off switch whose state is kept
 * in FlashDataSource as the string "1" or "0" under the app's package name. Binding reads the
 * stored status into the switch; a touch on the switch then lets the next checked change be
 * written back. A static flag carries that touch from the touch listener to the change listener.
 * Rows whose package gives no icon get a placeholder, an unchecked switch and their stored rows
 * deleted. setFilter swaps in a new list and redraws everything.
 */
package com.albetor.views.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.albetor.database.FlashDataSource;
import com.albetor.flash.alerts.R;
import com.albetor.fragments.BaseFragment;
import com.albetor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ListAdapterOtherApps extends RecyclerView.Adapter<ListAdapterOtherApps.MyViewHolder> {

    /**
     * setFilter replaces this with its own copy, so after filtering the list handed to the
     * constructor is no longer the one shown.
     */
    private ArrayList<AppItem> myListApps;
    private Context context;
    private FlashDataSource dataSource;
    private PackageManager packageManager;
    /**
     * Static, so one flag is shared by every row and every adapter instance: any switch touch sets
     * it, and the next checked change anywhere clears it.
     */
    private static Boolean isTouched = false;

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_app_name)
        TextView item_app_name;
        @BindView(R.id.item_app_package)
        TextView item_app_package;
        @BindView(R.id.item_app_switchcompat)
        SwitchCompat item_app_switchcompat;
        @BindView(R.id.item_app_image)
        ImageView item_app_image;

        MyViewHolder(View view) {
            super(view);
            view.setClickable(true);
            ButterKnife.bind(this, view);
        }
    }

    // CONSTRUCTEUR
    public ListAdapterOtherApps(Context context_, ArrayList<AppItem> myListApps_) {
        this.context = context_;
        this.myListApps = myListApps_;
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        packageManager = ((Activity) context).getPackageManager();
        this.dataSource = new FlashDataSource(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_item_app, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // position indexes myListApps, which getItemCount() reports the size of.
        final AppItem appItem = myListApps.get(position);
        // A recycled row still holds the listener of the app it showed before.
        holder.item_app_switchcompat.setOnCheckedChangeListener(null);
        // Set text values
        holder.item_app_name.setText(appItem.getName());
        holder.item_app_package.setText(appItem.getName_Package());

        // package_name getter
        if(Utils.getDrawableFromPackageName(appItem.getName_Package(), packageManager) == null){
            // Set image values
            holder.item_app_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_nodata));
            // Default Switch value
            holder.item_app_switchcompat.setChecked(false);
            // Delete ALL DB apps with this package name if found
            dataSource.deleteItemAppPackageName(appItem.getName_Package());
        }else{
            // Set image values
            holder.item_app_image.setImageDrawable(BaseFragment.getDrawableFromPackageName(appItem.getName_Package(), packageManager));

            // Get the status value
            if(dataSource.get_Status_Package(appItem.getName_Package()).equalsIgnoreCase("1")){
                holder.item_app_switchcompat.setChecked(true);
            }else if(dataSource.get_Status_Package(appItem.getName_Package()).equalsIgnoreCase("0")){
                holder.item_app_switchcompat.setChecked(false);
            }

            // To prevent auto update Switch view with the wrong status value
            holder.item_app_switchcompat.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    isTouched = true;
                    // Returning false leaves the touch unconsumed, so the switch still toggles and
                    // fires the change listener.
                    return false;
                }
            });
            // Switch : Get the status
            holder.item_app_switchcompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only changes that follow a touch are written to the database. The setChecked
                    // calls above run before this listener is set, so binding a recycled row never
                    // rewrites a stored status.
                    if(isTouched){
                        // Clearing the flag first means only one change is written per touch.
                        isTouched = false;
                        if(isChecked){
                            // These are the same strings that the binding compares with "1" and
                            // "0" when it reads the status.
                            dataSource.update_Status_Package(appItem.getName_Package(), "1");
                        }else{
                            dataSource.update_Status_Package(appItem.getName_Package(), "0");
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return myListApps.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the default type, so onCreateViewHolder ignores viewType and inflates one
        // layout.
        return super.getItemViewType(position);
    }

    public void setFilter(List<AppItem> appItems) {
        // Copying into a new list means later changes to the argument do not reach the adapter;
        // notifyDataSetChanged() then rebinds every visible row.
        myListApps = new ArrayList<>();
        myListApps.addAll(appItems);
        notifyDataSetChanged();
    }

}
