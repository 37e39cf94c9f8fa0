/*
 * Checks once, in the constructor, whether the device reports a camera flash, and builds a warning
 * dialog up front. showDialog then either calls the listener's onOkeCamera straight away or shows
 * the warning. The warning's button dismisses it and calls onErrorCamera. The context must be an
 * Activity because of the cast when the dialog is built.
 */
package com.albetor.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.albetor.flash.alerts.R;

public class DialogCheckCamera {
    private Context                context;
    private ListenerCheckCamera    listenerCheckCamera;
    private MaterialDialog         dialogCheckCamera;
    private boolean                hasFlash;

    public DialogCheckCamera(Context context,
                             ListenerCheckCamera listenerCheckCamera) {
        this.context = context;
        this.listenerCheckCamera = listenerCheckCamera;
        // Read from the package manager only once; every later showDialog call reuses this answer.
        hasFlash = context.getApplicationContext()
                .getPackageManager().hasSystemFeature(
                        PackageManager.FEATURE_CAMERA_FLASH);
        createdDialog();
    }

    private void createdDialog() {
        dialogCheckCamera = new MaterialDialog.Builder((Activity) context)
                .title(context.getResources().getString(R.string.dialog_check_camera_title))
                .content(context.getResources().getString(R.string.dialog_check_camera_content))
                .positiveText("Oke")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        // This button is the only path in this class that reaches onErrorCamera.
                        listenerCheckCamera.onErrorCamera();
                    }
                })
                .build();
    }

    public void showDialog(){
        if (!hasFlash){ // Device don't support flashlight!
            if (dialogCheckCamera != null) {
                dialogCheckCamera.show();
            }
        } else {
            // When a flash is present, no dialog is shown at all.
            listenerCheckCamera.onOkeCamera();
        }
    }
}
