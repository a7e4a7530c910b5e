/*
 * Text view whose constructors set the sans-serif-medium family at normal weight.
 */
package com.obsavel.maincomponent.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView drawn in Roboto Medium.
 */
public class RobotoMediumTextView extends AppCompatTextView {

    public RobotoMediumTextView(Context context) {
        this(context, null);
    }

    public RobotoMediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The medium weight comes from the family name, not the style flag; set after super, it
        // overrides any font attributes from the layout.
        setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }
}
