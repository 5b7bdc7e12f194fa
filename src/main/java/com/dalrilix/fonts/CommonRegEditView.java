package com.dalrilix.fonts;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The edit view of a form row, whose edit icon is tapped through DrawableClickListener1.
 */
public class CommonRegEditView extends CommonEditView {

    public interface DrawableClickListener1 extends DrawableClickListener {
    }

    public CommonRegEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
