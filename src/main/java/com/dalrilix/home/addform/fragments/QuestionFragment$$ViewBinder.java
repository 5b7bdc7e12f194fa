/*
 * Binds each view field of QuestionFragment to its view in a layout source, and wires the save and
 * next buttons to the fragment's onClick. bind looks up each id through the Finder, casts it to
 * the field's type and stores it on the target. The returned InnerUnbinder keeps the two button
 * views so that unbind can detach their listeners and then null every bound field.
 */
package com.dalrilix.home.addform.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dalrilix.R;
import com.dalrilix.fonts.CommonEditView;

@SuppressWarnings("unchecked")
public class QuestionFragment$$ViewBinder<T extends QuestionFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so the button views can be recorded on it as they are found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so each of these
    // views must exist in the source layout; castView then converts it to the field's type.
    view = finder.findRequiredView(source, R.id.ed_que, "field 'ed_que'");
    target.ed_que = finder.castView(view, R.id.ed_que, "field 'ed_que'");
    view = finder.findRequiredView(source, R.id.ll_add_option, "field 'll_add_option'");
    target.ll_add_option = finder.castView(view, R.id.ll_add_option, "field 'll_add_option'");
    view = finder.findRequiredView(source, R.id.card_vw, "field 'card_vw'");
    target.card_vw = finder.castView(view, R.id.card_vw, "field 'card_vw'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'onClick'");
    target.btn_save = finder.castView(view, R.id.btn_save, "field 'btn_save'");
    // Kept on the unbinder so unbind can remove this listener from the view itself.
    unbinder.btnSaveView = view;
    // Both buttons call the same target.onClick, and the fragment tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onClick'");
    target.btn_next = finder.castView(view, R.id.btn_next, "field 'btn_next'");
    unbinder.btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.ll_parent, "field 'll_parent'");
    target.ll_parent = finder.castView(view, R.id.ll_parent, "field 'll_parent'");
    view = finder.findRequiredView(source, R.id.ed_option, "field 'ed_option'");
    target.ed_option = finder.castView(view, R.id.ed_option, "field 'ed_option'");
    return unbinder;
  }

  /**
   * Protected so a subclass of this binder can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends QuestionFragment> implements Unbinder {
    private T target;

    View btnSaveView;
    View btnNextView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws rather than touching a target that was already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Nulling target marks the bindings as cleared for the check above.
      target = null;
    }

    protected void unbind(T target) {
      target.ed_que = null;
      target.ll_add_option = null;
      target.card_vw = null;
      // Removing the listeners stops the buttons from calling back into a fragment whose view
      // bindings are gone.
      btnSaveView.setOnClickListener(null);
      target.btn_save = null;
      btnNextView.setOnClickListener(null);
      target.btn_next = null;
      target.scrollView = null;
      target.ll_parent = null;
      target.ed_option = null;
    }
  }
}
