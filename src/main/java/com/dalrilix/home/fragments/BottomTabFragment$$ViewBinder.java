/*
 * Binds the two required views of a BottomTabFragment from the given source and returns an
 * unbinder that later nulls them. bind looks up each view by id through the Finder, casts it to
 * the field's type and stores it on the target. The returned unbinder works only once: the second
 * call finds its target already cleared and throws.
 */
package com.dalrilix.home.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dalrilix.R;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

public class BottomTabFragment$$ViewBinder<T extends BottomTabFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails through the Finder when the id is missing from source; the quoted
        // description names the field in that failure.
        view = (View) finder.findRequiredView(source, R.id.ViewPage, "field 'viewPager'");
        target.viewPager = (ViewPager) finder.castView(view, R.id.ViewPage, "field 'viewPager'");
        view = (View) finder.findRequiredView(source, R.id.bottom_navigation, "field 'bottom_navigation'");
        target.bottom_navigation = (BottomNavigation) finder.castView(view, R.id.bottom_navigation, "field 'bottom_navigation'");
        return unbinder;
    }

    /**
     * Protected hook, so a subclass can return its own InnerUnbinder.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends BottomTabFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            // Clearing target is what the check above tests, so the field nulling runs at most
            // once.
            target = null;
        }

        protected void unbind(T target) {
            target.viewPager = null;
            target.bottom_navigation = null;
        }
    }
}
