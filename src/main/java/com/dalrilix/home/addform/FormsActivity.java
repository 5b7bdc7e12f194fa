/*
 * Shows forms in a pull-to-refresh RecyclerView and lets the user pick, add, edit, delete and
 * publish them, while a TabContract.Presenter does the server work and calls back into the view
 * methods here. An "id" intent extra chooses select mode (unfiltered list, tapping opens
 * FormActivity) or add mode (filtered list, long-press selection, and a header image button that
 * adds or deletes forms). eventListResponses is the one list shared with the adapter, and
 * callbacks change it in place. The index fields positon and pos, together with the flags isEdit,
 * isInDeleteMode, state and ischeck, carry a user action's context through to the presenter
 * callback that completes it.
 */
package com.dalrilix.home.addform;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalrilix.BaseActivity;
import com.dalrilix.BaseView;
import com.dalrilix.Injection;
import com.dalrilix.R;
import com.dalrilix.adapter.FormsAdapter;
import com.dalrilix.data.DataSources;
import com.dalrilix.data.FormData;
import com.dalrilix.data.PatientRecordData;
import com.dalrilix.data.QustionData;
import com.dalrilix.home.TabContract;
import com.dalrilix.home.TabPresenter;
import com.dalrilix.home.forms.FormActivity;
import com.dalrilix.login.LoginActivity;
import com.dalrilix.network.BaseResponse;
import com.dalrilix.utils.CollectionUtils;
import com.dalrilix.utils.Preferences;
import com.dalrilix.utils.Util;

import java.util.ArrayList;
import java.util.Iterator;

public class FormsActivity extends BaseActivity implements TabContract.View, SwipeRefreshLayout.OnRefreshListener, FormsAdapter.ItemClickListener,
        CompoundButton.OnCheckedChangeListener {

    Unbinder unbinder;
    /**
     * Each fetch sends pageNo 1 and limit "10", and this class changes neither value.
     */
    private int pageNo = 1, lastPage;
    private String limit = "10", auth_token;
    @BindView(R.id.recycler_vw_events)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.text_title)
    TextView text_title;
    @BindView(R.id.leftHeaderBtn)
    ImageView leftHeaderBtn;
    @BindView(R.id.img_logout)
    ImageView img_logout;
    @BindView(R.id.txt_msg)
    TextView txt_msg;
    private String tab;
    /**
     * positon is the index of the form being edited. editForm sets it, and addForm and
     * nevigateToHeme() read it.
     */
    private int positon;
    /**
     * isEdit stays true from editForm until addForm, setRefreshCancel or the dialog's dismiss
     * button resets it. isInDeleteMode is true while at least one form is selected.
     */
    private boolean isEdit, isInDeleteMode;
    private LinearLayoutManager ll;
    private FormsAdapter adapter;
    private ArrayList<FormData> eventListResponses = new ArrayList<>();
    /**
     * This list holds the forms selected for deletion, and each of them also has its selected flag
     * set.
     */
    private ArrayList<FormData> selectedMessageThreadList = new ArrayList<>();
    private TabContract.Presenter presenter;
    private Dialog alertDialog;
    public CompoundButton compoundButton;
    /**
     * ischeck holds a switch's checked value from before the user toggled it. state, when true,
     * makes the next onCheckedChanged call be skipped once. pos is the list index of the toggled
     * switch.
     */
    private boolean ischeck;
    public boolean state;
    public int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to happen before init and the view setup below, because those steps use the
        // bound fields.
        unbinder = ButterKnife.bind(this);
        init();
        // Select mode passes the activity as the adapter's fourth argument with true and gives no
        // long-click listener. Add mode passes the long-click listener and false, and shows the
        // add icon.
        if (getIntent().hasExtra("id")) {
            adapter = new FormsAdapter(this, eventListResponses, null, this, true);
        } else {
            adapter = new FormsAdapter(this, eventListResponses, parentLongClickListener, null, false);
            img_logout.setVisibility(View.VISIBLE);
            img_logout.setImageResource(R.drawable.add_new_question);
        }
        swipeRefreshLayout.setOnRefreshListener(this);
        ll = new LinearLayoutManager(this);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(ll);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        if (getIntent().hasExtra("id")) {
            setHeader(" Select Form", true,true);
        } else {
            setHeader("Add Form", true,true);
        }
        // When the extra equals "from" (ignoring case), the back button that setHeader just made
        // visible is hidden again.
        if (getIntent().hasExtra("id") && getIntent().getStringExtra("id").equalsIgnoreCase("from")) {
            leftHeaderBtn.setVisibility(View.GONE);
            img_logout.setVisibility(View.VISIBLE);
        }
        // When offline, only a toast is shown, and the list stays empty until a pull-to-refresh
        // succeeds.
        if (!Util.isOnline(this)) {
            Toast.makeText(this, getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
        } else {
            // The fetch is started on a new background thread rather than on the thread running
            // onCreate.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    presenter.fetchFormList(limit, pageNo, FormsActivity.this,true);
                }
            }).start();

        }
    }

    @Override
    public void changePresenter(BaseView view, DataSources source) {

    }

    private void init() {
        // The presenter is built here, and setPresenter can replace it later.
        presenter = new TabPresenter(Injection.provideTabListRepository(getApplicationContext()), this);
    }

    @Override
    public void setPresenter(TabContract.Presenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onRefresh() {
        if (!Util.isOnline(this)) {
            Toast.makeText(this, getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    presenter.fetchFormList(limit, pageNo, FormsActivity.this,true);
                }
            }).start();
        }
    }


    @Override
    public void nevigateToHeme() {
        // Removes the entry at positon, the index that editForm last recorded.
        eventListResponses.remove(positon);
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears the stored login state and token, then replaces this screen with LoginActivity.
     */
    @Override
    public void nevigateToHeme(BaseResponse detailData) {
        Intent intent = new Intent(this, LoginActivity.class);
        Preferences.saveValue("isLogin", false);
        Preferences.saveValue("auth_Token", "");
        Preferences.saveValue("update_device_id", true);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }

    @Override
    public void showFormData(ArrayList<FormData> formData) {
        // The refresh spinner is stopped first, so it ends even when the result is null or empty.
        swipeRefreshLayout.setRefreshing(false);
        eventListResponses.clear();
        // Add mode passes the result through CollectionUtils.filterList. Select mode keeps it as
        // received. A null result leaves the list empty.
        if (formData != null)
            eventListResponses.addAll((!getIntent().hasExtra("id")) ? CollectionUtils.Companion.filterList(formData) : formData);

        if (eventListResponses.size() == 0) {
            txt_msg.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        } else {
            txt_msg.setVisibility(View.GONE);
            adapter.setDatas(eventListResponses);
            adapter.notifyDataSetChanged();
        }


    }

    @Override
    public void setRefreshCancel() {
        // Resetting isEdit makes the next addForm insert a new form rather than replace the entry
        // at positon.
        isEdit = false;
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void addForm(FormData data) {
        // Example: editForm(2) sets positon to 2, so the returned form replaces index 2. A new
        // form is instead inserted at index 0 and its QuestionActivity is opened.
        if (isEdit) {
            eventListResponses.set(positon,data);
            isEdit = false;
            adapter.notifyDataSetChanged();
        } else {
            eventListResponses.add(0, data);
            adapter.notifyDataSetChanged();
            nevigateToTabs(QuestionActivity.class, String.valueOf(data.getId()), null);
        }
        txt_msg.setVisibility(eventListResponses.size() == 0 ? View.VISIBLE : View.GONE);


    }

    @Override
    public void showQueData(ArrayList<QustionData> qustionData) {
        // A non-null result means the status change succeeded, so the form at pos takes the
        // switch's new value !ischeck. A null result puts the switch back to its old value
        // ischeck, and state is set true so that this programmatic change does not prompt again.
        if (qustionData != null) {
            state = false;
            eventListResponses.get(pos).setStatus(!ischeck);
        } else {
            state = true;
            compoundButton.setChecked(ischeck);
        }
    }

    @Override
    public void showPatientRecordData(ArrayList<PatientRecordData> qustionData) {

    }

    @Override
    public void setLastPageNo(int lastPageNo) {
    }

    @Override
    public void updateStatus(boolean b) {

        // An iterator is used so that entries can be removed during the loop without a
        // ConcurrentModificationException. Each form for which removeSel reports a match among the
        // selected forms is dropped.
        Iterator<FormData> iter = eventListResponses.iterator();
        while (iter.hasNext()) {
            FormData event = iter.next();
            if (CollectionUtils.Companion.removeSel(selectedMessageThreadList, event.getId())) {
                iter.remove();
            }
        }
        selectedMessageThreadList.clear();
        // After a delete, selection mode ends and the header button shows the add icon again.
        isInDeleteMode = false;
        if (isInDeleteMode) {
            img_logout.setVisibility(View.VISIBLE);
            img_logout.setImageResource(R.drawable.delete);
        } else {
            img_logout.setVisibility(View.VISIBLE);
            img_logout.setImageResource(R.drawable.add_new_question);
        }
        txt_msg.setVisibility(eventListResponses.size() == 0 ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateStatus(int code) {
        // Puts back the token that showLogoutDialog saved and cleared before calling login.
        Preferences.saveValue("auth_Token", auth_token);
    }


    @OnClick({R.id.leftHeaderBtn, R.id.img_logout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftHeaderBtn:
                onBackPressed();
                finish();
                break;

            case R.id.img_logout:

                // The header image button serves three roles: delete the selected forms in delete
                // mode, log out for non-staff users, and add a form for staff.
                if (isInDeleteMode) {
                    Util.showAlertBoxWithYesNo(this, "Are you sure want to delete the forms?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String ids = CollectionUtils.Companion.getFormIds(selectedMessageThreadList);
                            // Square brackets are stripped, so a value such as "[3, 7]" reaches
                            // callDeleteForm as "3, 7".
                            ids = ids.replaceAll("\\[", "").replaceAll("\\]", "");
                            presenter.callDeleteForm(ids, false, FormsActivity.this);
                        }
                    }, null);
                } else if (!Preferences.getBoolean("IS_STAFF")) {
                    showLogoutDialog();
                } else {
                    // When the saved PLAN_ID equals "5" and exactly two forms are listed, an alert
                    // is shown in place of the add dialog.
                    if(Preferences.getString("PLAN_ID").equalsIgnoreCase("5") && eventListResponses.size()==2){
                        Util.showAlertBox(this,"You have already used free services. Please purchase other subscription to continue using our services.",null);
                    }else {
                        showAddFormDialog(null);

                    }
                }
                break;
            default:
                break;
        }
    }

    private void showLogoutDialog() {
        try {
            // Any dialog still showing is dismissed first, because alertDialog holds only the most
            // recent one.
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View convertview = getLayoutInflater().inflate(R.layout.dialog_logout, null);
        LinearLayout layout = convertview.findViewById(R.id.layout_content);
        EditText edt_title = convertview.findViewById(R.id.edt_title);
        TextView txt_Title = convertview.findViewById(R.id.txt_title);
        txt_Title.setVisibility(View.VISIBLE);
        txt_Title.setText("Please enter password to logout");
        TextView btn_login = convertview.findViewById(R.id.btn_login);
        ImageView img_dismiss = convertview.findViewById(R.id.img_dismiss);

        builder.setView(convertview);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.hideKeyboard(FormsActivity.this, null);
                if (TextUtils.isEmpty(edt_title.getText().toString().trim())) {
                    Toast.makeText(FormsActivity.this, "Please enter password", Toast.LENGTH_SHORT).show();
                } else {
                    // The current token is kept in auth_token and the stored one is blanked before
                    // login is called, so updateStatus(int) can restore it later.
                    auth_token = Preferences.getString("auth_Token");
                    Preferences.saveValue("auth_Token", "");
                    presenter.login(Preferences.getString("email"), edt_title.getText().toString().trim(), auth_token, FormsActivity.this);
                    alertDialog.dismiss();
                }
            }
        });
        img_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        // The listeners above read alertDialog when clicked, so they dismiss this newly created
        // dialog.
        alertDialog = null;
        alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();

    }


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_forms;
    }

    @Override
    public void setHeader(String header, boolean textVisible,boolean imageVisible) {
        text_title.setText(header);
        // imageVisible alone decides whether the back button is shown.
        if (imageVisible) {
            leftHeaderBtn.setVisibility(View.VISIBLE);
        } else {
            leftHeaderBtn.setVisibility(View.GONE);
        }

    }

    public boolean isInDeleteMode() {
        return isInDeleteMode;
    }

    /**
     * The view's tag holds the item's list index. A long press toggles that form's selection, and
     * delete mode stays on while any form is selected, which switches the header icon between
     * delete and add.
     */
    View.OnLongClickListener parentLongClickListener = new View.OnLongClickListener() {
        public boolean onLongClick(View v) {
            FormData event = eventListResponses.get((int) v.getTag());

            if (event.isSelected()) {
                event.setSelected(false);
                selectedMessageThreadList.remove(event);
            } else {
                event.setSelected(true);
                selectedMessageThreadList.add(event);
            }

            isInDeleteMode = selectedMessageThreadList.size() > 0;

            if (isInDeleteMode) {
                img_logout.setImageResource(R.drawable.delete);
            } else {
                img_logout.setImageResource(R.drawable.add_new_question);
            }
            adapter.notifyDataSetChanged();

            return true;
        }
    };

    @Override
    public void onItemClick(View v, int position) {

        // In delete mode a tap toggles selection the same way a long press does. Otherwise it
        // opens the form: FormActivity with its title in select mode, or QuestionActivity in add
        // mode.
        if (isInDeleteMode) {
            FormData event = eventListResponses.get(position);

            if (event.isSelected()) {
                event.setSelected(false);
                selectedMessageThreadList.remove(event);
            } else {
                event.setSelected(true);
                selectedMessageThreadList.add(event);
            }

            isInDeleteMode = selectedMessageThreadList.size() > 0;

            if (isInDeleteMode) {
                img_logout.setVisibility(View.VISIBLE);
                img_logout.setImageResource(R.drawable.delete);
            } else {
                img_logout.setVisibility(View.VISIBLE);
                img_logout.setImageResource(R.drawable.add_new_question);
            }

            adapter.notifyDataSetChanged();
        } else {
            if (getIntent().hasExtra("id")) {
                nevigateToTabs(FormActivity.class, String.valueOf(eventListResponses.get(position).getId()), eventListResponses.get(position).getTitle());

            } else {
                nevigateToTabs(QuestionActivity.class, String.valueOf(eventListResponses.get(position).getId()), null);
            }
        }
    }


    private void showAddFormDialog(FormData formData) {
        try {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View convertview = getLayoutInflater().inflate(R.layout.dialog_add_form, null);
        LinearLayout layout = convertview.findViewById(R.id.layout_content);
        EditText edt_title = convertview.findViewById(R.id.edt_title);
        TextView btn_login = convertview.findViewById(R.id.btn_login);
        ImageView img_dismiss = convertview.findViewById(R.id.img_dismiss);

        // Editing fills the title field with the form's current title, and adding starts with an
        // empty field.
        edt_title.setText(formData != null ? formData.getTitle() : "");

        builder.setView(convertview);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.hideKeyboard(FormsActivity.this, null);
                if (TextUtils.isEmpty(edt_title.getText().toString().trim())) {
                    Toast.makeText(FormsActivity.this, "Please enter title", Toast.LENGTH_SHORT).show();
                } else {
                    // The form id goes to the presenter as a string when editing and as null when
                    // adding. The result returns through addForm.
                    presenter.addForm(edt_title.getText().toString().trim(), formData != null ? "" + formData.getId() : null, FormsActivity.this);
                    alertDialog.dismiss();
                }
            }
        });
        img_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling clears isEdit, so a later addForm does not overwrite the entry at
                // positon.
                isEdit = false;
                alertDialog.dismiss();
            }
        });

        alertDialog = null;
        alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();

    }

    public void editForm(int pos) {
        // Editing is allowed only for staff in add mode. Otherwise the call does nothing.
        if (Preferences.getBoolean("IS_STAFF") && !getIntent().hasExtra("id")) {
            isEdit = true;
            positon = pos;
            showAddFormDialog(eventListResponses.get(pos));
        }
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
        // When state is true, this call comes from a switch being reset in code, so the flag is
        // consumed and no prompt appears.
        if (state) {
            state = false;
        } else {
            pos = (int) compoundButton.getTag();
            final FormData formData = eventListResponses.get(pos);
            Util.showAlertBoxWithYesNo(this, "Are you sure want to " + (formData.isStatus() ? "unpublish" : "publish") + " this form?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!Util.isOnline(FormsActivity.this)) {
                        Toast.makeText(FormsActivity.this, getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
                    } else {
                        FormsActivity.this.compoundButton = compoundButton;
                        // Example: switching a form on gives isChecked true and ischeck false, so
                        // showQueData sets the status to true on success, or sets the switch back
                        // to false on failure.
                        ischeck = !isChecked;
                        presenter.ChangeFormStatus(formData.getId(), formData.isIs_admin_created(), !formData.isStatus(), FormsActivity.this);
                    }
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // On "no", state is set true before the switch is reverted, so that change is
                    // consumed by the check at the top of this method instead of opening a new
                    // prompt.
                    state = true;
                    compoundButton.setChecked(!isChecked);
                }
            });

        }

    }
}
