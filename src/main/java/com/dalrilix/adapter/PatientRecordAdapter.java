/*
 * Lists patient records with name, creation time, form name and a coloured review-status label.
 * Each row also has action texts for status, preview, email, download and delete. All five action
 * views share one click listener supplied by the caller. Each action view carries its row position
 * as its tag, so the listener tells rows apart by the tag and actions apart by which view was
 * clicked. The record's status code chooses both the label text and the label's background tint.
 */
package com.dalrilix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrilix.R;
import com.dalrilix.data.PatientRecordData;

import java.util.ArrayList;

public class PatientRecordAdapter extends RecyclerView.Adapter<PatientRecordAdapter.ViewHolder> {


    /**
     * The list shown; the constructor and setDatas replace this reference.
     */
    private ArrayList<PatientRecordData> formData = new ArrayList<>();
    private Context context;
    /**
     * The one listener for every action view in every row.
     */
    private View.OnClickListener mClickListener;

    public PatientRecordAdapter(Context context, ArrayList<PatientRecordData> formData, View.OnClickListener clickListener) {
        this.formData = formData;
        this.context = context;
        this.mClickListener = clickListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_patient_records, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PatientRecordAdapter.ViewHolder holder, final int position) {
        PatientRecordData item = formData.get(position);

        holder.txt_patient_name.setText(item.getName());
        holder.txt_time.setText(item.getCreated());
        holder.txt_form_name.setText(item.getForm_name());
        // Status 0 gives "Pending", 1 "Reviewed" and 2 "To Print"; any other value, such as 3 or
        // -1, falls through to "To Transfer to EHR".
        holder.txt_review_status.setText(item.getStatus() == 0 ? "Pending" : (item.getStatus() == 1 ? "Reviewed" : (item.getStatus() == 2 ? "To Print" : "To Transfer to EHR")));


        // The same four cases as the label. SRC_ATOP tints the existing background drawable,
        // keeping its shape and changing its colour, and a status of 5 gets the last tint just as
        // it gets the last label.
        if (item.getStatus() == 1){
            holder.txt_review_status.getBackground().setColorFilter(Color.rgb(0,174,139), PorterDuff.Mode.SRC_ATOP);
        }else if (item.getStatus() == 0){
            holder.txt_review_status.getBackground().setColorFilter(Color.rgb(225,74,49), PorterDuff.Mode.SRC_ATOP);
        }else if (item.getStatus() == 2){
            holder.txt_review_status.getBackground().setColorFilter(Color.rgb(252,195,62), PorterDuff.Mode.SRC_ATOP);
        }
        else{
            holder.txt_review_status.getBackground().setColorFilter(Color.rgb(25,57,202), PorterDuff.Mode.SRC_ATOP);
        }
        // Tags are rewritten on every bind so a recycled holder reports the record it now shows.
        holder.txt_status.setTag(position);
        holder.txt_preview.setTag(position);
        holder.txt_email.setTag(position);
        holder.txt_download.setTag(position);
        holder.txt_delete.setTag(position);


    }

    @Override
    public int getItemCount() {
        // One row per record in the current list.
        return formData.size();
    }

    /**
     * Swaps the backing list without notifying the RecyclerView; the caller has to trigger the
     * redraw.
     */
    public void setDatas(ArrayList<PatientRecordData> datas) {
        formData = datas;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        TextView txt_patient_name, txt_form_name, txt_time, txt_review_status, txt_email, txt_download, txt_delete,txt_status,txt_preview;


        ViewHolder(View itemView) {
            super(itemView);
            txt_patient_name = (TextView) itemView.findViewById(R.id.txt_patient_name);
            txt_review_status = (TextView) itemView.findViewById(R.id.txt_review_status);
            txt_form_name = (TextView) itemView.findViewById(R.id.txt_form_name);
            txt_time = (TextView) itemView.findViewById(R.id.txt_time);
            txt_email = (TextView) itemView.findViewById(R.id.txt_email);
            txt_preview = (TextView) itemView.findViewById(R.id.txt_preview);
            txt_download = (TextView) itemView.findViewById(R.id.txt_download);
            txt_delete = (TextView) itemView.findViewById(R.id.txt_delete);
            txt_status = (TextView) itemView.findViewById(R.id.txt_status);

            // Set once per holder; the shared listener has to read getTag() on the clicked view to
            // know which record to act on.
            txt_download.setOnClickListener(mClickListener);
            txt_status.setOnClickListener(mClickListener);
            txt_email.setOnClickListener(mClickListener);
            txt_preview.setOnClickListener(mClickListener);
            txt_delete.setOnClickListener(mClickListener);

        }

        @Override
        public void onClick(View view) {
            int pos = (int) view.getTag();

        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
