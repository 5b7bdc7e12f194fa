/*
 * A settings screen whose bound views open the profile or password screens, go back, or open a
 * confirm dialog for exporting or deleting the account. Confirming calls callService, which, when
 * online, enqueues one of two Retrofit calls and branches on the response code. 404 or 503 lead to
 * an alert and then logout, and 402 leads to an alert that opens the store listing. On success,
 * delete logs out and export asks whether to download the attachment. DownloadFileFromURL saves
 * that attachment to external storage on a background thread, shows progress in a notification,
 * then offers to open the file and posts a completion notification under the same id.
 */
package com.dalrilix.home.usersettings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalrilix.BaseActivity;
import com.dalrilix.BaseView;
import com.dalrilix.R;
import com.dalrilix.data.DataSources;
import com.dalrilix.network.BaseResponse;
import com.dalrilix.network.NetworkCall;
import com.dalrilix.utils.NotificationId;
import com.dalrilix.utils.Util;

import ds.javatemplate.data.AttachData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import retrofit2.Call;
import retrofit2.Response;

public class UserSettingActivity extends BaseActivity {
    /**
     * Holds the one confirm dialog, so a new showTermsDialog call can dismiss the previous one and
     * the dialog's buttons can close it.
     */
    private Dialog alertDialog1;
    /**
     * Recreated on every callService call; the response callbacks dismiss the loading indicator
     * through this field.
     */
    private NetworkCall networkCall;
    /**
     * Package-visible so the view binder can assign it; it stays null until ButterKnife.bind runs
     * in onCreate.
     */
    @BindView(R.id.rl_profile_setting)
    RelativeLayout rl_profile_setting;
    @BindView(R.id.rl_change_pass)
    RelativeLayout rl_change_pass;
    @BindView(R.id.leftHeaderBtn)
    ImageView leftHeaderBtn;
    @BindView(R.id.text_title)
    TextView text_title;

    /**
     * One handler for all five bound views; the export row passes flag 1 and the delete row flag 2
     * to showTermsDialog.
     */
    @OnClick({R.id.rl_profile_setting, R.id.rl_change_pass, R.id.leftHeaderBtn, R.id.rl_export, R.id.rl_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_profile_setting:
                Intent intent = new Intent(this, ProfileActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_change_pass:
                Intent intent1 = new Intent(this, UpdatePasswordActivty.class);
                startActivity(intent1);
                break;
            case R.id.leftHeaderBtn:
                onBackPressed();
                finish();
                break;
            case R.id.rl_export:
                showTermsDialog(1);
                break;
            case R.id.rl_delete:
                showTermsDialog(2);
                break;
        }
    }

    @Override
    public void changePresenter(BaseView baseView, DataSources presenter) {

    }

    @Override
    public void setHeader(String s, boolean status, boolean backimport) {

    }

    /*
     *
     * Shows the confirmation dialog for exporting (1) or deleting (2) the account
     * */
    private void showTermsDialog(final int flag) {
        try {
            // Any dialog still showing is dismissed before a new one is built, so two confirm
            // dialogs never stack; an exception here is printed and ignored.
            if ((alertDialog1 != null) && (alertDialog1.isShowing())) {
                alertDialog1.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with a null parent because builder.setView attaches the view to the dialog.
        final View convertview = inflater.inflate(R.layout.dialog_terms, null);
        LinearLayout linearLayout = (LinearLayout) convertview.findViewById(R.id.layout_content);
        final TextView btn_login = (TextView)
                convertview.findViewById(R.id.btn_login);
        TextView btn_cancel = (TextView)
                convertview.findViewById(R.id.btn_cancel);
        TextView txt_title = (TextView)
                convertview.findViewById(R.id.txt_title);
        TextView txt_content = (TextView)
                convertview.findViewById(R.id.txt_content);
        ImageView img_dismiss = (ImageView)
                convertview.findViewById(R.id.img_dismiss);
        builder.setView(convertview);
        // Flag 1 selects the export texts; any other value, not only 2, gets the delete title,
        // text and button label.
        txt_title.setText(flag == 1 ? "EXPORT" : "DELETE ACCOUNT");
        txt_content.setText(flag == 1 ? "You will get your personal data on regisered email address." :
                "By choosing to delete your account and discontinue use of the Callaborate clinic app, you will also delete all the patient information stored in our secure server." +
                        "\nIf you proceed this data cannot be retrieved. Are you sure you wish to proceed?");
        btn_cancel.setVisibility(View.VISIBLE);
        btn_login.setText(flag == 1 ? "Send" : "Delete");
        if (flag == 2) {
            Drawable mDrawable = ContextCompat.getDrawable(UserSettingActivity.this, R.drawable.tab_color_selected);
            // MULTIPLY multiplies each pixel of the drawable by red_color, tinting only the delete
            // variant of the confirm button.
            mDrawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(UserSettingActivity.this, R.color.red_color), PorterDuff.Mode.MULTIPLY));
            btn_login.setBackground(mDrawable);
        }

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listeners read alertDialog1 when clicked, by which time it holds the dialog
                // created at the end of this method.
                alertDialog1.dismiss();
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is only enqueued here and answered asynchronously, so dismissing the
                // dialog right after does not cancel it.
                callService(flag);
                alertDialog1.dismiss();

            }
        });
        img_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog1.dismiss();
            }
        });
        alertDialog1 = null;
        alertDialog1 = builder.create();
        // Not cancelable, so back presses and outside taps do nothing and only the three buttons
        // close the dialog.
        alertDialog1.setCancelable(false);
        alertDialog1.show();
    }

    private void callService(final int type) {
        networkCall = new NetworkCall(this);
        // Stays null when offline, and enqueue is only reached in the online branch.
        Call<BaseResponse<AttachData>> responceCall = null;
        try {
            if (!Util.isOnline(this)) {
                Toast.makeText(this, getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
            } else {
                // Type 1 requests the export; any other type requests account deletion.
                if (type == 1)
                    responceCall = networkCall.getRetrofit(true).callExportService();
                else
                    responceCall = networkCall.getRetrofit(true).callUserDelService();
                responceCall.enqueue(new retrofit2.Callback<BaseResponse<AttachData>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<AttachData>> call, final Response<BaseResponse<AttachData>> response) {
                        // The loading indicator is dismissed before any branch, so it closes
                        // whatever the response holds.
                        networkCall.dismissLoading();
                        // Codes are compared as strings ignoring case; a null body skips every
                        // branch below, leaving only the dismissed loading.
                        if ((response.body() != null && response.body().getCode().equalsIgnoreCase("404")) ||
                                (response.body() != null && response.body().getCode().equalsIgnoreCase("503"))) {
                            Util.showAlertBox(UserSettingActivity.this, response.body().getMessage(),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            Util.logout(UserSettingActivity.this);
                                        }
                                    });
                        } else {

                            // Not chained with else to the success check, so a body with code 402
                            // still reaches the isSuccess test below.
                            if (response.body() != null && response.body().getCode().equalsIgnoreCase("402")) {
                                Util.showAlertBox(UserSettingActivity.this, response.body().getMessage(), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        String appPackageName = getPackageName();
                                        try {
                                            // Tries the store app's market: link first and falls
                                            // back to the web listing when no app handles it; the
                                            // screen finishes either way.
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                            finish();
                                        } catch (ActivityNotFoundException anfe) {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                                            finish();
                                        }
                                    }
                                });
                            }
                            if (response.body() != null && response.body().isSuccess()) {
                                Toast.makeText(UserSettingActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();

                                // Delete logs out right after the toast; export asks yes or no,
                                // where Yes downloads the attachment URL from the response and
                                // Cancel has no listener.
                                if (type == 2)
                                    Util.logout(UserSettingActivity.this);
                                else Util.showAlertBoxWithYesNo(UserSettingActivity.this, getString(R.string.app_name),
                                        "We have sent the data on your registered email. Do you want to download the data on your device?",
                                        "Yes", "Cancel",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                new DownloadFileFromURL().execute(response.body().getData().getAttachment());
                                            }
                                        }, null);
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<BaseResponse<AttachData>> call, Throwable t) {
                        // Reached on network or conversion failures; loading is dismissed and a
                        // generic technical error alert is shown.
                        Util.showLog("story detail error", t.getMessage());
                        networkCall.dismissLoading();
                        Util.showAlertBox(UserSettingActivity.this, getString(R.string.technical_error), null);
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions thrown while building or enqueuing the call are printed and swallowed, so
            // the screen stays open.
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate; the bound fields used on the next lines are null until this
        // call.
        ButterKnife.bind(this);
        text_title.setText("user settings");
        leftHeaderBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Takes the attachment URL, publishes percent progress from 0 to 100, and returns the saved
     * file path, or null on failure.
     */
    class DownloadFileFromURL extends AsyncTask<String, Integer, String> {
        Notification notification;
        NotificationManager notificationManager;
        int progress = 0;
        String path = null;
        /**
         * One id per task, so each progress update and the final notification replace the same
         * notification entry.
         */
        final int id = NotificationId.getID();

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // Only spaces are encoded; for example "a b.pdf" becomes "a%20b.pdf" before the
                // connection is opened.
                URL url = new URL(f_url[0].replace(" ", "%20"));

                HttpURLConnection conection = (HttpURLConnection) url.openConnection();
                conection.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = conection.getContentLength();

                // download the file
                boolean isError = false;
                int statusCode = conection.getResponseCode();
                if (statusCode >= 400) {
                    // bad status code
                    isError = true;
                }
                InputStream is = null;

                if (isError) {
                    // An error page is not the attachment: nothing is saved
                    throw new IOException("HTTP " + statusCode);
                } else {
                    is = conection.getInputStream();
                }
                OutputStream output = null;
                // The saved file's extension is taken from the URL; for example ".../report.pdf"
                // gives "pdf".
                String extension = MimeTypeMap.getFileExtensionFromUrl(f_url[0].replace(" ", "%20"));
                boolean success = true;
                // mkdir creates only this last folder level under the external storage root.
                File folder = new File(Environment.getExternalStorageDirectory() + "/PractitionerPatient");
                if (!folder.exists()) {
                    success = folder.mkdir();
                }
                if (success) {
                    // Named by the current time in milliseconds, so repeated downloads get
                    // distinct files.
                    path = Environment.getExternalStorageDirectory().toString() + "/PractitionerPatient/file_" + System.currentTimeMillis() + "." + extension;

                    output = new FileOutputStream(path);
                }

                // The body is copied in chunks of up to 1024 bytes.
                byte data[] = new byte[1024];

                long total = 0;

                while ((count = is.read(data)) != -1) {
                    // total is a long so total * 100 cannot overflow for large files; 512 of 2048
                    // bytes gives 512*100/2048 = 25 percent.
                    total += count;
                    // publishing the progress, when the length is known....
                    if (lenghtOfFile > 0)
                        publishProgress((int) ((total * 100) / lenghtOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                is.close();

            } catch (Exception e) {
                // Every failure, including the bad-status IOException above, ends here.
                Log.e("Error: ", e.getMessage());
                // A download that broke off leaves no file and returns no path
                if (path != null)
                    new File(path).delete();
                path = null;
            }

            // Delivered to onPostExecute on the UI thread.
            return path;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            Intent intent = new Intent();
            // The notification's tap intent is an empty Intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
            CharSequence contentTitle = getResources().getString(R.string.app_name);
            Notification.Builder builder = new Notification.Builder(UserSettingActivity.this);
            builder.setAutoCancel(false);
            builder.setTicker("Downloading file");
            builder.setContentTitle(contentTitle);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setSmallIcon(R.mipmap.app_ic);
            } else {
                builder.setSmallIcon(R.mipmap.app_ic);
            }
            builder.setContentIntent(pendingIntent);
            builder.setOngoing(true);
            builder.setNumber(100);
            // Determinate bar with a maximum of 100, matching the percent computed in
            // doInBackground.
            builder.setProgress(100, progress[0], false);
            builder.build();
            // Stored on the task, so onPostExecute can cancel the notification; it stays null if
            // no progress was ever published.
            notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
            notificationManager.notify(id, builder.getNotification());
        }

        @Override
        protected void onPostExecute(String file_url) {
            // With an unknown content length no progress notification was posted,
            // notificationManager is still null, and nothing is cancelled.
            if (file_url == null) {
                // Only the progress of the failed download is cleared
                if (notificationManager != null)
                    notificationManager.cancel(id);
                return;
            }
            File file = new File(file_url);
            Uri photoURI = null;
            Intent target = new Intent(Intent.ACTION_VIEW);
            // From Android M a content URI is built through FileProvider with this authority,
            // which must match a provider the app declares; older versions use a file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                photoURI = FileProvider.getUriForFile(UserSettingActivity.this,
                        getApplicationContext().getPackageName() + ".imagepicker.provider",
                        file);
            } else {
                photoURI = Uri.fromFile(file);
            }
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(photoURI.toString());
            // The MIME type comes from the URI's extension; data and type are set on the intent
            // only when that extension maps to a known type.
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
            if (mimeType != null) {
                target = new Intent(Intent.ACTION_VIEW);
                target.setDataAndTypeAndNormalize(photoURI, mimeType);
            }
            // NO_HISTORY keeps the viewer out of the back stack, and the read grant lets the
            // chosen app open the content URI.
            target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // A chooser lets the user pick a viewer; if none can start, a toast is shown instead.
            Intent intent = Intent.createChooser(target, "Open File");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(UserSettingActivity.this, "No Application available to open this file", Toast.LENGTH_SHORT).show();
            }
            // Tapping the completion notification reopens the same view intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, target, 0);

            CharSequence tickerText = "File Downloaded Successfully";
            CharSequence contentTitle = getResources().getString(R.string.app_name);
            CharSequence contentText = "File Downloaded Successfully";
            long when = System.currentTimeMillis();
            Notification.Builder builder = new Notification.Builder(UserSettingActivity.this);
            // Auto-cancel removes this notification on tap, and the shared id replaces the ongoing
            // progress notification.
            builder.setAutoCancel(true);
            builder.setTicker(tickerText);
            builder.setContentTitle(contentTitle);
            // The sound is the raw resource "wolf" in this app's package.
            builder.setSound(Uri.parse("android.resource://" + getPackageName() + "/raw/wolf"));
            builder.setContentText(contentText);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setSmallIcon(R.mipmap.app_ic);
            } else {
                builder.setSmallIcon(R.mipmap.app_ic);
            }
            builder.setContentIntent(pendingIntent);
            builder.setNumber(100);
            builder.build();
            notificationManager = (NotificationManager) UserSettingActivity.this.getSystemService(NOTIFICATION_SERVICE);

            //sending notification
            notificationManager.notify(id, builder.getNotification());
        }

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_user_setting;
    }
}
