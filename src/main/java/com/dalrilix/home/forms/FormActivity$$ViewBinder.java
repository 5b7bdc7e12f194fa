/*
 * Connects a FormActivity to its layout. bind looks up each required view by id in the source and
 * casts it into the matching field of the target. For the four clickable views it also installs a
 * debounced listener that forwards to the target's onClick. The unbinder that bind returns keeps
 * those four views, so a later unbind can detach their listeners and null every bound field, and
 * it can be used only once.
 */
package com.dalrilix.home.forms;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dalrilix.R;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.android.gms.ads.AdView;

/**
 * Binds the views and click handlers of {@link FormActivity}.
 *
 * @param <T> The Activity class which needs view injection.
 */
public class FormActivity$$ViewBinder<T extends FormActivity> implements ViewBinder<T> {

    /**
     * Each view is fetched with findRequiredView and then castView. A missing id or a view of the
     * wrong type therefore fails here, with the description string in the message, rather than
     * later as a null or a cast error. The returned unbinder is the caller's only way to release
     * these bindings.
     */
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.text_title, "field 'text_title'");
        target.text_title = finder.castView(view, R.id.text_title, "field 'text_title'");
        view = finder.findRequiredView(source, R.id.txt_submit, "field 'txt_submit' and method 'onClick'");
        target.txt_submit = finder.castView(view, R.id.txt_submit, "field 'txt_submit'");
        // The view is kept on the unbinder because unbind nulls target.txt_submit and would
        // otherwise have nothing from which to remove the listener.
        unbinder.txtSubmitView = view;
        // All four listeners route to the same target.onClick, which tells the views apart by id.
        // The debouncing base class drops repeat clicks that arrive before the first one has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.signature_pad, "field 'signature_pad'");
        target.signature_pad = finder.castView(view, R.id.signature_pad, "field 'signature_pad'");
        view = finder.findRequiredView(source, R.id.ll_sign, "field 'll_sign'");
        target.ll_sign = finder.castView(view, R.id.ll_sign, "field 'll_sign'");
        view = finder.findRequiredView(source, R.id.img_clear, "field 'img_clear' and method 'onClick'");
        target.img_clear = finder.castView(view, R.id.img_clear, "field 'img_clear'");
        unbinder.imgClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.edit_name, "field 'edit_name'");
        target.edit_name = finder.castView(view, R.id.edit_name, "field 'edit_name'");
        view = finder.findRequiredView(source, R.id.edit_age, "field 'edit_age'");
        target.edit_age = finder.castView(view, R.id.edit_age, "field 'edit_age'");
        view = finder.findRequiredView(source, R.id.edit_dob, "field 'edit_dob' and method 'onClick'");
        target.edit_dob = finder.castView(view, R.id.edit_dob, "field 'edit_dob'");
        unbinder.editDobView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.edit_allergies, "field 'edit_allergies'");
        target.edit_allergies = finder.castView(view, R.id.edit_allergies, "field 'edit_allergies'");
        view = finder.findRequiredView(source, R.id.rd_single, "field 'rd_single'");
        target.rd_single = finder.castView(view, R.id.rd_single, "field 'rd_single'");
        view = finder.findRequiredView(source, R.id.adView, "field 'adView'");
        target.adView = finder.castView(view, R.id.adView, "field 'adView'");
        // The layout id recycler_vw_events fills the field recyclerView, so the field name and id
        // name differ here.
        view = finder.findRequiredView(source, R.id.recycler_vw_events, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycler_vw_events, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.leftHeaderBtn, "field 'leftHeaderBtn' and method 'onClick'");
        target.leftHeaderBtn = finder.castView(view, R.id.leftHeaderBtn, "field 'leftHeaderBtn'");
        unbinder.leftHeaderBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.img_logout, "field 'img_logout'");
        target.img_logout = finder.castView(view, R.id.img_logout, "field 'img_logout'");
        return unbinder;
    }

    /**
     * This is protected so a subclass binder can return its own InnerUnbinder subclass that clears
     * extra bindings.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }


    /**
     * Holds the target until unbind, and holds the clickable views apart from the target's fields.
     */
    protected static class InnerUnbinder<T extends FormActivity> implements Unbinder {
        private T target;
        View txtSubmitView;
        View imgClearView;
        View editDobView;
        View leftHeaderBtnView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // A null target marks an unbinder that was already used, so a second call fails
            // instead of silently doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            // The target is dropped after clearing so the unbinder no longer keeps the activity
            // reachable.
            target = null;
        }

        protected void unbind(T target) {
            target.text_title = null;
            // Listeners are detached from the saved views. The views stay in the layout; only the
            // activity fields lose their references.
            txtSubmitView.setOnClickListener(null);
            target.txt_submit = null;
            target.signature_pad = null;
            target.ll_sign = null;
            imgClearView.setOnClickListener(null);
            target.img_clear = null;
            target.edit_name = null;
            target.edit_age = null;
            editDobView.setOnClickListener(null);
            target.edit_dob = null;
            target.edit_allergies = null;
            target.rd_single = null;
            target.adView = null;
            target.recyclerView = null;
            leftHeaderBtnView.setOnClickListener(null);
            target.leftHeaderBtn = null;
            target.img_logout = null;
        }
    }
}
