/*
 * Binds the views of a PatientRecordActivity and routes clicks on six of them to its onClick. bind
 * finds each required view by id, casts it to the field's type and stores it on the target. For
 * the clickable views it also keeps the raw view in the unbinder and attaches a
 * DebouncingOnClickListener that forwards to target.onClick. Unbinding detaches those listeners
 * through the kept views, nulls every bound field, and may run only once.
 */
package com.dalrilix.home.patientrecords;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dalrilix.R;

public class PatientRecordActivity$$ViewBinder<T extends PatientRecordActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails through the Finder when the id is missing from source; the
        // description string names the field in that failure.
        view = (View) finder.findRequiredView(source, R.id.text_title, "field 'text_title'");
        target.text_title = (TextView) finder.castView(view, R.id.text_title, "field 'text_title'");
        view = (View) finder.findRequiredView(source, R.id.layout_content, "field 'layout_content'");
        target.layout_content = (LinearLayout) finder.castView(view, R.id.layout_content, "field 'layout_content'");
        view = (View) finder.findRequiredView(source, R.id.ll_root, "field 'll_root'");
        target.ll_root = (RelativeLayout) finder.castView(view, R.id.ll_root, "field 'll_root'");
        view = (View) finder.findRequiredView(source, R.id.edit_name, "field 'edit_name'");
        target.edit_name = (EditText) finder.castView(view, R.id.edit_name, "field 'edit_name'");
        // The description names both the field and the method, since this one view backs both
        // bindings.
        view = (View) finder.findRequiredView(source, R.id.edit_date, "field 'edit_date' and method 'onClick'");
        target.edit_date = (TextView) finder.castView(view, R.id.edit_date, "field 'edit_date'");
        // The raw view is kept so unbind can remove its listener without going through the
        // target's field.
        unbinder.editDateView = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All six clickable views share target.onClick, which tells them apart by view id.
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'onClick'");
        target.btn_cancel = (TextView) finder.castView(view, R.id.btn_cancel, "field 'btn_cancel'");
        unbinder.btnCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_search, "field 'btn_search' and method 'onClick'");
        target.btn_search = (TextView) finder.castView(view, R.id.btn_search, "field 'btn_search'");
        unbinder.btnSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.txt_submit, "field 'txt_submit' and method 'onClick'");
        target.txt_submit = (TextView) finder.castView(view, R.id.txt_submit, "field 'txt_submit'");
        unbinder.txtSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.leftHeaderBtn, "field 'leftHeaderBtn' and method 'onClick'");
        target.leftHeaderBtn = (ImageView) finder.castView(view, R.id.leftHeaderBtn, "field 'leftHeaderBtn'");
        unbinder.leftHeaderBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.img_logout, "field 'img_logout' and method 'onClick'");
        target.img_logout = (ImageView) finder.castView(view, R.id.img_logout, "field 'img_logout'");
        unbinder.imgLogoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        return unbinder;
    }

    /**
     * Protected hook, so a subclass can return its own InnerUnbinder.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends PatientRecordActivity> implements Unbinder {
        private T target;

        /**
         * These six references exist only to detach click listeners on unbind.
         */
        View editDateView;
        View btnCancelView;
        View btnSearchView;
        View txtSubmitView;
        View leftHeaderBtnView;
        View imgLogoutView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            // Nulling target makes any further unbind() hit the check above and throw.
            target = null;
        }

        protected void unbind(T target) {
            // Plain fields are just nulled; the clickable ones below first lose their listener so
            // the views stop calling into the activity.
            target.text_title = null;
            target.layout_content = null;
            target.ll_root = null;
            target.edit_name = null;
            // Each listener is removed through the kept view before the matching target field is
            // cleared.
            editDateView.setOnClickListener(null);
            target.edit_date = null;
            btnCancelView.setOnClickListener(null);
            target.btn_cancel = null;
            btnSearchView.setOnClickListener(null);
            target.btn_search = null;
            txtSubmitView.setOnClickListener(null);
            target.txt_submit = null;
            leftHeaderBtnView.setOnClickListener(null);
            target.leftHeaderBtn = null;
            imgLogoutView.setOnClickListener(null);
            target.img_logout = null;
        }
    }
}
