/*
 * Text view that replaces its typeface with the bold Roboto font read from the app's fonts asset
 * folder.
 */
package com.albetor.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class TextView_Roboto_Bold extends TextView {

    /**
     * Each constructor calls setFonts() after super, so the asset font overrides any typeface
     * given by XML attributes or a style.
     */
    public TextView_Roboto_Bold(Context context) {
        super(context);
        setFonts();
    }

    public TextView_Roboto_Bold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFonts();
    }

    public TextView_Roboto_Bold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFonts();
    }

    public void setFonts() {
        // The font file is read again on every call, so once for each view created.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Bold.ttf");
        // No synthetic bold or italic is added on top of the font file.
        setTypeface(tf, Typeface.NORMAL);
    }

}
