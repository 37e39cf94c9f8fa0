/*
 * Lets the user pick a battery percentage with a seek bar and save it through AppPreferences. The
 * dialog is built in the constructor, but its seek bar and label are looked up only in
 * showDialogBattery, so that method must run before the save button can read the slider. Saving
 * stores the value, then updates the caller's percentage TextView and battery ImageView.
 */
package com.albetor.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.albetor.flash.alerts.R;
import com.albetor.utils.AppPreferences;

public class DialogSetttingBattery {
    private Context         context;

    private MaterialDialog  dialogBattery;
    private AppPreferences  appPreferences;
    /**
     * Assigned in showDialogBattery and read by the save callback.
     */
    private SeekBar         dialog_SeekBar_Battery;
    private TextView        value_Battery;
    private TextView        dialog_Value_Battery;
    private ImageView       imageView_Battery;

    public DialogSetttingBattery(Context context, TextView value_Battery, ImageView imageView_Battery) {
        this.context = context;
        this.value_Battery = value_Battery;
        this.imageView_Battery = imageView_Battery;
        this.appPreferences = new AppPreferences(context);
        createDialog();
    }

    private void createDialog(){
        dialogBattery = new MaterialDialog.Builder((Activity) context)
                .title(context.getResources().getString(R.string.dialog_battery_percent))
                .customView(R.layout.dialog_battery, true)
                .positiveText(context.getResources().getString(R.string.dialog_battery_save))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        // Uses the slider as it stands: for example, 55 is stored, shown as "55%"
                        // and given the 50 icon.
                        int battery_percent = dialog_SeekBar_Battery.getProgress();
                        appPreferences.setKey_Battery(battery_percent);

                        value_Battery.setText(String.valueOf(battery_percent)+"%");
                        setValueImageViewBattery(battery_percent,imageView_Battery);
                        dialog.dismiss();
                    }
                })
                .negativeText(context.getResources().getString(R.string.dialog_battery_cancel))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .build();
    }

    /**
     * Each call shows the same dialog and looks up its views again, which resets the slider and
     * the label to the saved value.
     */
    public void showDialogBattery(){
        dialogBattery.show();
        if (dialogBattery.getCustomView() != null) {
            dialog_Value_Battery = dialogBattery.getCustomView().findViewById(R.id.dialog_Value_Battery);
        }
        dialog_Value_Battery.setText(String.valueOf(appPreferences.getKey_Battery())+"%"); // Saved value

        dialog_SeekBar_Battery = dialogBattery.getCustomView().findViewById(R.id.dialog_SeekBar_Battery);
        dialog_SeekBar_Battery.setMax(100);
        // The progress is set before the listener is attached, so this initial value does not fire
        // onProgressChanged; that is why the label is filled in separately just above.
        dialog_SeekBar_Battery.setProgress(appPreferences.getKey_Battery());

        dialog_SeekBar_Battery.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Keeps the slider within 10 to 98. Dragging to 5 resets it to 10, which calls
                // this method again with 10, and the label then shows "10%".
                if (progress < 10)
                    seekBar.setProgress(10);
                if (progress > 98)
                    seekBar.setProgress(98);

                dialog_Value_Battery.setText(String.valueOf(seekBar.getProgress())+"%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Picks the icon by range: 1–40 gets the 20 icon, 41–60 the 50 icon, 61–85 the 80 icon, 86–99
     * the 90 icon, and 100 the full icon. A value of 0, or any value outside 0–100, leaves the
     * background unchanged. Because the slider is clamped, a saved 98 gets the 90 icon.
     */
    private void setValueImageViewBattery(int value, ImageView imageView_bat_value){
        if (value > 0 && value <= 40 ){
            imageView_bat_value.setBackground(
                    context.getResources().getDrawable(R.drawable.ic_battery_charging_20_black_24dp));
        } else if (value > 40 && value <= 60){
            imageView_bat_value.setBackground(
                    context.getResources().getDrawable(R.drawable.ic_battery_charging_50_black_24dp));
        } else if (value > 60 && value <=85 ) {
            imageView_bat_value.setBackground(
                    context.getResources().getDrawable(R.drawable.ic_battery_charging_80_black_24dp));
        } else if (value > 85 && value < 100){
            imageView_bat_value.setBackground(
                    context.getResources().getDrawable(R.drawable.ic_battery_charging_90_black_24dp));
        } else if (value == 100){
            imageView_bat_value.setBackground(
                    context.getResources().getDrawable(R.drawable.ic_battery_full_black_24dp));
        }
    }

}
