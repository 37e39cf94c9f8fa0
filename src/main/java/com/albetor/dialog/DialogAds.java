/*
 * Shows a dialog with a fixed title from resources, the given message as its body, and one button
 * that closes it.
 */
package com.albetor.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.albetor.flash.alerts.R;

public class DialogAds {

    private Context context;

    public DialogAds(Context context) {
        this.context = context;
    }

    public void showDialog(String messeger) {
        // The context is cast to Activity, so any other Context throws ClassCastException; a new
        // dialog is built on each call.
        MaterialDialog dialog = new MaterialDialog.Builder((Activity) context)
                .title(context.getResources().getString(R.string.ads_messeger))
                .content(messeger)
                .positiveText("Oke")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .build();
        if (dialog != null) {
            dialog.show();
        }
    }
}
