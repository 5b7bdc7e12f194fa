/*
 * Shows a list of questions as read-only text rows; tapping the right-hand drawable of a row opens
 * a question editor for that row. Each bind sets the row's question text and tags the field with
 * its position. On that tap, the full list and the tagged position go in a Bundle to a new
 * QuestionFragment. The host context must be both a BaseActivity and a QuestionActivity, since the
 * tap handler casts it to each in turn: first to swap in the fragment, then to attach a presenter
 * to it.
 */
package com.dalrilix.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrilix.BaseActivity;
import com.dalrilix.Injection;
import com.dalrilix.R;
import com.dalrilix.data.QustionData;
import com.dalrilix.fonts.CommonEditView;
import com.dalrilix.home.addform.QuestionActivity;
import com.dalrilix.home.addform.fragments.QuestionFragment;

import java.util.ArrayList;

public class FormQustionAdapter extends RecyclerView.Adapter<FormQustionAdapter.ViewHolder> {


   /**
    * The list shown; the constructor and setDatas replace this reference with the caller's list.
    */
   private ArrayList<QustionData> formData = new ArrayList<>();
   private Context context;
    private ItemClickListener mClickListener;

    public FormQustionAdapter(Context context, ArrayList<QustionData> formData) {
        this.formData = formData;
        this.context = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_ques, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FormQustionAdapter.ViewHolder holder, final int position) {
        QustionData item = formData.get(position);
        holder.ed_que.setText(item.getQuestion());
        // With no key listener the field can show text and take drawable taps but cannot be typed
        // into.
        holder.ed_que.setKeyListener(null);
        // The position is stored on the view so the tap handler reads the row from the tag at tap
        // time.
        holder.ed_que.setTag(position);


        holder.ed_que.setDrawableClickListener(new CommonEditView.DrawableClickListener() {
            @Override
            public void onClick(DrawablePosition target, View v) {
                switch (target){
                    case RIGHT:
                        QuestionFragment questionFragment = QuestionFragment.newInstance();
                        Bundle b=new Bundle();
                        // The fragment gets the whole list plus the index of the tapped question
                        // under "pos".
                        b.putSerializable("QueData",formData);
                        b.putInt("pos",(Integer) v.getTag());
                        // Once the arguments are set, the fragment is placed in the
                        // login_container view, and only then does the host attach a presenter
                        // built from the tab list repository to it.
                        questionFragment.setArguments(b);

                        ((BaseActivity) context).replaceFragment(questionFragment, true, R.id.login_container, false);
                        ((QuestionActivity)context).changePresenter(questionFragment, Injection.provideTabListRepository(context.getApplicationContext()));
                        break;
                }
            }

        });


    }

    @Override
    public int getItemCount() {
        // One row per question in the current list.
        return formData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        CommonEditView ed_que;


        ViewHolder(View itemView) {
            super(itemView);
            ed_que = (CommonEditView) itemView.findViewById(R.id.ed_que);




        }

        @Override
        public void onClick(View view) {
            int pos=(int)view.getTag();
        }
    }


    /**
     * Swaps the backing list without notifying the RecyclerView, so the caller must call a notify
     * method for the rows to redraw.
     */
    public void setDatas(ArrayList<QustionData> datas) {
        formData = datas;
    }



    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
