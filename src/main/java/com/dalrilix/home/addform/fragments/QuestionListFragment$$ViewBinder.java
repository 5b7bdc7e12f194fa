/*
 * Binds the question list fragment's recycler view and message text view on top of whatever the
 * parent binder binds, and clears them again on unbind. `bind` looks up each view by id, casts it
 * to the field's type and assigns it to the target. The unbinder's `unbind` lets the parent clear
 * its fields first, then nulls these two.
 */
package com.dalrilix.home.addform.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dalrilix.LoadMoreFragment$$ViewBinder;
import com.dalrilix.R;

public class QuestionListFragment$$ViewBinder<T extends com.dalrilix.home.addform.fragments.QuestionListFragment> extends LoadMoreFragment$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    // A required lookup fails if the id is missing from the layout, and the quoted field name
    // appears in that error.
    view = (View) finder.findRequiredView(source, R.id.recycler_vw_events, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recycler_vw_events, "field 'recyclerView'");
    view = (View) finder.findRequiredView(source, R.id.txt_msg, "field 'txt_msg'");
    target.txt_msg = (TextView) finder.castView(view, R.id.txt_msg, "field 'txt_msg'");
    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.dalrilix.home.addform.fragments.QuestionListFragment> extends LoadMoreFragment$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(final T target) {
      super(target);
    }

    @Override protected void unbind(final T target) {
      // Parent fields are released before this subclass's own, the reverse of the binding order in
      // `bind`.
      super.unbind(target);

      target.recyclerView = null;
      target.txt_msg = null;
    }
  }
}
