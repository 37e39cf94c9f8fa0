package com.albetor.views.toasty;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

import com.albetor.flash.alerts.R;

/**
 * Toasts in the app's own style.
 */
public class Toasty {

    /**
     * A green toast with white text; its check icon shows only when withIcon is true.
     */
    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        Toast toast = Toast.makeText(context, message, duration);
        TextView view = new TextView(context);
        view.setText(message);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(context.getResources().getColor(R.color.colorSuccess));
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setCompoundDrawablePadding(padding);
        if (withIcon) {
            view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_toasty_success, 0, 0, 0);
        }
        toast.setView(view);
        return toast;
    }
}
