package com.dalrilix.fonts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view (a question's text on the form).
 */
public class CommonTextview extends TextView {

    public CommonTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
