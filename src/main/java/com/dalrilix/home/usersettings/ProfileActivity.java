/*
 * Shows and edits the signed-in user's profile and extra staff email addresses, and offers
 * subscription changes and logout. onCreate fills the name, email, address and practice fields
 * from Preferences, then requests the profile from the server. On success, init shows the
 * subscription expiry and form counts and rebuilds one email row per cached extra address. Rows
 * are added and removed by tapping a field's right icon: a plus icon appends a row, any other icon
 * removes one. On update, the required fields are checked, getAllChildren validates the email rows
 * and joins them into other_emails, and updateProfileService sends everything and, on success,
 * writes it back to Preferences.
 */
package com.dalrilix.home.usersettings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.dalrilix.JavaTemplateApplication;
import com.dalrilix.R;
import com.dalrilix.data.DataSources;
import com.dalrilix.data.UserData;
import com.dalrilix.database.DatabaseHandler;
import com.dalrilix.fonts.CommonEditView;
import com.dalrilix.login.LoginActivity;
import com.dalrilix.login.SubscriptionActivity;
import com.dalrilix.network.BaseResponse;
import com.dalrilix.network.NetworkCall;
import com.dalrilix.utils.CollectionUtils;
import com.dalrilix.utils.Preferences;
import com.dalrilix.utils.Util;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends BaseActivity {
    @BindView(R.id.ed_name)
    EditText ed_name;
    @BindView(R.id.ed_last_name)
    EditText ed_last_name;
    @BindView(R.id.ed_email)
    EditText ed_email;
    @BindView(R.id.ed_subs)
    EditText ed_subs;
    @BindView(R.id.ed_no)
    EditText ed_no;
    @BindView(R.id.ed_staff_email)
    CommonEditView ed_staff_email;
    @BindView(R.id.text_title)
    TextView text_title;
    @BindView(R.id.leftHeaderBtn)
    ImageView leftHeaderBtn;
    @BindView(R.id.img_logout)
    ImageView img_logout;
    @BindView(R.id.tv_update)
    TextView tv_update;
    @BindView(R.id.ll_add_email)
    LinearLayout ll_add_email;
    @BindView(R.id.ll_profile)
    LinearLayout ll_profile;
    @BindView(R.id.ti_staff_email)
    TextInputLayout ti_staff_email;
    @BindView(R.id.ll_email)
    LinearLayout ll_email;

    /**
     * Scratch buffer for joining addresses. getAllChildren replaces it at the start and at the
     * end, so nothing carries over between calls.
     */
    private StringBuilder commaSepValueBuilder = new StringBuilder();
    /**
     * Comma-joined extra addresses from the latest getAllChildren call. updateProfileService sends
     * and stores this value, so getAllChildren must run before it.
     */
    private String other_emails;

    @BindView(R.id.btn_update)
    TextView btn_update;
    @BindView(R.id.ed_practice)
    EditText edit_practise;
    @BindView(R.id.ed_address)
    EditText edit_address;

    Unbinder unbinder;
    private JavaTemplateApplication application;

    private NetworkCall networkCall;
    /**
     * Extra addresses read from Preferences in init. Its first entry goes into the primary field
     * and is removed, leaving one entry per added row. init only appends to this list.
     */
    private ArrayList<String> other_emailsList = new ArrayList<>();

    /**
     * This method called just after activity created and used to
     * initialise all component of class and view
     *
     * @param savedInstanceState saved bundle parameter
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding comes right after super.onCreate and before any bound field is read below. Until
        // bind runs, every @BindView field is null.
        unbinder = ButterKnife.bind(this);
        // One NetworkCall serves all three requests. Each of their callbacks calls its
        // dismissLoading.
        networkCall = new NetworkCall(this);
        application = (JavaTemplateApplication) getApplicationContext();
        // These fields start from the cached Preferences values. getProfileService later refreshes
        // that cache but does not rewrite these fields.
        ed_name.setText(Preferences.getString("name"));
        ed_last_name.setText(Preferences.getString("LAST_NAME"));
        ed_email.setText(Preferences.getString("email"));
        edit_address.setText(Preferences.getString("ADDRESS"));
        edit_practise.setText(Preferences.getString("PRACTICE_NAME"));

        leftHeaderBtn.setVisibility(View.VISIBLE);
        img_logout.setVisibility(View.VISIBLE);
        text_title.setText("Profile setting");
        /*
          Checking database of application is null or not. Creating database object
         */
        if (application.getDb() == null) {
            try {
                // If construction throws, the stack trace is printed and the application keeps a
                // null database.
                application.setDb(new DatabaseHandler(getApplicationContext()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        /*
          Fetching user profile from network call
         */
        getProfileService();
    }

    /**
     * Turns the tapped field's right icon to minus and appends a new email row under ll_add_email.
     * The new row's own listener calls this method again when its icon matches the plus drawable,
     * and otherwise removes that row. Rows therefore chain: each tap on a plus icon adds one more
     * row and turns that icon to minus.
     */
    private void addEmails(final CommonEditView ed_staff_email, final String other_emails) {
        ed_staff_email.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_email, 0, R.drawable.minus, 0);
        // The row is inflated with attachToRoot false and then added explicitly, so it takes
        // layout params from ll_add_email and is attached exactly once.
        final View hiddenInfo = getLayoutInflater().inflate(R.layout.ll_add_email, ll_add_email, false);
        ll_add_email.addView(hiddenInfo);
        final CommonEditView add_staff_email = hiddenInfo.findViewById(R.id.ed_staff_email);
        final LinearLayout ll_email_row = hiddenInfo.findViewById(R.id.ll_email_row);
        add_staff_email.setTag(R.drawable.plus);
        add_staff_email.setDrawableClickListener(new CommonEditView.DrawableClickListener() {
            @Override
            public void onClick(DrawablePosition target, View commonEditView) {
                switch (target) {
                    case RIGHT:
                        // Drawables loaded from the same resource share a ConstantState, so
                        // comparing them tests which icon is showing. A row showing plus grows the
                        // list; once this method has switched it to minus, a later tap removes it.
                        if (((CommonEditView) commonEditView).getRightDrawable().getConstantState().equals(ResourcesCompat.getDrawable(getResources(), R.drawable.plus, null).getConstantState())) {
                            addEmails((CommonEditView) commonEditView, null);
                        } else {
                            // ll_email_row is the row captured by this listener, so a minus tap
                            // removes the row that holds the tapped field.
                            ll_add_email.removeView(ll_email_row);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

    }

    private boolean getAllChildren(View v) {
        // other_emails is cleared first, so a false return leaves it empty rather than holding an
        // earlier list.
        other_emails = "";
        commaSepValueBuilder = new StringBuilder();
        ArrayList<String> taggedObjects = new ArrayList();
        // v and each of its children must be ViewGroups; otherwise these casts throw
        // ClassCastException.
        ViewGroup vv = (ViewGroup) v;
        if (ll_profile.findViewById(R.id.ll_email) != null) {

            // An empty field is accepted; only non-empty text must pass Util.isValidEmail.
            if (TextUtils.isEmpty(ed_staff_email.getText().toString().trim())) {
            } else if (!Util.isValidEmail(ed_staff_email.getText().toString().trim())) {
                Toast.makeText(this, "Please provide valid email address", Toast.LENGTH_SHORT).show();
                ed_staff_email.requestFocus();
                return false;
            }
            if (!TextUtils.isEmpty(ed_staff_email.getText().toString().trim())) {
                commaSepValueBuilder.append(ed_staff_email.getText().toString().trim());
                commaSepValueBuilder.append(",");
            }
        }

        for (int i = 0; i < vv.getChildCount(); i++) {

            View child = vv.getChildAt(i);
            // findViewById also matches the child itself or any descendant, so each row
            // contributes the first field it finds with that id.
            View mView = ((ViewGroup) child).findViewById(R.id.ed_staff_email);

            if (mView != null && mView instanceof EditText) {
                if (TextUtils.isEmpty(((EditText) mView).getText().toString().trim())) {
                } else if (!Util.isValidEmail(((EditText) mView).getText().toString().trim())) {
                    Toast.makeText(this, "Please provide valid email address", Toast.LENGTH_SHORT).show();
                    ((EditText) mView).requestFocus();
                    return false;
                }
                if (!TextUtils.isEmpty(((EditText) mView).getText().toString().trim())) {
                    commaSepValueBuilder.append(((EditText) mView).getText().toString().trim());
                    commaSepValueBuilder.append(",");
                }
            }
        }
        other_emails = commaSepValueBuilder.toString();
        commaSepValueBuilder = new StringBuilder();
        // Drops the single trailing comma left by the last append. An empty result stays empty.
        if (!TextUtils.isEmpty(other_emails))
            other_emails = other_emails.substring(0, other_emails.length() - 1);
        return true;

    }

    /**
     * One handler serves all five clickable views, dispatching on the view id.
     */
    @OnClick({R.id.leftHeaderBtn, R.id.btn_update, R.id.tv_update, R.id.tv_add, R.id.img_logout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftHeaderBtn:
                onBackPressed();
                finish();
                break;
            case R.id.btn_update:
                // Required fields are checked in this order: first name, last name, practice,
                // address. Only the first empty one is reported. The request goes ahead only when
                // all four have text after trimming and getAllChildren accepts the email rows.
                if (TextUtils.isEmpty(ed_name.getText().toString().trim())) {
                    Toast.makeText(this, "Please enter first name", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(ed_last_name.getText().toString().trim())) {
                    Toast.makeText(this, "Please enter last name", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(edit_practise.getText().toString().trim())) {
                    Toast.makeText(this, "Please enter your practice name", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(edit_address.getText().toString().trim())) {
                    Toast.makeText(this, "Please enter your address", Toast.LENGTH_SHORT).show();
                } else {
                    if (getAllChildren(ll_add_email)) {
                        /*
                          Checking is network is available
                        */
                        if (!Util.isOnline(this)) {
                            // With no connection, the toast shows and nothing is sent, even though
                            // other_emails has already been rebuilt by getAllChildren.
                            Toast.makeText(this, getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Util.hideKeyboard(this, null);
                        updateProfileService();
                    }

                }
                break;
            case R.id.tv_add:
                // A stored plan id of "5" blocks adding and shows an alert instead. Any other
                // value opens the subscription screen in ADD mode.
                if (Preferences.getString("PLAN_ID").equalsIgnoreCase("5"))
                    Util.showAlertBox(this, "You have already used free services. Please purchase other subscription to continue using our services.", null);
                else goToSubs("ADD");
                break;
            case R.id.tv_update:
                goToSubs("UPGRADE");
                break;
            case R.id.img_logout:
                // Logout runs only after the user confirms with the yes button; the no button just
                // dismisses the dialog.
                new AlertDialog.Builder(this).setMessage("Are you sure you want to logout?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                logout();
                                dialog.dismiss();
                            }
                        }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    /**
     * Opens SubscriptionActivity with the mode in "type" and a true "from" extra. CLEAR_TOP closes
     * any activities above an existing SubscriptionActivity in the task, so that instance comes to
     * the front instead of a new copy stacking up.
     */
    private void goToSubs(String type) {
        Intent intent = new Intent(this, SubscriptionActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("from", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Builds the JSON body from the form fields plus other_emails, so getAllChildren must have run
     * just before. mobile and profile_pic_file are always sent as empty strings. Any exception
     * while building or sending is only printed.
     */
    private void updateProfileService() {
        JSONObject requestJson = new JSONObject();
        try {
            RequestBody body;
            Util.hideKeyboard(this, null);
            requestJson.put("first_name", ed_name.getText().toString());
            requestJson.put("last_name", ed_last_name.getText().toString());
            requestJson.put("practice_name", edit_practise.getText().toString());
            requestJson.put("address", edit_address.getText().toString());
            requestJson.put("mobile", "");
            requestJson.put("profile_pic_file", "");
            requestJson.put("other_emails", other_emails);
            // The body is sent as UTF-8 JSON text.
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestJson.toString());
            final Call<BaseResponse> responceCall = networkCall.getRetrofit(true).callUpdateProfileApi(body);
            responceCall.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    // Clears the network helper's loading state before any branch, so it ends
                    // whatever the outcome.
                    networkCall.dismissLoading();
                    // An error status comes without a body to read
                    if (response.body() == null) {
                        Util.showAlertBox(ProfileActivity.this, getString(R.string.technical_error), null);
                        return;
                    }
                    // Codes "404" and "503" show the server message, then call Util.logout once
                    // the alert's button is pressed.
                    if (response.body().getCode().equalsIgnoreCase("404") || response.body().getCode().equalsIgnoreCase("503")) {
                        Util.showAlertBox(ProfileActivity.this, response.body().getMessage(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Util.logout(ProfileActivity.this);
                            }
                        });
                    } else {
                        // A "402" shows the message, then opens this app's store listing, falling
                        // back to a web listing when no app handles the market link. This is not
                        // an else branch, so the success check below still runs for the same
                        // response.
                        if (response.body().getCode().equalsIgnoreCase("402")) {
                            Util.showAlertBox(ProfileActivity.this, response.body().getMessage(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    final String appPackageName = getPackageName();
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                        finish();
                                    } catch (android.content.ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                                        finish();
                                    }
                                }
                            });
                        }
                        // On success, the sent values are written back to Preferences, so onCreate
                        // shows them next time, and the screen is left through onBackPressed.
                        if (response.body().isSuccess()) {
                            Toast.makeText(ProfileActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            Preferences.saveValue(Preferences.OTHEREMAIL, other_emails);
                            Preferences.saveValue("name", ed_name.getText().toString());
                            Preferences.saveValue("LAST_NAME", ed_last_name.getText().toString());
                            Preferences.saveValue("ADDRESS", edit_address.getText().toString());
                            Preferences.saveValue("PRACTICE_NAME", edit_practise.getText().toString());
                            onBackPressed();

                        } else {
                            Util.showAlertBox(ProfileActivity.this, response.body().getMessage(), null);
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    networkCall.dismissLoading();
                    Util.showLog("update pass error", t.getMessage());
                    Util.showAlertBox(ProfileActivity.this, getString(R.string.technical_error), null);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to end the session and clears the local login state only on a success
     * response. Error codes are handled the same way as in updateProfileService.
     */
    private void logout() {
        try {
            Util.hideKeyboard(this, null);

            final Call<BaseResponse> responceCall = networkCall.getRetrofit(true).callLogout();
            responceCall.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    networkCall.dismissLoading();
                    // An error status comes without a body to read
                    if (response.body() == null) {
                        Util.showAlertBox(ProfileActivity.this, getString(R.string.technical_error), null);
                        return;
                    }
                    if (response.body().getCode().equalsIgnoreCase("404") || response.body().getCode().equalsIgnoreCase("503")) {
                        Util.showAlertBox(ProfileActivity.this, response.body().getMessage(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Util.logout(ProfileActivity.this);
                            }
                        });
                    } else {
                        if (response.body().getCode().equalsIgnoreCase("402")) {
                            Util.showAlertBox(ProfileActivity.this, response.body().getMessage(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    final String appPackageName = getPackageName();
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                        finish();
                                    } catch (android.content.ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                                        finish();
                                    }
                                }
                            });
                        }
                        if (response.body().isSuccess()) {
                            Intent finalIntent = new Intent(ProfileActivity.this, LoginActivity.class);
                            // NEW_TASK together with CLEAR_TASK empties the task before
                            // LoginActivity starts, so back cannot return to the signed-in
                            // screens.
                            finalIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            // isLogin false and an empty auth_Token mark the user as signed out;
                            // update_device_id is set to true alongside them.
                            Preferences.saveValue("isLogin", false);
                            Preferences.saveValue("auth_Token", "");
                            Preferences.saveValue("update_device_id", true);
                            startActivity(finalIntent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            finish();
                        } else {
                            Util.showAlertBox(ProfileActivity.this, response.body().getMessage(), null);
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    networkCall.dismissLoading();
                    Util.showLog("Logout Failed", t.getMessage());
                    Util.showAlertBox(ProfileActivity.this, getString(R.string.technical_error), null);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the profile on every onCreate. On success it caches email, phone, names, id and the
     * extra addresses in Preferences, then hands the data to init. Any failure shows an alert.
     */
    private void getProfileService() {
        try {
            Util.hideKeyboard(this, null);

            final Call<BaseResponse<UserData>> responceCall = networkCall.getRetrofit(true).callGetProfileApi();
            responceCall.enqueue(new Callback<BaseResponse<UserData>>() {
                @Override
                public void onResponse(Call<BaseResponse<UserData>> call, Response<BaseResponse<UserData>> response) {
                    networkCall.dismissLoading();
                    // An error status comes without a body to read
                    if (response.body() == null) {
                        Util.showAlertBox(ProfileActivity.this, getString(R.string.technical_error), null);
                        return;
                    }
                    if (response.body().getCode().equalsIgnoreCase("404") || response.body().getCode().equalsIgnoreCase("503")) {
                        Util.showAlertBox(ProfileActivity.this, response.body().getMessage(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Util.logout(ProfileActivity.this);
                            }
                        });
                    } else {
                        if (response.body().getCode().equalsIgnoreCase("402")) {
                            Util.showAlertBox(ProfileActivity.this, response.body().getMessage(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    final String appPackageName = getPackageName();
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                        finish();
                                    } catch (android.content.ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                                        finish();
                                    }
                                }
                            });
                        }
                        if (response.body().isSuccess()) {
                            UserData userData = response.body().getData();
                            Preferences.saveValue("email", userData.getEmail());
                            Preferences.saveValue("phone", userData.getPhone());
                            Preferences.saveValue("name", userData.getFirst_name());
                            Preferences.saveValue("LAST_NAME", userData.getLast_name());
                            Preferences.saveValue("user_id", userData.getId());
                            Preferences.saveValue(Preferences.OTHEREMAIL, userData.getOther_emails());
                            // ADDRESS and PRACTICE_NAME are taken from the on-screen fields, which
                            // onCreate filled from these same keys, not from userData.
                            Preferences.saveValue("ADDRESS", edit_address.getText().toString());
                            Preferences.saveValue("PRACTICE_NAME", edit_practise.getText().toString());
                            init(userData);
                        } else {
                            Util.showAlertBox(ProfileActivity.this, response.body().getMessage(), null);
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse<UserData>> call, Throwable t) {
                    networkCall.dismissLoading();
                    Util.showLog("update pass error", t.getMessage());
                    Util.showAlertBox(ProfileActivity.this, getString(R.string.technical_error), null);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the subscription state and rebuilds the email rows from the extra addresses that
     * getProfileService cached in Preferences just before.
     */
    private void init(UserData userData) {
        // An expired subscription opens the subscription screen. Then, when the stored plan id is
        // "5", an alert is shown here; otherwise this screen finishes. Nothing else in init runs
        // in that case.
        if (userData.isIs_expired()) {
            goToSubs("add");
            if (Preferences.getString("PLAN_ID").equalsIgnoreCase("5"))
                Util.showAlertBox(this, "You have already used free services. Please purchase other subscription to continue using our services.\"", null);
            else
                finish();
        } else {
            // A null key listener makes the two info fields read-only while they still show text.
            // Example: 3 added forms out of 10 reads "Forms added 3 out of 10".
            ed_subs.setKeyListener(null);
            ed_subs.setText("expires on " + userData.getExpiry_date());
            ed_no.setKeyListener(null);
            ed_no.setText("Forms added " + userData.getAdded_forms() + " out of " + userData.getNo_of_forms());
            // Entries are appended to the list without clearing it first.
            if (!TextUtils.isEmpty(Preferences.getString(Preferences.OTHEREMAIL)))
                other_emailsList.addAll(CollectionUtils.Companion.getArrays(Preferences.getString(Preferences.OTHEREMAIL)));

            // Example: the list [a, b, c] puts a in the primary field and leaves [b, c]. Since
            // entries remain, the primary icon becomes minus, and the loop below adds row b with
            // minus and row c, the last one, with plus. A single cached address leaves the primary
            // icon as the layout sets it.
            if (other_emailsList.size() > 0) {
                ed_staff_email.setText(other_emailsList.get(0));
                other_emailsList.remove(0);

                if (other_emailsList.size() != 0)
                    ed_staff_email.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_email, 0, R.drawable.minus, 0);
            }
            // Primary field listener: a plus icon turns to minus and adds one new focused row,
            // whose own listener behaves as in addEmails. Any other icon removes the whole
            // ll_email block from ll_profile, after which getAllChildren ignores the primary
            // address.
            ed_staff_email.setDrawableClickListener(new CommonEditView.DrawableClickListener() {
                @Override
                public void onClick(DrawablePosition target, View commonEditView) {
                    switch (target) {
                        case RIGHT:
                            if (ed_staff_email.getRightDrawable().getConstantState().equals(ResourcesCompat.getDrawable(getResources(), R.drawable.plus, null).getConstantState())) {
                                ed_staff_email.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_email, 0, R.drawable.minus, 0);
                                final View hiddenInfo = getLayoutInflater().inflate(R.layout.ll_add_email, ll_add_email, false);
                                ll_add_email.addView(hiddenInfo);
                                // This local shadows the bound field, so from here on
                                // ed_staff_email means the new row's field, not the primary one.
                                final CommonEditView ed_staff_email = hiddenInfo.findViewById(R.id.ed_staff_email);
                                final LinearLayout ll_email_row = hiddenInfo.findViewById(R.id.ll_email_row);
                                ed_staff_email.setTag(R.drawable.plus);
                                ed_staff_email.requestFocus();
                                ed_staff_email.setDrawableClickListener(new CommonEditView.DrawableClickListener() {
                                    @Override
                                    public void onClick(DrawablePosition target, View commonEditView) {
                                        switch (target) {
                                            case RIGHT:
                                                if (((CommonEditView) commonEditView).getRightDrawable().getConstantState().equals(ResourcesCompat.getDrawable(getResources(), R.drawable.plus, null).getConstantState())) {
                                                    addEmails((CommonEditView) commonEditView, null);
                                                } else {
                                                    ll_add_email.removeView(ll_email_row);
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });

                            } else {
                                ll_profile.removeView(ll_email);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });

            for (int i = 0; i < other_emailsList.size(); i++) {
                final View hiddenInfo = getLayoutInflater().inflate(R.layout.ll_add_email, ll_add_email, false);
                ll_add_email.addView(hiddenInfo);
                // This local again shadows the bound field; it refers to the field of the row just
                // inflated.
                final CommonEditView ed_staff_email = hiddenInfo.findViewById(R.id.ed_staff_email);
                final LinearLayout ll_email_row = hiddenInfo.findViewById(R.id.ll_email_row);
                ed_staff_email.setText(other_emailsList.get(i));
                if (i == other_emailsList.size() - 1) {
                    ed_staff_email.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_email, 0, R.drawable.plus, 0);
                } else
                    ed_staff_email.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_email, 0, R.drawable.minus, 0);

                // Each new row requests focus in turn, so the last row added ends up holding
                // focus.
                ed_staff_email.requestFocus();
                // The index is copied to a final local so the listener can read the matching entry
                // when it fires later.
                final int finalI = i;
                ed_staff_email.setDrawableClickListener(new CommonEditView.DrawableClickListener() {
                    @Override
                    public void onClick(DrawablePosition target, View commonEditView) {
                        switch (target) {
                            case RIGHT:
                                if (((CommonEditView) commonEditView).getRightDrawable().getConstantState().equals(ResourcesCompat.getDrawable(getResources(), R.drawable.plus, null).getConstantState())) {
                                    addEmails((CommonEditView) commonEditView, other_emailsList.get(finalI));
                                } else {
                                    ll_add_email.removeView(ll_email_row);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });

            }
        }

    }

    /**
     * Supplies the layout whose ids the bound fields refer to.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_profile;
    }

    @Override
    public void changePresenter(BaseView basePresenter, DataSources dataSource) {

    }

    @Override
    public void setHeader(String header, boolean titleImageVisibility, boolean backImageVisibility) {
        // Sets the header title, and shows the back button only when backImageVisibility is true.
        text_title.setText(header);
        if (backImageVisibility)
            leftHeaderBtn.setVisibility(View.VISIBLE);
        else
            leftHeaderBtn.setVisibility(View.GONE);
    }
}
