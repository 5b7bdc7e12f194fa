/*
 * Binds ProfileActivity's layout views to its fields through ButterKnife, wires their clicks, and
 * undoes both on request. bind looks up each view by id in the source and casts it into the
 * matching field of the target. For five clickable views it also installs a debouncing listener
 * that forwards every click to the target's single onClick method. Those five views are kept on an
 * InnerUnbinder, which bind returns. Its unbind clears the listeners through those saved
 * references and nulls the target's fields, and it may be called only once.
 */
package com.dalrilix.home.usersettings;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dalrilix.R;
import com.dalrilix.fonts.CommonEditView;

public class ProfileActivity$$ViewBinder<T extends ProfileActivity> implements ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout that lacks any of these ids fails
   * here, with the quoted description in the error, before the activity can read any of its
   * fields.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.ed_name, "field 'ed_name'");
    target.ed_name = finder.castView(view, R.id.ed_name, "field 'ed_name'");
    view = finder.findRequiredView(source, R.id.ed_last_name, "field 'ed_last_name'");
    target.ed_last_name = finder.castView(view, R.id.ed_last_name, "field 'ed_last_name'");
    view = finder.findRequiredView(source, R.id.ed_email, "field 'ed_email'");
    target.ed_email = finder.castView(view, R.id.ed_email, "field 'ed_email'");
    view = finder.findRequiredView(source, R.id.ed_subs, "field 'ed_subs'");
    target.ed_subs = finder.castView(view, R.id.ed_subs, "field 'ed_subs'");
    view = finder.findRequiredView(source, R.id.ed_no, "field 'ed_no'");
    target.ed_no = finder.castView(view, R.id.ed_no, "field 'ed_no'");
    view = finder.findRequiredView(source, R.id.ed_staff_email, "field 'ed_staff_email'");
    target.ed_staff_email = finder.castView(view, R.id.ed_staff_email, "field 'ed_staff_email'");
    view = finder.findRequiredView(source, R.id.text_title, "field 'text_title'");
    target.text_title = finder.castView(view, R.id.text_title, "field 'text_title'");
    // The description names both the field and the onClick method because this view feeds both.
    // The view itself is saved on the unbinder so its listener can still be removed after the
    // target's field has been nulled.
    view = finder.findRequiredView(source, R.id.leftHeaderBtn, "field 'leftHeaderBtn' and method 'onClick'");
    target.leftHeaderBtn = finder.castView(view, R.id.leftHeaderBtn, "field 'leftHeaderBtn'");
    unbinder.leftHeaderBtnView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap reaches the
    // activity's onClick only once.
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
    view = finder.findRequiredView(source, R.id.tv_update, "field 'tv_update' and method 'onClick'");
    target.tv_update = finder.castView(view, R.id.tv_update, "field 'tv_update'");
    unbinder.tvUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_add_email, "field 'll_add_email'");
    target.ll_add_email = finder.castView(view, R.id.ll_add_email, "field 'll_add_email'");
    view = finder.findRequiredView(source, R.id.ll_profile, "field 'll_profile'");
    target.ll_profile = finder.castView(view, R.id.ll_profile, "field 'll_profile'");
    view = finder.findRequiredView(source, R.id.ti_staff_email, "field 'ti_staff_email'");
    target.ti_staff_email = finder.castView(view, R.id.ti_staff_email, "field 'ti_staff_email'");
    view = finder.findRequiredView(source, R.id.ll_email, "field 'll_email'");
    target.ll_email = finder.castView(view, R.id.ll_email, "field 'll_email'");
    view = finder.findRequiredView(source, R.id.btn_update, "field 'btn_update' and method 'onClick'");
    target.btn_update = finder.castView(view, R.id.btn_update, "field 'btn_update'");
    unbinder.btnUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ed_practice, "field 'edit_practise'");
    target.edit_practise = finder.castView(view, R.id.ed_practice, "field 'edit_practise'");
    view = finder.findRequiredView(source, R.id.ed_address, "field 'edit_address'");
    target.edit_address = finder.castView(view, R.id.ed_address, "field 'edit_address'");
    // tv_add has no field on the activity. It is looked up only to attach the click handler, and
    // the unbinder holds the only reference kept to it.
    view = finder.findRequiredView(source, R.id.tv_add, "method 'onClick'");
    unbinder.tvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * This is a subclass hook: returning another InnerUnbinder subtype lets extra cleanup run in its
   * unbind(T).
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target until unbinding. The saved views are the ones carrying listeners; they are
   * kept here because the target's matching fields are nulled during unbind.
   */
  protected static class InnerUnbinder<T extends ProfileActivity> implements Unbinder {
    private T target;

    View leftHeaderBtnView;

    View imgLogoutView;

    View tvUpdateView;

    View btnUpdateView;

    View tvAddView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks a completed unbind, so a second call throws instead of touching the
      // cleared fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is removed through the saved view rather than through the target's field.
     * tv_add only loses its listener, since it has no field to null.
     */
    protected void unbind(T target) {
      target.ed_name = null;
      target.ed_last_name = null;
      target.ed_email = null;
      target.ed_subs = null;
      target.ed_no = null;
      target.ed_staff_email = null;
      target.text_title = null;
      leftHeaderBtnView.setOnClickListener(null);
      target.leftHeaderBtn = null;
      imgLogoutView.setOnClickListener(null);
      target.img_logout = null;
      tvUpdateView.setOnClickListener(null);
      target.tv_update = null;
      target.ll_add_email = null;
      target.ll_profile = null;
      target.ti_staff_email = null;
      target.ll_email = null;
      btnUpdateView.setOnClickListener(null);
      target.btn_update = null;
      target.edit_practise = null;
      target.edit_address = null;
      tvAddView.setOnClickListener(null);
    }
  }
}
