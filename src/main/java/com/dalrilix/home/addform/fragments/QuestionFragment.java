/*
 * Lets the user add a new question to a form or edit an existing one, along with a list of option
 * rows. When the arguments hold a "QueData" list, it opens in edit mode and fills the question
 * text, the first option and any extra rows from the entry at "pos". Otherwise it reads the form
 * id and asks for a question type through a dialog. Each option row has a right-hand plus or minus
 * icon: plus appends a new row below it, and minus removes that row. Save and "Update & Next"
 * check the inputs through getAllChildren, build questionData and pass it to the presenter, whose
 * addForm callback then either opens a fresh add screen or finishes the activity.
 */
package com.dalrilix.home.addform.fragments;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalrilix.BaseActivity;
import com.dalrilix.Injection;
import com.dalrilix.R;
import com.dalrilix.data.FormData;
import com.dalrilix.data.PatientRecordData;
import com.dalrilix.data.Question_options;
import com.dalrilix.data.QustionData;
import com.dalrilix.fonts.CommonEditView;
import com.dalrilix.home.TabContract;
import com.dalrilix.home.addform.QuestionActivity;
import com.dalrilix.network.BaseResponse;
import com.dalrilix.utils.Preferences;
import com.dalrilix.utils.Util;

import java.util.ArrayList;

public class QuestionFragment extends Fragment implements TabContract.View {
    @BindView(R.id.ed_que)
    EditText ed_que;

    @BindView(R.id.ll_add_option)
    LinearLayout ll_add_option;

    @BindView(R.id.card_vw)
    LinearLayout card_vw;

    @BindView(R.id.btn_save)
    TextView btn_save;

    @BindView(R.id.btn_next)
    TextView btn_next;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.ll_parent)
    LinearLayout ll_parent;

    @BindView(R.id.ed_option)
    CommonEditView ed_option;

    /**
     * In edit mode this first holds the entry being edited; getAllChildren replaces it with a new
     * object on each save.
     */
    private QustionData questionData;

    /**
     * Set by the dialog or from the edited question. 2 uses uncheck icons, 3 uses un_checkbox
     * icons, and 4 shows no option icons. It stays 0 until a type is picked.
     */
    private int queType;
    private Unbinder unbinder;
    private TabContract.Presenter presenter;

    private AlertDialog alertDialog;
    private ArrayList<QustionData> questionListData = new ArrayList<>();
    /**
     * In edit mode this holds the loaded options minus the first one, which goes into ed_option.
     * getAllChildren replaces it with the options read back from the screen.
     */
    private ArrayList<Question_options> question_options = new ArrayList<>();
    private int pos;
    /**
     * Set by whichever button was pressed, so addForm knows whether to open another add screen or
     * finish.
     */
    private boolean reload;
    private String form_id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_question, container, false);
        // Binding must happen before any of the fields below are used; onDestroyView undoes it.
        unbinder = ButterKnife.bind(this
                , view);
        // Returns false, so the scroll view's own touch handling runs unchanged.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });

        // Asking the parent not to intercept stops the enclosing scroll view from taking drags
        // meant for the text field, and returning false still lets the field handle the event.
        ed_que.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }

        });
        ed_option.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }

        });
        // Edit mode needs the list under "QueData". An out-of-range pos leaves the form blank
        // apart from the header and button labels.
        if (getArguments() != null && getArguments().getSerializable("QueData") != null) {
            questionListData = (ArrayList) getArguments().getSerializable("QueData");
            ((QuestionActivity) getActivity()).setHeader("Edit Question", true, false);
            btn_save.setText("Update");
            btn_next.setText("Update & Next");
            pos = getArguments().getInt("pos");
            if (pos<questionListData.size()) {
                questionData = questionListData.get(pos);
                form_id = questionData.getForm_id();
                ed_que.setText(questionData.getQuestion());
                ed_que.requestFocus();
                ed_que.setTextColor(Color.parseColor("#b0b0b0"));
                ed_que.setHintTextColor(getResources().getColor(R.color.header));
                // parseInt throws NumberFormatException if the stored type is not a decimal
                // number.
                queType = Integer.parseInt(questionData.getQuestion_type());
                // The question id rides on the tag so that getAllChildren can copy it into the
                // saved question.
                ed_que.setTag(questionData.getId());
                question_options = questionData.getQuestion_options();
                // The first option fills the fixed ed_option field and is removed from the list,
                // so the loop near the end builds rows only for the rest. For example, three
                // options give ed_option plus two extra rows.
                if (question_options.size() != 0) {
                    ed_option.setText(question_options.get(0).getOptions());
                    ed_option.setTag(question_options.get(0).getId());
                    question_options.remove(0);
                }

                // Type 4 keeps card_vw hidden. Otherwise ed_option shows minus when more rows
                // follow it and plus when it is the only option.
                if (queType != 4) {
                    if (question_options.size() != 0) {
                        ed_option.setCompoundDrawablesWithIntrinsicBounds(queType == 2 ? R.drawable.uncheck : R.drawable.un_checkbox, 0, R.drawable.minus, 0);
                    } else
                        ed_option.setCompoundDrawablesWithIntrinsicBounds(queType == 2 ? R.drawable.uncheck : R.drawable.un_checkbox, 0, R.drawable.plus, 0);

                    card_vw.setVisibility(View.VISIBLE);
                    ed_option.setHint("Enter your Option");
                    ed_option.requestFocus();
                }
            }
        } else {
            ((QuestionActivity) getActivity()).setHeader("Add Question", true, false);
            // In add mode the arguments must be present and hold the form id under "id".
            form_id = getArguments().getString("id");
            // queType stays 0 until the dialog sets it.
            showQueTypeDialog();
            ed_que.requestFocus();
        }
        // A "plus" icon on the right adds a new option row, a "minus" icon removes the row
        ed_option.setDrawableClickListener(new CommonEditView.DrawableClickListener() {
            @Override
            public void onClick(DrawablePosition target, View commonEditView) {
                switch (target) {
                    case RIGHT:
                        // Icons are compared through their ConstantState, because each getDrawable
                        // call returns a new Drawable, while drawables loaded from the same
                        // resource share one constant state.
                        Drawable.ConstantState d = ResourcesCompat.getDrawable(getResources(), R.drawable.plus, null).getConstantState();
                        if (ed_option.getRightDrawable().getConstantState().equals(d)) {
                            if (queType != 4)
                                ed_option.setCompoundDrawablesWithIntrinsicBounds(queType == 2 ? R.drawable.uncheck : R.drawable.un_checkbox, 0, R.drawable.minus, 0);
                            // Each row is inflated with attachToRoot false and then added. Its own
                            // ed_option and ll_email_row can then be captured by that row's
                            // listener.
                            final View hiddenInfo = getActivity().getLayoutInflater().inflate(R.layout.ll_add_option, ll_add_option, false);
                            ll_add_option.addView(hiddenInfo);
                            final CommonEditView rowOption = (CommonEditView) hiddenInfo.findViewById(R.id.ed_option);
                            final LinearLayout ll_email_row = (LinearLayout) hiddenInfo.findViewById(R.id.ll_email_row);
                            rowOption.requestFocus();
                            rowOption.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    v.getParent().requestDisallowInterceptTouchEvent(true);
                                    return false;
                                }

                            });
                            // The new row is now the last one, so it takes the plus icon.
                            if (queType != 4)
                                rowOption.setCompoundDrawablesWithIntrinsicBounds(queType == 2 ? R.drawable.uncheck : R.drawable.un_checkbox, 0, R.drawable.plus, 0);
                            rowOption.setDrawableClickListener(new CommonEditView.DrawableClickListener() {
                                @Override
                                public void onClick(DrawablePosition target, View commonEditView) {
                                    switch (target) {
                                        case RIGHT:
                                            Drawable.ConstantState d = ResourcesCompat.getDrawable(getResources(), R.drawable.plus, null).getConstantState();
                                            if (((CommonEditView) commonEditView).getRightDrawable().getConstantState().equals(d)) {
                                                addOptions((CommonEditView) commonEditView, null);
                                            } else {
                                                // Minus removes only the container of the row that
                                                // was clicked.
                                                ll_add_option.removeView(ll_email_row);
                                            }
                                            break;

                                    }

                                }

                            });
                        } else {
                            // Minus on the fixed field removes the whole option card from
                            // ll_parent. getAllChildren then finds no card_vw and skips ed_option.
                            ll_parent.removeView(card_vw);
                        }
                        break;
                }

            }

        });

        // Builds one row for each remaining loaded option. Only the last row gets plus, so new
        // rows are always added from the end.
        for (int i = 0; i < question_options.size(); i++) {
            final View hiddenInfo = getActivity().getLayoutInflater().inflate(R.layout.ll_add_option, ll_add_option, false);
            ll_add_option.addView(hiddenInfo);
            final CommonEditView rowOption = (CommonEditView) hiddenInfo.findViewById(R.id.ed_option);
            final LinearLayout ll_email_row = (LinearLayout) hiddenInfo.findViewById(R.id.ll_email_row);
            rowOption.setText(question_options.get(i).getOptions());
            // The tag holds the option's id.
            rowOption.setTag(question_options.get(i).getId());
            rowOption.requestFocus();
            rowOption.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }

            });
            if (i == question_options.size() - 1) {
                if (queType != 4)
                    rowOption.setCompoundDrawablesWithIntrinsicBounds(queType == 2 ? R.drawable.uncheck : R.drawable.un_checkbox, 0, R.drawable.plus, 0);
            } else {
                if (queType != 4)
                    rowOption.setCompoundDrawablesWithIntrinsicBounds(queType == 2 ? R.drawable.uncheck : R.drawable.un_checkbox, 0, R.drawable.minus, 0);
            }
            rowOption.setDrawableClickListener(new CommonEditView.DrawableClickListener() {
                @Override
                public void onClick(DrawablePosition target, View commonEditView) {
                    switch (target) {
                        case RIGHT:
                            Drawable.ConstantState d = ResourcesCompat.getDrawable(getResources(), R.drawable.plus, null).getConstantState();
                            if (((CommonEditView) commonEditView).getRightDrawable().getConstantState().equals(d)) {
                                addOptions((CommonEditView) commonEditView, null);
                            } else {
                                ll_add_option.removeView(ll_email_row);
                            }
                            break;

                    }

                }

            });
        }


        return view;
    }

    /**
     * Turns the clicked row's plus into minus and appends a new row with plus below it. When
     * option is non-null, it fills the new row's text and id tag.
     */
    private void addOptions(CommonEditView commonEditView, Question_options option) {
        // The clicked row stops being the last one, so its plus becomes minus.
        if (queType != 4)
            commonEditView.setCompoundDrawablesWithIntrinsicBounds(queType == 2 ? R.drawable.uncheck : R.drawable.un_checkbox, 0, R.drawable.minus, 0);
        final View hiddenInfo = getActivity().getLayoutInflater().inflate(R.layout.ll_add_option, ll_add_option, false);
        ll_add_option.addView(hiddenInfo);
        final CommonEditView rowOption = (CommonEditView) hiddenInfo.findViewById(R.id.ed_option);
        final LinearLayout ll_email_row = (LinearLayout) hiddenInfo.findViewById(R.id.ll_email_row);
        rowOption.requestFocus();
        rowOption.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }

        });
        if (queType != 4)
            rowOption.setCompoundDrawablesWithIntrinsicBounds(queType == 2 ? R.drawable.uncheck : R.drawable.un_checkbox, 0, R.drawable.plus, 0);
        // With a null option the new row starts empty.
        if (option != null) {
            rowOption.setText(option.getOptions());
            rowOption.setTag(option.getId());
        }
        // The new row's listener calls addOptions again, so each new last row can add the next
        // one.
        rowOption.setDrawableClickListener(new CommonEditView.DrawableClickListener() {
            @Override
            public void onClick(DrawablePosition target, View commonEditView) {
                switch (target) {
                    case RIGHT:
                        Drawable.ConstantState d = ResourcesCompat.getDrawable(getResources(), R.drawable.plus, null).getConstantState();
                        if (((CommonEditView) commonEditView).getRightDrawable().getConstantState().equals(d)) {
                            addOptions((CommonEditView) commonEditView, null);
                        } else {
                            ll_add_option.removeView(ll_email_row);
                        }
                        break;

                }

            }

        });
    }


    /**
     * Shows a dialog that sets queType from the radio choice. Proceed closes it only once a type
     * has been chosen, and the close icon leaves the screen through a back press.
     */
    private void showQueTypeDialog() {
        try {
            // Any dialog that is still showing is dismissed first, so only one is open at a time.
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View convertview = getActivity().getLayoutInflater().inflate(R.layout.dialog_que_type, null);

        LinearLayout layout = (LinearLayout) convertview.findViewById(R.id.layout_content);

        RadioGroup rg_choice = (RadioGroup) convertview.findViewById(R.id.rg_choice);

        final ImageView img_dismiss = (ImageView) convertview.findViewById(R.id.img_dismiss);

        TextView btn_proceed = (TextView) convertview.findViewById(R.id.btn_proceed);

        rg_choice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each radio id maps to the type code that drives the icon choices and validation
                // elsewhere.
                switch (i) {
                    case R.id.rd_text:
                        queType = 4;
                        break;
                    case R.id.rd_single:
                        queType = 2;
                        break;
                    case R.id.rd_mult:
                        queType = 3;
                        break;
                }
            }
        });
        btn_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // queType is still 0 when no radio was checked. That hits the default case, which
                // shows a prompt and keeps the dialog open. Type 4 closes the dialog without
                // showing the option card.
                switch (queType) {
                    case 2:
                        card_vw.setVisibility(View.VISIBLE);
                        ed_option.setCompoundDrawablesWithIntrinsicBounds(R.drawable.uncheck, 0, R.drawable.plus, 0);
                        queType = 2;
                        break;
                    case 3:
                        card_vw.setVisibility(View.VISIBLE);
                        queType = 3;
                        ed_option.setCompoundDrawablesWithIntrinsicBounds(R.drawable.un_checkbox, 0, R.drawable.plus, 0);
                        break;
                    case 4:
                        break;

                    default:
                        Toast.makeText(getContext(), "Please select question type", Toast.LENGTH_SHORT).show();
                        return;
                }
                alertDialog.dismiss();

            }
        });
        img_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                getActivity().onBackPressed();
            }
        });
        builder.setView(convertview);
        alertDialog = null;
        alertDialog = builder.create();
        // Not cancelable, so back presses and outside taps cannot skip choosing a type; the close
        // icon is the only other way out.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the bound view fields are null.
        unbinder.unbind();
    }

    /**
     * This and the other empty TabContract.View callbacks do nothing on this screen; addForm is
     * the only one it acts on.
     */
    @Override
    public void setRefreshCancel() {

    }

    @Override
    public void showFormData(ArrayList<FormData> eventListResponses) {

    }


    @Override
    public void nevigateToHeme(BaseResponse detailData) {

    }

    @Override
    public void nevigateToHeme() {

    }

    /**
     * Called after the presenter saves. If reload was set by "Update & Next", it swaps in a fresh
     * add-mode fragment with the same form id and points the activity's presenter at it. Otherwise
     * it sets result code 2 and closes the activity.
     */
    @Override
    public void addForm(FormData detailData) {
        if (reload) {
            QuestionFragment questionFragment = QuestionFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putString("id", form_id);
            questionFragment.setArguments(bundle);
            ((BaseActivity) getActivity()).replaceFragment(questionFragment, false, R.id.login_container, true);
            ((QuestionActivity) getActivity()).changePresenter(questionFragment, Injection.provideTabListRepository(getActivity().getApplicationContext()));
        } else {
            getActivity().setResult(2);
            getActivity().finish();
        }

    }


    @Override
    public void showQueData(ArrayList<QustionData> ques) {

    }

    @Override
    public void showPatientRecordData(ArrayList<PatientRecordData> ques) {

    }

    @Override
    public void setLastPageNo(int lastPageNo) {

    }

    @Override
    public void updateStatus(boolean status) {

    }

    @Override
    public void updateStatus(int status) {

    }


    /**
     * The two buttons differ only in the reload flag. A save happens only when getAllChildren
     * accepts the input.
     */
    @OnClick({R.id.btn_save, R.id.btn_next})
    public void onClick(View view) {
        int id = view.getId();
        Util.hideKeyboard(getContext(), this);
        switch (id) {
            case R.id.btn_next:
                reload = true;
                // presenter must have been set through setPresenter before a click reaches this
                // line.
                if (getAllChildren(ll_add_option))
                    presenter.saveQuestion(questionData, getActivity());
                break;
            case R.id.btn_save:
                reload = false;
                if (getAllChildren(ll_add_option))
                    presenter.saveQuestion(questionData, getActivity());
                break;
        }
    }

    // Validates the form and collects the question with its non-empty options into questionData
    private boolean getAllChildren(View v) {
        // An empty or whitespace-only question stops the save before anything else is read.
        if (TextUtils.isEmpty(ed_que.getText().toString().trim())) {
            Toast.makeText(getContext(), "Please enter question", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // A new object replaces any loaded entry, so only the fields set below reach the
            // presenter.
            questionData = new QustionData();
        }
        ViewGroup viewGroup = (ViewGroup) v;
        question_options = new ArrayList<>();

        // card_vw is gone if minus was pressed on ed_option. findViewById then returns null and
        // the fixed field is skipped.
        if (ll_parent.findViewById(R.id.card_vw) != null) {
            // A blank ed_option is skipped rather than rejected.
            if (!TextUtils.isEmpty(ed_option.getText().toString().trim())) {
                if (TextUtils.isEmpty(ed_option.getText().toString().trim())) {
                    Toast.makeText(getContext(), "Please fill option detail", Toast.LENGTH_SHORT).show();
                    ed_option.requestFocus();
                    return false;
                }
                Question_options data = new Question_options();
                data.setForm_id(form_id);
                data.setOptions(ed_option.getText().toString());
                data.setQuestion_id((String) ed_que.getTag());
                question_options.add(data);
            }
        }
        // Each child of ll_add_option is one inflated row, and its ed_option text is kept when it
        // is not blank. Row tags are not read here, so these options get no id.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) viewGroup.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                View childView = row.findViewById(R.id.ed_option);
                if (childView != null) {
                    if (childView instanceof EditText) {
                        if (!TextUtils.isEmpty(((EditText) childView).getText().toString().trim())) {
                            Question_options data = new Question_options();
                            data.setForm_id(form_id);
                            data.setOptions(((EditText) childView).getText().toString());
                            data.setQuestion_id((String) ed_que.getTag());
                            question_options.add(data);
                        }
                    }
                }
            }
        }
        // Type 2 needs at least two filled options and type 3 at least one, while type 4 passes
        // with none. For example, a type 2 question with one filled row and an empty ed_option
        // counts 1 option and is rejected.
        if (question_options.size() < 2 && queType == 2) {
            Toast.makeText(getContext(), "Please add at least two option detail", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (question_options.size() < 1 && queType == 3) {
            Toast.makeText(getContext(), "Please add at least one option detail", Toast.LENGTH_SHORT).show();
            return false;
        }
        questionData.setForm_id(form_id);
        questionData.setQuestion_options(question_options);
        questionData.setQuestion(ed_que.getText().toString());
        questionData.setUser_id(Preferences.getString("user_id"));
        // ed_que has no tag in add mode, so the id is null there; in edit mode it is the edited
        // question's id.
        questionData.setId((String) ed_que.getTag());
        // Stored as a decimal string, which matches the parseInt used when an existing question is
        // loaded.
        questionData.setQuestion_type(String.valueOf(queType));
        return true;
    }

    @Override
    public void setPresenter(TabContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Returns a fragment with no arguments; callers such as addForm set them.
     */
    public static QuestionFragment newInstance() {
        return new QuestionFragment();
    }


}
