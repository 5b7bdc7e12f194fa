/*
 * Binds the reset-password screen's annotated fields to their views by id and routes clicks on two
 * of them to the screen's onClick. bind finds each view with the Finder, casts it into the
 * target's field, and gives the confirm button and the header back button a debounced click
 * listener. It then returns an unbinder that keeps its own references to those two views. Calling
 * unbind later detaches both listeners and nulls every bound field. It may run only once per bind.
 */
package com.dalrilix.login.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dalrilix.R;

public class ResetPasswordFragment$$ViewBinder<T extends com.dalrilix.login.fragment.ResetPasswordFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be stored on it as soon as it
    // is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView makes binding fail if the layout lacks this id, and the quoted description
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.edit_token, "field 'ed_token'");
    target.ed_token = finder.castView(view, R.id.edit_token, "field 'ed_token'");
    view = finder.findRequiredView(source, R.id.btn_changePass, "field 'btnChangePass' and method 'onClick'");
    target.btnChangePass = finder.castView(view, R.id.btn_changePass, "field 'btnChangePass'");
    // The view is kept here because unbind nulls target.btnChangePass in the same pass, and it
    // still needs a reference to clear the listener.
    unbinder.view2131230771 = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before they reach doClick, so
    // onClick is not triggered twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.refine_text, "field 'refine_text'");
    target.refine_text = finder.castView(view, R.id.refine_text, "field 'refine_text'");
    view = finder.findRequiredView(source, R.id.ed_new_pass, "field 'ed_new_pass'");
    target.ed_new_pass = finder.castView(view, R.id.ed_new_pass, "field 'ed_new_pass'");
    view = finder.findRequiredView(source, R.id.edit_conf_password, "field 'ed_conf_pass'");
    target.ed_conf_pass = finder.castView(view, R.id.edit_conf_password, "field 'ed_conf_pass'");
    view = finder.findRequiredView(source, R.id.leftHeaderBtn, "field 'leftHeaderBtn' and method 'onClick'");
    target.leftHeaderBtn = finder.castView(view, R.id.leftHeaderBtn, "field 'leftHeaderBtn'");
    unbinder.view2131230914 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * This is a protected factory, so a subclass can return its own InnerUnbinder subtype.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.dalrilix.login.fragment.ResetPasswordFragment> implements Unbinder {
    private T target;

    View view2131230771;

    View view2131230914;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means the bindings were already cleared, so a second call fails with a clear
      // message instead of a null dereference.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing the target only after unbind(target) matters, because reversing the order would
      // pass null in.
      target = null;
    }

    protected void unbind(T target) {
      target.ed_token = null;
      // The listener is cleared through the stored view because the matching target field is
      // nulled on the next line.
      view2131230771.setOnClickListener(null);
      target.btnChangePass = null;
      target.refine_text = null;
      target.ed_new_pass = null;
      target.ed_conf_pass = null;
      view2131230914.setOnClickListener(null);
      target.leftHeaderBtn = null;
    }
  }
}
