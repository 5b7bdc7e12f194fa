/*
 * Connects the registration fragment's ten form widgets to its fields. It sends taps on the
 * register button and the terms and privacy links to the fragment's onClick, which tells them
 * apart by view id. A required view that is missing from the layout, or of the wrong type, makes
 * bind fail with the quoted field description. The unbinder keeps the three clickable views so it
 * can remove their listeners later. Clearing runs once; a second unbind throws because the target
 * is already null.
 */
package com.dalrilix.registeration;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dalrilix.R;

public class RegisterationFragment$$ViewBinder<T extends RegisterationFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.edit_first_name, "field 'edit_first_name'");
    target.edit_first_name = finder.castView(view, R.id.edit_first_name, "field 'edit_first_name'");
    view = finder.findRequiredView(source, R.id.edit_last_name, "field 'edit_last_name'");
    target.edit_last_name = finder.castView(view, R.id.edit_last_name, "field 'edit_last_name'");
    view = finder.findRequiredView(source, R.id.edit_email, "field 'edit_email'");
    target.edit_email = finder.castView(view, R.id.edit_email, "field 'edit_email'");
    view = finder.findRequiredView(source, R.id.edit_password, "field 'edit_password'");
    target.edit_password = finder.castView(view, R.id.edit_password, "field 'edit_password'");
    view = finder.findRequiredView(source, R.id.edit_practise, "field 'edit_practise'");
    target.edit_practise = finder.castView(view, R.id.edit_practise, "field 'edit_practise'");
    view = finder.findRequiredView(source, R.id.edit_address, "field 'edit_address'");
    target.edit_address = finder.castView(view, R.id.edit_address, "field 'edit_address'");
    view = finder.findRequiredView(source, R.id.edit_confirm_password, "field 'edit_confirm_password'");
    target.edit_confirm_password = finder.castView(view, R.id.edit_confirm_password, "field 'edit_confirm_password'");
    // The description names both the field and the method, since this one view backs a field and
    // the click handler.
    view = finder.findRequiredView(source, R.id.btn_register, "field 'btn_register' and method 'onClick'");
    target.btn_register = finder.castView(view, R.id.btn_register, "field 'btn_register'");
    unbinder.registerView = view;
    // DebouncingOnClickListener ignores taps that arrive in quick succession, so a rapid double
    // tap on register reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field is tvPrivacy while the id is tv_privacy; the description quotes the field name
    // used in error messages.
    view = finder.findRequiredView(source, R.id.tv_privacy, "field 'tvPrivacy' and method 'onClick'");
    target.tvPrivacy = finder.castView(view, R.id.tv_privacy, "field 'tvPrivacy'");
    unbinder.privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_terms, "field 'tv_terms' and method 'onClick'");
    target.tv_terms = finder.castView(view, R.id.tv_terms, "field 'tv_terms'");
    unbinder.termsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The checkbox is bound without a listener; its state is only read when register is tapped.
    view = finder.findRequiredView(source, R.id.check_box, "field 'check_box'");
    target.check_box = finder.castView(view, R.id.check_box, "field 'check_box'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target until unbind, plus the three views whose listeners must be removed then.
   */
  protected static class InnerUnbinder<T extends RegisterationFragment> implements Unbinder {
    private T target;

    View registerView;

    View privacyView;

    View termsView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against clearing twice: after the first unbind, target is null and any further call
      // throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every bound field and detaches the three click listeners so the views no longer call
     * back into the fragment.
     */
    protected void unbind(T target) {
      target.edit_first_name = null;
      target.edit_last_name = null;
      target.edit_email = null;
      target.edit_password = null;
      target.edit_practise = null;
      target.edit_address = null;
      target.edit_confirm_password = null;

      registerView.setOnClickListener(null);
      target.btn_register = null;

      privacyView.setOnClickListener(null);
      target.tvPrivacy = null;

      termsView.setOnClickListener(null);
      target.tv_terms = null;
      target.check_box = null;
    }
  }
}
