/*
 * Text view whose constructors set the bold system sans-serif typeface.
 */
package com.obsavel.maincomponent.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView drawn in Roboto Bold.
 */
public class RobotoBoldTextView extends AppCompatTextView {

    public RobotoBoldTextView(Context context) {
        this(context, null);
    }

    public RobotoBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super has read the layout attributes, so it overrides any fontFamily or
        // textStyle given in XML.
        setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
    }
}
