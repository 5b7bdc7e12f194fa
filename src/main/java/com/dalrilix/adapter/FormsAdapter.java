/*
 * Shows a list of forms, each with an icon, a title and an on/off switch, for a host FormsActivity
 * that also handles item clicks and edit requests. When showForms is false, the title carries an
 * edit drawable, and a tap on its right side calls editForm with the row's position. When
 * showForms is true, the drawable is removed and the switch appears only if a stored preference
 * marks the user as staff. Row taps go through the ViewHolder to the context as ItemClickListener.
 * Long taps go to the listener passed in, and switch changes go to the checked-change listener
 * passed in, which can read the row from the switch's tag. While the activity is in delete mode,
 * selected rows show an overlay.
 */
package com.dalrilix.adapter;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalrilix.R;
import com.dalrilix.data.FormData;
import com.dalrilix.fonts.CommonRegEditView;
import com.dalrilix.home.addform.FormsActivity;
import com.dalrilix.utils.Preferences;

import java.util.ArrayList;

public class FormsAdapter extends RecyclerView.Adapter<FormsAdapter.ViewHolder> {


    /**
     * The list shown; the constructor and setDatas replace this reference rather than copying it.
     */
    private ArrayList<FormData> formData = new ArrayList<>();
    private Context context;
    private final boolean showForms;
    private final View.OnLongClickListener parentLongClickListener;
    private ItemClickListener mClickListener;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public FormsAdapter(Context context, ArrayList<FormData> formData, View.OnLongClickListener parentLongClickListener, CompoundButton.OnCheckedChangeListener checkedChangeListener, boolean showForms) {
        this.formData = formData;
        this.context = context;
        this.showForms = showForms;
        // The context is cast here, so a context that does not implement ItemClickListener makes
        // the constructor throw ClassCastException.
        this.mClickListener = (ItemClickListener) context;
        this.checkedChangeListener = checkedChangeListener;
        this.parentLongClickListener = parentLongClickListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_forms, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FormsAdapter.ViewHolder holder, final int position) {
        FormData item = formData.get(position);

        // In this mode each title gets an edit icon on its right, the drawable the tap handler
        // below reacts to.
        if (!showForms) {
            holder.txt_title.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourcesCompat.getDrawable(context.getResources(), R.drawable.edit, null), null);

        } else {

            // The switch shows for staff users and is hidden for all others, as read from the
            // "IS_STAFF" preference.
            if (Preferences.getBoolean("IS_STAFF")) {

                holder.switch_book.setVisibility(View.VISIBLE);
            }else{
                holder.switch_book.setVisibility(View.GONE);
            }


            holder.txt_title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        }

        // The shared listener is detached before setChecked, so restoring a recycled row's state
        // does not report a change; it is attached again right after.
        holder.switch_book.setOnCheckedChangeListener(null);
        holder.switch_book.setChecked(item.isStatus());
        holder.switch_book.setOnCheckedChangeListener(checkedChangeListener);

        // Reset first because holders are reused. The overlay shows again only if this row is
        // selected while the activity is in delete mode.
        holder.selectedRl.setVisibility(View.INVISIBLE);

        if (((FormsActivity) context).isInDeleteMode() && item.isSelected())
            holder.selectedRl.setVisibility(View.VISIBLE);

        holder.img_form.setImageResource(R.drawable.form);
        holder.txt_title.setText(item.getTitle());
        // The checked-change listener passed in can read the row index from this tag.
        holder.switch_book.setTag(position);

        holder.txt_title.setDrawableClickListener(new CommonRegEditView.DrawableClickListener1() {
            @Override
            public void onClick(DrawablePosition target, View v) {
                switch (target) {
                    case RIGHT:
                        // Read from the tag set below, so the index used is the one bound last to
                        // this holder.
                        int position = (int) v.getTag();
                        ((FormsActivity) context).editForm(position);

                        break;
                }
            }

        });
        // ViewHolder.onClick reads this tag to report which row was tapped.
        holder.ll_form.setTag(position);
        holder.txt_title.setTag(position);


    }

    @Override
    public int getItemCount() {
        return formData.size();
    }

    /**
     * Swaps the backing list without notifying the RecyclerView; the caller has to trigger the
     * redraw.
     */
    public void setDatas(ArrayList<FormData> datas) {
        formData = datas;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        ImageView img_form;
        CommonRegEditView txt_title;
        LinearLayout ll_form;
        SwitchCompat switch_book;
        RelativeLayout selectedRl;


        ViewHolder(View itemView) {
            super(itemView);
            img_form = (ImageView) itemView.findViewById(R.id.img_form);
            txt_title = (CommonRegEditView) itemView.findViewById(R.id.txt_title);
            selectedRl = (RelativeLayout) itemView.findViewById(R.id.selectedRl);
            switch_book = (SwitchCompat) itemView.findViewById(R.id.switch_book);
            ll_form = (LinearLayout) itemView.findViewById(R.id.ll_form);
            // Listeners are attached once per holder; the row comes from the tag at click time,
            // not from a captured position.
            ll_form.setOnClickListener(this);
            ll_form.setOnLongClickListener(parentLongClickListener);


        }

        @Override
        public void onClick(View view) {
            int pos = (int) view.getTag();

            // A host context implementing ItemClickListener receives the tapped view and its
            // tagged position.
            if (mClickListener != null) mClickListener.onItemClick(view, pos);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
