/*
 * Lets the user change their password: it validates three input fields, then posts the old and new
 * password as JSON to the update-password service and reacts to the reply. onCreate binds the
 * views and creates the NetworkCall that the request path relies on. onClick handles the back
 * header button and the submit button. Validation stops at the first failed rule with a toast, and
 * the request goes out only when every rule passes and the device is online. The asynchronous
 * reply clears the loading state and then, depending on its code, logs out, opens the store
 * listing, or shows the message and leaves on success.
 */
package com.dalrilix.home.usersettings;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalrilix.BaseActivity;
import com.dalrilix.BaseView;
import com.dalrilix.R;
import com.dalrilix.data.DataSources;
import com.dalrilix.network.BaseResponse;
import com.dalrilix.network.NetworkCall;
import com.dalrilix.utils.Util;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdatePasswordActivty extends BaseActivity {

    @BindView(R.id.refine_text)
    TextView refine_text;

    @BindView(R.id.leftHeaderBtn)
    ImageView leftHeaderBtn;


    @BindView(R.id.edit_token)
    EditText ed_token;


    @BindView(R.id.btn_changePass)
    TextView btnChangePass;


    @BindView(R.id.ed_new_pass)
    EditText ed_new_pass;

    @BindView(R.id.edit_conf_password)
    EditText ed_conf_pass;

    Unbinder unbinder;

    String email;
    /**
     * Set in onCreate; callUpdatePasswordService uses it both to build the request and to dismiss
     * loading in the callbacks.
     */
    private NetworkCall networkCall;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_change_pass;
    }

    @Override
    public void changePresenter(BaseView baseView, DataSources dataSources) {

    }

    @Override
    public void setHeader(String title, boolean isRightButtonVisible, boolean isLeftButtonVisible) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout's views must exist when bind runs; if any of the six ids is missing, the
        // generated binder throws here.
        unbinder = ButterKnife.bind(this);
        networkCall   = new NetworkCall(this);

        refine_text.setText("Change Password");
    }



    @OnClick({R.id.btn_changePass,R.id.leftHeaderBtn})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.leftHeaderBtn:
                onBackPressed();
                finish();
                break;

            case R.id.btn_changePass:
                // Checks run in order and stop at the first failure. Empty checks trim, so
                // whitespace-only input counts as empty, while the strength and match checks use
                // the untrimmed text. Example: an old password of "  " fails this first check even
                // when the other fields are filled.
                if (TextUtils.isEmpty(ed_token.getText().toString().trim())) {
                    Toast.makeText(this, "Please enter old password", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(ed_new_pass.getText().toString().trim())) {
                    Toast.makeText(this, "Please enter new password", Toast.LENGTH_SHORT).show();
                } else if (!Util.isPasswordStrong(ed_new_pass.getText().toString())) {
                    Toast.makeText(this, "Password should be at least 6 characters & combination of numbers, small and capital characters and special characters", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(ed_conf_pass.getText().toString().trim())) {
                    Toast.makeText(this, "Please enter  confirm password", Toast.LENGTH_SHORT).show();
                } else if (!Util.isMatch(ed_conf_pass.getText().toString(), ed_new_pass.getText().toString())) {
                    Toast.makeText(this, "New Password & Confirm password doesn't match", Toast.LENGTH_SHORT).show();
                } else {
                    // Connectivity is checked only after all input passes, so an offline user
                    // still sees validation messages first.
                    if (Util.isOnline(this)) {
                        callUpdatePasswordService();
                    } else {
                        Toast.makeText(this, getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

        }

    }

    private void callUpdatePasswordService() {
        Util.hideKeyboard(this,null);
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("old_password", ed_token.getText().toString());
            requestJson.put("new_password", ed_new_pass.getText().toString());
            requestJson.put("confirm_password", ed_new_pass.getText().toString());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    requestJson.toString());
            // enqueue is asynchronous; Retrofit on Android delivers these callbacks on the main
            // thread, which is why they touch views and show dialogs directly.
            Call<BaseResponse> responceCall = networkCall.getRetrofit(true).callUpdatePasswordService(body);
            responceCall.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    // Both onResponse and onFailure call dismissLoading first, so every outcome
                    // clears the loading state.
                    networkCall.dismissLoading();
                    // An error status comes without a body to read
                    if (response.body() == null) {
                        Util.showAlertBox(UpdatePasswordActivty.this, getString(R.string.technical_error), null);
                        return;
                    }

                    // Codes are compared as strings, ignoring case. For "404" or "503" the
                    // server's message is shown, and pressing the dialog button logs the user out.
                    if (response.body().getCode().equalsIgnoreCase("404") || response.body().getCode().equalsIgnoreCase("503")) {
                        Util.showAlertBox(UpdatePasswordActivty.this, response.body().getMessage(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Util.logout(UpdatePasswordActivty.this);
                            }
                        });
                    } else {
                        // For "402" the dialog button opens this app's store page through the
                        // market URI scheme. If no app handles that scheme,
                        // ActivityNotFoundException falls back to the web URL. Either way the
                        // activity then finishes.
                        if (response.body().getCode().equalsIgnoreCase("402")) {
                            Util.showAlertBox(UpdatePasswordActivty.this, response.body().getMessage(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                        finish();
                                    } catch (ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                                        finish();

                                    }
                                }
                            });
                        }
                        // This check runs for every code other than 404 and 503, including 402.
                        if (response.body().isSuccess()) {


                            Toast.makeText(UpdatePasswordActivty.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            // The fields are cleared before leaving the screen.
                            ed_token.setText("");
                            ed_new_pass.setText("");
                            ed_conf_pass.setText("");
                            onBackPressed();

                        } else {

                                // An unsuccessful reply shows the server's message in an alert and
                                // keeps the user on the screen with their input intact.
                                Util.showAlertBox(UpdatePasswordActivty.this, response.body().getMessage(), null);


                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {

                    networkCall.dismissLoading();
                    // onFailure covers requests that got no HTTP response at all. The cause is
                    // only logged, and the user sees the generic technical-error alert.
                    Util.showLog("update pass error", t.getMessage());
                    Util.showAlertBox(UpdatePasswordActivty.this, getString(R.string.technical_error), null);

                }
            });
        } catch (Exception e) {
            // Any exception while building the JSON or the request is only printed, so no request
            // is sent and the user sees no message.
            e.printStackTrace();
        }
    }



}
