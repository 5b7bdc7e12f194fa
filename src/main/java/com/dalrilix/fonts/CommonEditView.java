/*
 * Turns a finger lift over a compound drawable into a callback. onTouchEvent asks touchedDrawable
 * which edge's drawable lies under the point, passes that position and the view to the listener,
 * and consumes the event. Any other touch, or any touch while no listener is set, goes to the
 * normal EditText handling, so typing and cursor placement still work.
 */
package com.dalrilix.fonts;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * An EditText that reports a tap on one of its compound drawables (e.g. the plus/minus icon at the
 * right of an option or email row).
 */
public class CommonEditView extends EditText {

    public interface DrawableClickListener {
        enum DrawablePosition {TOP, BOTTOM, LEFT, RIGHT}

        void onClick(DrawablePosition target, View view);
    }

    private DrawableClickListener drawableClickListener;

    public CommonEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableClickListener(DrawableClickListener listener) {
        this.drawableClickListener = listener;
    }

    /**
     * Index 2 of getCompoundDrawables is the right-hand drawable; this returns null when none is
     * set.
     */
    public Drawable getRightDrawable() {
        return getCompoundDrawables()[2];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is checked, so down and move events still reach EditText and a tap is
        // reported once.
        if (event.getAction() == MotionEvent.ACTION_UP && drawableClickListener != null) {
            DrawableClickListener.DrawablePosition target = touchedDrawable(event);
            if (target != null) {
                drawableClickListener.onClick(target, this);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * The compound drawable under the touch, or null.
     */
    private DrawableClickListener.DrawablePosition touchedDrawable(MotionEvent event) {
        Drawable[] drawables = getCompoundDrawables();
        int x = (int) event.getX();
        int y = (int) event.getY();
        // The sides are tested right, left, top, bottom, and the first hit wins, so a corner touch
        // covered by two drawables reports the right or left one. Example: with width 300, right
        // padding 10 and an icon 24 wide, the right icon is hit for x of 266 and up.
        if (drawables[2] != null && x >= getWidth() - getPaddingRight() - drawables[2].getBounds().width())
            return DrawableClickListener.DrawablePosition.RIGHT;
        if (drawables[0] != null && x <= getPaddingLeft() + drawables[0].getBounds().width())
            return DrawableClickListener.DrawablePosition.LEFT;
        if (drawables[1] != null && y <= getPaddingTop() + drawables[1].getBounds().height())
            return DrawableClickListener.DrawablePosition.TOP;
        if (drawables[3] != null && y >= getHeight() - getPaddingBottom() - drawables[3].getBounds().height())
            return DrawableClickListener.DrawablePosition.BOTTOM;
        return null;
    }
}
