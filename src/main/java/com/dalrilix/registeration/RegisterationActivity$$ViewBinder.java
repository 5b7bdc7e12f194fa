/*
 * Wires the registration activity's header title and back button once its views exist, and undoes
 * that wiring later. bind stores the title view on the activity and sends header-button taps to
 * the activity's onClick. The returned unbinder may be unbound only once.
 */
package com.dalrilix.registeration;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dalrilix.R;

public class RegisterationActivity$$ViewBinder<T extends RegisterationActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description in its message if the id is absent, and
    // castView does the same if the view does not fit the field's type.
    view = finder.findRequiredView(source, R.id.refine_text, "field 'refine_text'");
    target.refine_text = finder.castView(view, R.id.refine_text, "field 'refine_text'");
    view = finder.findRequiredView(source, R.id.leftHeaderBtn, "method 'onClick'");
    // Kept only so unbind can detach the listener; the activity has no field for this button.
    unbinder.leftHeaderBtnView = view;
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

  protected static class InnerUnbinder<T extends RegisterationActivity> implements Unbinder {
    private T target;

    View leftHeaderBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Target is cleared after the first unbind, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.refine_text = null;

      leftHeaderBtnView.setOnClickListener(null);
    }
  }
}
