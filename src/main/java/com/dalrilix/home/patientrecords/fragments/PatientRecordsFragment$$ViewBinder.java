/*
 * Binds the patient-records fragment's views on top of what the load-more base binder already
 * binds, and undoes it in reverse. bind lets the parent bind its fields and build the unbinder
 * through createUnbinder, then looks up the list and the message text and stores them on the
 * target. The nested unbinder clears the parent's fields first, then nulls these two.
 */
package com.dalrilix.home.patientrecords.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dalrilix.LoadMoreFragment$$ViewBinder;
import com.dalrilix.R;

public class PatientRecordsFragment$$ViewBinder<T extends PatientRecordsFragment> extends LoadMoreFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The parent creates the unbinder by calling createUnbinder, so the cast holds only because
    // that method is overridden below.
    PatientRecordsFragment$$ViewBinder.InnerUnbinder unbinder = (PatientRecordsFragment$$ViewBinder.InnerUnbinder) super.bind(finder, target, source);
    View view;
    // findRequiredView fails at bind time if the layout lacks this id, rather than leaving the
    // field null.
    view = finder.findRequiredView(source, R.id.recycler_vw_events, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_vw_events, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.txt_msg, "field 'txt_msg'");
    target.txt_msg = finder.castView(view, R.id.txt_msg, "field 'txt_msg'");
    return unbinder;
  }

  @Override protected PatientRecordsFragment$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new PatientRecordsFragment$$ViewBinder.InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PatientRecordsFragment> extends LoadMoreFragment$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      // Parent fields are released before this class's own, mirroring the binding order.
      super.unbind(target);

      target.recyclerView = null;
      target.txt_msg = null;
    }
  }
}
