/*
 * Connects SubscriptionActivity to its layout. bind finds each required view by id, casts it and
 * assigns it to the matching activity field. It gives the back and logout buttons debounced click
 * listeners that forward to onClick. It keeps those two views in the returned unbinder so unbind
 * can detach the listeners later.
 */
package com.dalrilix.login;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dalrilix.R;

public class SubscriptionActivity$$ViewBinder<T extends com.dalrilix.login.SubscriptionActivity> implements ViewBinder<T> {
  /**
   * findRequiredView throws when the id isn't in the layout, and the description string names the
   * field in that error.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.vw_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.vw_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.viewPagerCountDots, "field 'llCircleIndicator'");
    target.llCircleIndicator = finder.castView(view, R.id.viewPagerCountDots, "field 'llCircleIndicator'");
    view = finder.findRequiredView(source, R.id.refine_text, "field 'refine_text'");
    target.refine_text = finder.castView(view, R.id.refine_text, "field 'refine_text'");
    view = finder.findRequiredView(source, R.id.leftHeaderBtn, "field 'leftHeaderBtn' and method 'onClick'");
    target.leftHeaderBtn = finder.castView(view, R.id.leftHeaderBtn, "field 'leftHeaderBtn'");
    // The view is kept in the unbinder because unbind nulls target.leftHeaderBtn but still has to
    // clear this listener.
    unbinder.leftHeaderView = view;
    // DebouncingOnClickListener drops a click that arrives right after an earlier one, so a double
    // tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_logout, "field 'img_logout' and method 'onClick'");
    target.img_logout = finder.castView(view, R.id.img_logout, "field 'img_logout'");
    unbinder.logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this to return their own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.dalrilix.login.SubscriptionActivity> implements Unbinder {
    private T target;

    View leftHeaderView;

    View logoutView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Unbinding works only once: target is nulled afterwards, so a second call throws.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed through the stored views, and every bound field is cleared.
     */
    protected void unbind(T target) {
      target.viewPager = null;
      target.llCircleIndicator = null;
      target.refine_text = null;
      leftHeaderView.setOnClickListener(null);
      target.leftHeaderBtn = null;
      logoutView.setOnClickListener(null);
      target.img_logout = null;
    }
  }
}
