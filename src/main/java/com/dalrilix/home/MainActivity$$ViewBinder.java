/*
 * Binds MainActivity's title text and four dashboard layouts to views found in the source, and
 * sends clicks on those four layouts to the activity's single onClick. bind looks up each view as
 * required, casts it into the target's field, keeps each clickable view in the unbinder it
 * returns, and attaches a debouncing click listener. The unbinder's unbind clears those listeners
 * and fields, and it may run only once.
 */
package com.dalrilix.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dalrilix.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored in it as soon as it is
    // found; createUnbinder is protected so a subclass can supply its own unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field, and for clickable views the method, so an error
    // about a missing id says what needed it.
    view = finder.findRequiredView(source, R.id.text_title, "field 'textTitle'");
    target.textTitle = finder.castView(view, R.id.text_title, "field 'textTitle'");
    view = finder.findRequiredView(source, R.id.ll_records, "field 'll_records' and method 'onClick'");
    target.ll_records = finder.castView(view, R.id.ll_records, "field 'll_records'");
    // The view is kept here as well as in the target field, so unbind can still reach it to remove
    // the listener.
    unbinder.recordsView = view;
    // All four listeners forward to the same target.onClick, which tells the tiles apart by view
    // id; the debouncing listener ignores a tap that arrives while an earlier one is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_form_preview, "field 'll_form_preview' and method 'onClick'");
    target.ll_form_preview = finder.castView(view, R.id.ll_form_preview, "field 'll_form_preview'");
    unbinder.formPreviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_user_setting, "field 'll_user_setting' and method 'onClick'");
    target.ll_user_setting = finder.castView(view, R.id.ll_user_setting, "field 'll_user_setting'");
    unbinder.userSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_add_enquiry, "field 'll_add_enquiry' and method 'onClick'");
    target.ll_add_enquiry = finder.castView(view, R.id.ll_add_enquiry, "field 'll_add_enquiry'");
    unbinder.addEnquiryView = view;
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

  protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    private T target;

    View recordsView;

    View formPreviewView;

    View userSettingView;

    View addEnquiryView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind has already run, so a second call throws instead of touching
      // cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is removed through the stored view before the matching field on the target is
     * nulled.
     */
    protected void unbind(T target) {
      target.textTitle = null;
      recordsView.setOnClickListener(null);
      target.ll_records = null;
      formPreviewView.setOnClickListener(null);
      target.ll_form_preview = null;
      userSettingView.setOnClickListener(null);
      target.ll_user_setting = null;
      addEnquiryView.setOnClickListener(null);
      target.ll_add_enquiry = null;
    }
  }
}
