/*
 * Binds a QuestionActivity's title text and two header images to its fields, and sends clicks on
 * both images to its onClick. Each view is looked up by id through the Finder and cast to the
 * field's type. The two clickable views are also stored in the returned unbinder so their
 * listeners can be removed later. The unbinder then clears every field and listener, and may be
 * used only once.
 */
package com.dalrilix.home.addform;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dalrilix.R;

public class QuestionActivity$$ViewBinder<T extends QuestionActivity>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.text_title, "field 'text_title'");
    target.text_title = finder.castView(view, R.id.text_title, "field 'text_title'");
    // This one view fills the field and carries the click listener, so the unbinder keeps its own
    // reference to detach the listener.
    view = finder.findRequiredView(source, R.id.leftHeaderBtn, "field 'leftHeaderBtn' and method 'onClick'");
    target.leftHeaderBtn = finder.castView(view, R.id.leftHeaderBtn, "field 'leftHeaderBtn'");
    unbinder.leftHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_logout, "field 'img_logout' and method 'onClick'");
    target.img_logout = finder.castView(view, R.id.img_logout, "field 'img_logout'");
    unbinder.imgLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends QuestionActivity> implements Unbinder {
    private T target;

    View leftHeaderView;

    View imgLogoutView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Nulling target marks the bindings as cleared, so a second call throws instead of touching
      // views that were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Subclasses can override this hook to clear more bindings; the final unbind above guarantees
     * it runs at most once per binding.
     */
    protected void unbind(T target) {
      target.text_title = null;

      leftHeaderView.setOnClickListener(null);
      target.leftHeaderBtn = null;

      imgLogoutView.setOnClickListener(null);
      target.img_logout = null;
    }
  }
}
