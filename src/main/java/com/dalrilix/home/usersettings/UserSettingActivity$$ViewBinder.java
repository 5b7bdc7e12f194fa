/*
 * Wires the settings screen's views to UserSettingActivity. bind looks up each required view by id
 * in the source and stores the typed view in the activity field where one exists. Clicks on five
 * of those views go to the activity's single onClick method through debouncing listeners. The
 * returned InnerUnbinder keeps the clicked views so that unbind can detach their listeners and
 * null the activity's fields. A second unbind throws.
 */
package com.dalrilix.home.usersettings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dalrilix.R;

public class UserSettingActivity$$ViewBinder<T extends com.dalrilix.home.usersettings.UserSettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so each view that gets a click listener can be recorded on it
    // as soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field and method that need this view, for the error raised
    // when the id is not in the source.
    view = finder.findRequiredView(source, R.id.rl_profile_setting, "field 'rl_profile_setting' and method 'onClick'");
    target.rl_profile_setting = finder.castView(view, R.id.rl_profile_setting, "field 'rl_profile_setting'");
    unbinder.profileSettingView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession and passes the
    // rest to the activity's shared onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_change_pass, "field 'rl_change_pass' and method 'onClick'");
    target.rl_change_pass = finder.castView(view, R.id.rl_change_pass, "field 'rl_change_pass'");
    unbinder.changePassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.leftHeaderBtn, "field 'leftHeaderBtn' and method 'onClick'");
    target.leftHeaderBtn = finder.castView(view, R.id.leftHeaderBtn, "field 'leftHeaderBtn'");
    unbinder.leftHeaderBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // text_title gets no listener, so the unbinder does not keep it and unbind only nulls the
    // field.
    view = finder.findRequiredView(source, R.id.text_title, "field 'text_title'");
    target.text_title = finder.castView(view, R.id.text_title, "field 'text_title'");
    // rl_export and rl_delete have no field in the activity, so only the listener is set, and the
    // view is kept on the unbinder to detach it later.
    view = finder.findRequiredView(source, R.id.rl_export, "method 'onClick'");
    unbinder.exportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_delete, "method 'onClick'");
    unbinder.deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Kept protected so a subclass binder can return its own InnerUnbinder subtype.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.dalrilix.home.usersettings.UserSettingActivity> implements Unbinder {
    View profileSettingView;
    View changePassView;
    View leftHeaderBtnView;
    View exportView;
    View deleteView;
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed through the views held here rather than the activity fields, because
     * the export and delete views have no field.
     */
    protected void unbind(T target) {
      profileSettingView.setOnClickListener(null);
      target.rl_profile_setting = null;
      changePassView.setOnClickListener(null);
      target.rl_change_pass = null;
      leftHeaderBtnView.setOnClickListener(null);
      target.leftHeaderBtn = null;
      target.text_title = null;
      exportView.setOnClickListener(null);
      deleteView.setOnClickListener(null);
    }
  }
}
