/*
 * Wires the password-change screen's layout views into UpdatePasswordActivty's fields and routes
 * clicks on two of them to its onClick. bind looks up each id with findRequiredView, casts it to
 * the field's type, and for the header button and the change-password button also attaches a click
 * listener and keeps that view on the unbinder. The returned unbinder works once: it removes the
 * listeners, nulls every bound field, then drops the target so a second call throws.
 */
package com.dalrilix.home.usersettings;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dalrilix.R;

public class UpdatePasswordActivty$$ViewBinder<T extends UpdatePasswordActivty> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup so the clickable views can be stored on it as
        // they are found; unbind needs them later to detach the listeners.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView throws when source has no view with this id; the description string
        // names the field in that error.
        view = finder.findRequiredView(source, R.id.refine_text, "field 'refine_text'");
        target.refine_text = finder.castView(view, R.id.refine_text, "field 'refine_text'");
        view = finder.findRequiredView(source, R.id.leftHeaderBtn, "field 'leftHeaderBtn' and method 'onClick'");
        target.leftHeaderBtn = finder.castView(view, R.id.leftHeaderBtn, "field 'leftHeaderBtn'");
        unbinder.leftHeaderBtnView = view;
        // Butter Knife's debouncing listener lets one click through and ignores further clicks
        // until the main thread's next frame, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.edit_token, "field 'ed_token'");
        target.ed_token = finder.castView(view, R.id.edit_token, "field 'ed_token'");
        view = finder.findRequiredView(source, R.id.btn_changePass, "field 'btnChangePass' and method 'onClick'");
        target.btnChangePass = finder.castView(view, R.id.btn_changePass, "field 'btnChangePass'");
        unbinder.btnChangePassView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ed_new_pass, "field 'ed_new_pass'");
        target.ed_new_pass = finder.castView(view, R.id.ed_new_pass, "field 'ed_new_pass'");
        view = finder.findRequiredView(source, R.id.edit_conf_password, "field 'ed_conf_pass'");
        target.ed_conf_pass = finder.castView(view, R.id.edit_conf_password, "field 'ed_conf_pass'");
        return unbinder;
    }

    /**
     * Protected so a subclass of this binder can supply its own InnerUnbinder.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends UpdatePasswordActivty> implements Unbinder {
        /**
         * Non-null until unbind runs; null marks the bindings as already cleared.
         */
        private T target;

        View leftHeaderBtnView;

        View btnChangePassView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.refine_text = null;
            // The listener is removed through the saved view because the listener's closure holds
            // the target and the field itself is nulled next.
            leftHeaderBtnView.setOnClickListener(null);
            target.leftHeaderBtn = null;
            target.ed_token = null;
            btnChangePassView.setOnClickListener(null);
            target.btnChangePass = null;
            target.ed_new_pass = null;
            target.ed_conf_pass = null;
        }
    }
}
