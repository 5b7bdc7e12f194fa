/*
 * Connects LoginFragment's email and password fields, role radio buttons and their group, and
 * login button to layout views. Clicks on the login button, the forgot-password text and the
 * register layout all go through DebouncingOnClickListener to the single target.onClick. The
 * returned InnerUnbinder keeps the three clickable views so unbind can detach their listeners and
 * null every bound field. Each required view must exist in the layout, or bind fails with the
 * listed description.
 */
package com.dalrilix.login.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dalrilix.R;

// Generated code from Butter Knife. Do not modify!
public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.edt_pass, "field 'ed_pass'");
    target.ed_pass = finder.castView(view, R.id.edt_pass, "field 'ed_pass'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    unbinder.btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_med, "field 'rb_med'");
    target.rb_med = finder.castView(view, R.id.rb_med, "field 'rb_med'");
    view = finder.findRequiredView(source, R.id.rb_pat, "field 'rb_pat'");
    target.rb_pat = finder.castView(view, R.id.rb_pat, "field 'rb_pat'");
    view = finder.findRequiredView(source, R.id.rg_user, "field 'rg_user'");
    target.rg_user = finder.castView(view, R.id.rg_user, "field 'rg_user'");
    // The field ed_userName is bound to the view whose id is edt_email; the field name and the id
    // differ.
    view = finder.findRequiredView(source, R.id.edt_email, "field 'ed_userName'");
    target.ed_userName = finder.castView(view, R.id.edt_email, "field 'ed_userName'");
    // The forgot-password text and the register layout have no fields on the target. The
    // unbinder's references are the only way left to clear their listeners.
    view = finder.findRequiredView(source, R.id.txtForgetPass, "method 'onClick'");
    unbinder.forgetPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_reg, "method 'onClick'");
    unbinder.llRegView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target until the first unbind and the clickable views needed to detach listeners. A
   * second unbind finds target null and throws IllegalStateException.
   */
  protected static class InnerUnbinder<T extends LoginFragment> implements Unbinder {
    private T target;

    View btnLoginView;

    View forgetPassView;

    View llRegView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed through the unbinder's own view references, so this works even though
     * the target's fields are being nulled in the same pass.
     */
    protected void unbind(T target) {
      target.ed_pass = null;
      btnLoginView.setOnClickListener(null);
      target.btnLogin = null;
      target.rb_med = null;
      target.rb_pat = null;
      target.rg_user = null;
      target.ed_userName = null;
      forgetPassView.setOnClickListener(null);
      llRegView.setOnClickListener(null);
    }
  }
}
