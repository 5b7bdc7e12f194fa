/*
 * Renders a fill-in form: each question is numbered, and input views built from its type follow
 * it, rebuilt on every bind. Each input writes the user's answer straight back into the matching
 * QustionData of the adapter's list, which getDatas returns. Type "2" builds radio buttons and
 * stores the chosen option text, and type "3" builds checkboxes and stores the checked option
 * texts joined by commas. Any other type with options gets one text field per option. A question
 * without options gets one free-text field that keeps its answer with line breaks escaped.
 * Callbacks find their question through the row position kept in view tags, and the context must
 * be an Activity whose layout inflater builds the option rows.
 */
package com.dalrilix.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalrilix.R;
import com.dalrilix.data.Question_options;
import com.dalrilix.data.QustionData;
import com.dalrilix.fonts.CommonEditView;
import com.dalrilix.fonts.CommonTextview;

import java.util.ArrayList;
import java.util.Arrays;

public class QustionFormAdapter extends RecyclerView.Adapter<QustionFormAdapter.ViewHolder> {


   /**
    * The list being filled in; answers are written into its items in place.
    */
   private ArrayList<QustionData> formData = new ArrayList<>();
   private Context context;
    private ItemClickListener mClickListener;

    public QustionFormAdapter(Context context, ArrayList<QustionData> formData) {
        this.formData = formData;
        this.context = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_que_forms, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QustionFormAdapter.ViewHolder holder, final int position) {
        QustionData item = formData.get(position);
        // The number is position plus one, so position 0 with question "Age?" shows "1.Age?".
        holder.ed_que.setText((position+1)+"."+item.getQuestion());
        // A recycled or rebound holder still holds the option views of the question it showed
        holder.ll_rd_option.removeAllViews();
        holder.ll_add_option.removeAllViews();

        // A null or empty options list takes the else branch: a single free-text field.
        if(item.getQuestion_options() != null && item.getQuestion_options().size() > 0){
            for (Question_options options : item.getQuestion_options()) {
                // The type is checked for each option, so every option of one question becomes the
                // same kind of view.
                if(item.getQuestion_type().equalsIgnoreCase("2")){
                    RadioButton radioButton = new RadioButton(context);
                    radioButton.setButtonDrawable(R.drawable.radio_selector);
                    radioButton.setPadding(10, 10, 10, 10);
                    radioButton.setTextSize(24);
                    radioButton.setTextColor(context.getResources().getColor(R.color.txt_grey));
                    radioButton.setText(options.getOptions());
                    // Tag and listener are set on the group once per option with identical values;
                    // the callback reads the row from this tag.
                    holder.ll_rd_option.setTag(position);
                    holder.ll_rd_option.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup radioGroup, int i) {
                            int pos = (int)radioGroup.getTag();
                            // The second argument is the id of the newly checked button, so with
                            // options "Yes" and "No", checking "No" stores "No".
                            formData.get(pos).setAnswer(((RadioButton)radioGroup.findViewById(i)).getText().toString());
                        }
                    });
                    holder.ll_rd_option.addView(radioButton);
                    // Checked once it is in the group, so the group records it as its choice
                    radioButton.setChecked(options.getOptions().equals(item.getAnswer()));

                }else if (item.getQuestion_type().equalsIgnoreCase("3")){
                    View hiddenInfo = ((Activity)context).getLayoutInflater().inflate(R.layout.row_check,holder.ll_add_option,false);
                    CheckBox checkbox = hiddenInfo.findViewById(R.id.checkbox);
                    checkbox.setText(options.getOptions());
                    // The answer is restored before the listener is attached, so this does not
                    // rewrite it. For the answer "Red,Blue", the "Blue" box is checked and a
                    // "Green" box is not.
                    checkbox.setChecked(item.getAnswer() != null && Arrays.asList(item.getAnswer().split(",")).contains(options.getOptions()));
                    // Both tags go on each box: the container with all of this question's checkbox
                    // rows, and the row position, so any change can rebuild the answer from every
                    // box.
                    checkbox.setTag(R.id.view,holder.ll_add_option);
                    checkbox.setTag(R.id.pos,position);
                    checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            int pos= (int) compoundButton.getTag(R.id.pos);
                            ViewGroup viewGroup = (ViewGroup) compoundButton.getTag(R.id.view);
                            // Join the texts of all checked boxes with commas
                            StringBuilder commaSepValueBuilder = new StringBuilder();
                            for (int i = 0; i < viewGroup.getChildCount();i++){
                                View child = viewGroup.getChildAt(i);
                                // Each child is an inflated row_check layout, so the box is looked
                                // up inside it.
                                View checkBox = ((ViewGroup) child).findViewById(R.id.checkbox);
                                if (checkBox != null && checkBox instanceof CheckBox){
                                    if (((CheckBox) checkBox).isChecked()){
                                        commaSepValueBuilder.append(((CheckBox) checkBox).getText().toString());
                                        commaSepValueBuilder.append(",");
                                    }
                                }
                            }
                            String answer = commaSepValueBuilder.toString();
                            if (!TextUtils.isEmpty(answer)){
                                // Drops the trailing comma, so "Red,Blue," becomes "Red,Blue".
                                // With nothing checked the answer is the empty string.
                                answer = answer.substring(0, answer.length() - 1);
                            }
                            formData.get(pos).setAnswer(answer);

                        }
                    });
                    holder.ll_add_option.addView(hiddenInfo);

                }else{
                    // One text field per option, tagged with the row; no stored answer is restored
                    // into it.
                    View hiddenInfo = ((Activity)context).getLayoutInflater().inflate(R.layout.row_text,holder.ll_add_option,false);
                    CommonEditView rb_txt = hiddenInfo.findViewById(R.id.rb_txt);
                    rb_txt.setTag(position);
                    rb_txt.addTextChangedListener(new MyTextWatcher(rb_txt));
                    holder.ll_add_option.addView(hiddenInfo);
                }

            }

        }else{
            View hiddenInfo = ((Activity)context).getLayoutInflater().inflate(R.layout.row_text,holder.ll_add_option,false);
            CommonEditView rb_txt = hiddenInfo.findViewById(R.id.rb_txt);
            rb_txt.setTag(position);
            // The stored answer is shown again, with its line breaks, before the watcher is added
            if (item.getAnswer() != null) rb_txt.setText(item.getAnswer().replace("\\n", "\n"));
            // Attached after the restore, so setText above does not call back into setAnswer.
            rb_txt.addTextChangedListener(new MyTextWatcher(rb_txt));

            holder.ll_add_option.addView(hiddenInfo);
        }



    }

    @Override
    public int getItemCount() {
        // One row per question in the current list.
        return formData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        CommonTextview ed_que;
        LinearLayout ll_add_option;
        RadioGroup ll_rd_option;


        ViewHolder(View itemView) {
            super(itemView);
            ed_que = (CommonTextview) itemView.findViewById(R.id.ed_que);
            ll_add_option = (LinearLayout) itemView.findViewById(R.id.ll_add_option);
            ll_rd_option = (RadioGroup) itemView.findViewById(R.id.ll_rd_option);



        }

        @Override
        public void onClick(View view) {
            int pos=(int)view.getTag();
        }
    }


    /**
     * Swaps the backing list without notifying the RecyclerView; the caller has to trigger the
     * redraw.
     */
    public void setDatas(ArrayList<QustionData> datas) {
        formData = datas;
    }

    /**
     * Returns the same list the callbacks have been writing into, so it holds every answer entered
     * so far.
     */
    public ArrayList<QustionData> getDatas() {
        return formData;
    }


    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
    /**
     * On every change it copies a text field's content into the answer of the question whose
     * position is in the field's tag.
     */
    public class MyTextWatcher implements TextWatcher{
        private EditText mEditText;
        public MyTextWatcher(EditText editText) {
            mEditText = editText;
        }
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Each run of CR and LF characters becomes one two-character backslash-n, so
            // "a\r\n\nb" is stored as a, backslash, n, b, and consecutive breaks collapse into
            // one.
            int pos = (int)mEditText.getTag();
            // Line breaks are stored as a literal backslash-n sequence
            formData.get(pos).setAnswer(charSequence.toString().replaceAll("(\\r|\\n|\\r\\n)+", "\\\\n"));
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
