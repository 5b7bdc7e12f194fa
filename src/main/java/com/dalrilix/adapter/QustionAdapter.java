/*
 * Lists the questions of a form inside a QuestionListFragment, with a long-press listener supplied
 * by the caller. Tapping a card opens QuestionActivity for that question. The fragment plays three
 * roles: it is the item click listener, it starts the activity so the result with request code 2
 * comes back to it, and it reports whether delete mode is on. Rows that are selected while delete
 * mode is on show an overlay.
 */
package com.dalrilix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalrilix.R;
import com.dalrilix.data.QustionData;
import com.dalrilix.fonts.CommonRegEditView;
import com.dalrilix.home.addform.QuestionActivity;
import com.dalrilix.home.addform.fragments.QuestionListFragment;

import java.util.ArrayList;

public class QustionAdapter extends RecyclerView.Adapter<QustionAdapter.ViewHolder> {


    /**
     * The list shown; the constructor and setDatas replace this reference.
     */
    private ArrayList<QustionData> formData = new ArrayList<>();
    private final QuestionListFragment questionListFragment;
    private Context context;
    private final ItemClickListener mClickListener;
    private View.OnLongClickListener parentLongClickListener;

    public QustionAdapter(Context context, QuestionListFragment questionListFragment, View.OnLongClickListener parentLongClickListener, ArrayList<QustionData> formData) {
        this.formData = formData;
        this.questionListFragment = questionListFragment;
        this.context = context;
        this.parentLongClickListener = parentLongClickListener;
        // The fragment itself serves as the click listener, so QuestionListFragment must implement
        // ItemClickListener.
        this.mClickListener = questionListFragment;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_ques, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QustionAdapter.ViewHolder holder, final int position) {
        QustionData item = formData.get(position);
        holder.ed_que.setText(item.getQuestion());
        // Without a key listener the question text is shown but cannot be edited in the row.
        holder.ed_que.setKeyListener(null);
        holder.ed_que.setTag(position);
        holder.card_vw.setTag(position);

// This listener replaces the holder's own one set in the constructor, so a card tap opens the
// question screen instead of calling mClickListener.
holder.card_vw.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        Intent i = new Intent(context, QuestionActivity.class);
        Bundle b=new Bundle();
        // The whole list and the bind-time position travel in a Bundle stored in the Intent under
        // "bundle".
        b.putSerializable("QueData",formData);
        b.putInt("pos",position);
        i.putExtra("bundle", b);
        // Starting through the fragment sends the result for request code 2 to the fragment's
        // onActivityResult.
        questionListFragment.startActivityForResult(i, 2);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
});


        // Reset first because holders are reused. The overlay shows only for a selected row while
        // the fragment is in delete mode.
        holder.selectedRl.setVisibility(View.INVISIBLE);
        if (questionListFragment.isInDeleteMode() && formData.get(position).isSelected())
            holder.selectedRl.setVisibility(View.VISIBLE);

    }

    @Override
    public int getItemCount() {
        // One row per question in the current list.
        return formData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        CommonRegEditView ed_que;
        CardView card_vw;
        RelativeLayout selectedRl;


        ViewHolder(View itemView) {
            super(itemView);
            ed_que = (CommonRegEditView) itemView.findViewById(R.id.ed_que1);
            card_vw = (CardView) itemView.findViewById(R.id.card_vw);
            selectedRl = (RelativeLayout) itemView.findViewById(R.id.selectedRl);
            card_vw.setOnClickListener(this);
            // Long presses go straight to the caller's listener, which can read the row from the
            // card's tag.
            card_vw.setOnLongClickListener(parentLongClickListener);

        }

        @Override
        public void onClick(View view) {
            // The row index comes from the tag written on each bind.
            int pos = (int) view.getTag();

            if (mClickListener != null) mClickListener.onItemClick(view, pos);
        }
    }


    /**
     * Swaps the backing list without notifying the RecyclerView; the caller has to trigger the
     * redraw.
     */
    public void setDatas(ArrayList<QustionData> datas) {
        formData = datas;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
