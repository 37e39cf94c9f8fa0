/*
 * Builds one cancelable loading dialog with a message picked at random at construction, and shows
 * or hides it on request.
 */
package com.albetor.dialog;

import android.content.Context;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.albetor.flash.alerts.R;

import java.util.Random;

public class DialogLoading {
    private MaterialDialog dialogLoading;

    public DialogLoading(Context context) {
        dialogLoading = new MaterialDialog.Builder(context)
                .title(context.getResources().getString(com.wang.avi.R.string.app_name))
                .customView(R.layout.material_dialog_loading, true)
                .build();
        dialogLoading.setCancelable(true);

        TextView textView = dialogLoading.getCustomView().findViewById(R.id.dialog_loading_text);
        Random random = new Random();
        // nextInt(3) yields 0, 1 or 2, so one case always sets the text; the choice is fixed for
        // this instance, and every later show reuses it.
        int loadingCase = random.nextInt(3);
        switch (loadingCase) {
            case 0:textView.setText(context.getResources().getString(R.string.loading_case_1));break;
            case 1:textView.setText(context.getResources().getString(R.string.loading_case_2));break;
            case 2:textView.setText(context.getResources().getString(R.string.loading_case_3));break;
        }
    }

    public void showRandomLoading() {
        if (dialogLoading != null) {
            dialogLoading.show();
        }
    }

    public void hideRandomLoading() {
        // Dismisses only while the dialog is showing, so calling this before show or twice does
        // nothing.
        if (dialogLoading != null && dialogLoading.isShowing()) {
            dialogLoading.dismiss();
        }
    }
}
