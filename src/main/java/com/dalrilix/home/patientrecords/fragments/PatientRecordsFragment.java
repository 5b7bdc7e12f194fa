/*
 * Shows a paged list of patient records and the actions on each row: delete, download, email,
 * preview and status change. Work goes out through a presenter, set by setPresenter, which must
 * happen before the view is used, and results come back through the TabContract.View callbacks
 * such as showPatientRecordData, updateStatus and setLastPageNo. The isLoadMore flag switches the
 * screen between the full paged list and a one-shot search whose name and date are kept for
 * refresh. A row click stores its index and record in pos and patientRecordData, and the dialogs
 * and callbacks read those later. Downloads run in an AsyncTask that saves the file to external
 * storage and reports progress through a notification.
 */
package com.dalrilix.home.patientrecords.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalrilix.BaseActivity;
import com.dalrilix.LoadMoreFragment;
import com.dalrilix.R;
import com.dalrilix.adapter.PatientRecordAdapter;
import com.dalrilix.data.FormData;
import com.dalrilix.data.PatientRecordData;
import com.dalrilix.data.QustionData;
import com.dalrilix.home.TabContract;
import com.dalrilix.home.patientrecords.PatientRecordActivity;
import com.dalrilix.network.BaseResponse;
import com.dalrilix.utils.CollectionUtils;
import com.dalrilix.utils.NotificationId;
import com.dalrilix.utils.Preferences;
import com.dalrilix.utils.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class PatientRecordsFragment extends LoadMoreFragment implements TabContract.View, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, PatientRecordActivity.RecordRefreshInterface {

    /**
     * Filled by the generated binder in onViewCreated and nulled again on unbind.
     */
    @BindView(R.id.recycler_vw_events)
    RecyclerView recyclerView;
    @BindView(R.id.txt_msg)
    TextView txt_msg;
    Unbinder unbinder;
    /**
     * Never reassigned here, so every call that passes pageNo asks for the first page; paging
     * beyond it passes the inherited page counter instead.
     */
    private int pageNo = 1;
    private TabContract.Presenter presenter;
    /**
     * Page size sent with every list request.
     */
    private String limit = "10";
    private PatientRecordAdapter adapter;
    /**
     * The same list the adapter was built with, so changes here show up after a notify call.
     */
    private ArrayList<PatientRecordData> eventListResponses = new ArrayList<>();
    private AlertDialog alertDialog;
    PatientRecordData patientRecordData;
    /**
     * Index removed by nevigateToHeme().
     */
    private int positon;
    /**
     * Status chosen in the update dialog, 0 to 3 in the radio order single, mult, print, ehr.
     */
    private int status;
    /**
     * True while showing the full paged list; false in search mode, which turns off further paging
     * and makes refresh repeat the search.
     */
    private boolean isLoadMore = true;
    /**
     * Highest page number the server reported through setLastPageNo; LoadMoreList stops once page
     * passes it.
     */
    private int lastPage;
    /**
     * Search terms kept so onRefresh can repeat the same search.
     */
    private String name;
    private String date;
    private String tab;
    private String form_id;
    /**
     * Record id set only on a single-row delete; updateStatus(boolean) uses null or non-null to
     * tell a single delete from a bulk one.
     */
    private String id;
    /**
     * Adapter position of the last clicked row, read by the delete, status and update callbacks.
     */
    private int pos;


    public PatientRecordsFragment() {

        // Required empty public constructor
    }

    public static PatientRecordsFragment newInstance() {
        return new PatientRecordsFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // The adapter gets this fragment as its click listener, so every row button ends up in
        // onClick below.
        adapter = new PatientRecordAdapter(getContext(), eventListResponses, this);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        ((BaseActivity) getActivity()).setHeader("Patient Records", true,true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Preferences.saveValue("isRecordVisible", true);
        if (!Util.isOnline(getContext())) {
            Toast.makeText(getContext(), getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
        } else {
            // The first page is fetched off the main thread; the presenter must already be set or
            // this throws.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    presenter.fetchPatientRecordList(limit, pageNo, getContext(), true);
                }
            }).start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result where both request and result code equal 9 reloads from page 1.
        if (requestCode == 9 && resultCode == 9) {
            page = 1;
            presenter.fetchPatientRecordList(limit, pageNo, getActivity(), false);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_que_list;
    }

    @Override
    public void onClick(View v) {
        // Each row button carries its adapter position as its tag; the record is read from the
        // local list at that index.
        pos = (int) v.getTag();
        patientRecordData = eventListResponses.get(pos);
        switch (v.getId()) {
            case R.id.txt_delete:
                Util.showAlertBoxWithYesNo(getContext(), "Collaborate", "Are you sure you want to delete " + patientRecordData.getForm_name() + " of " + patientRecordData.getName() + "?", "Cancel", "Ok", null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // id is set before deleting so that updateStatus(boolean) later takes the
                        // single-row path and removes pos.
                        id = patientRecordData.getId();
                        deleteRecords(id);

                    }
                });
                break;
            case R.id.txt_download:
                Util.showAlertBoxWithYesNo(getContext(), "Warning! Ensure data saved to the device is securely stored and appropriately cleared, to ensure patient confidentiality", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        new DownloadFileFromURL().execute(patientRecordData.getPdf_link());
                    }
                }, null);
                break;
            case R.id.txt_email:
                email();
                break;
            case R.id.txt_preview:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The PDF link is URL-encoded and handed to a web document viewer; if no app can
                // open it, the click does nothing.
                intent.setDataAndType(Uri.parse("https://docs.google.com/viewer?url=" + Uri.encode(patientRecordData.getPdf_link())), "text/html");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
                break;
            case R.id.txt_status:
                updateStatusDialog();
                break;

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the true value saved in onActivityCreated, so the flag is set only while the
        // fragment is attached.
        Preferences.saveValue("isRecordVisible", false);
    }

    private void updateStatusDialog() {


        try {
            // Any earlier dialog still on screen is closed first, because alertDialog is reused
            // for the new one.
            if (alertDialog != null) {
                if (alertDialog.isShowing())
                    alertDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View convertview = getActivity().getLayoutInflater().inflate(R.layout.dialog_update_status, null);

        LinearLayout layout_content = convertview.findViewById(R.id.layout_content);
        RadioButton rd_single, rd_ehr, rd_mult, rd_print;
        rd_single = convertview.findViewById(R.id.rd_single);
        rd_mult = convertview.findViewById(R.id.rd_mult);
        rd_ehr = convertview.findViewById(R.id.rd_ehr);
        rd_print = convertview.findViewById(R.id.rd_print);
        final RadioGroup rg_choice = convertview.findViewById(R.id.rg_choice);
        ImageView img_dismiss = convertview.findViewById(R.id.img_dismiss);
        TextView btn_login = convertview.findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Sends whatever status the radio listener last stored, together with the clicked
                // record's id.
                presenter.updateStatus(status, patientRecordData.getId(), getContext());
            }
        });
        img_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        // The listener is attached before the current status is checked below, so that check also
        // stores it in status, and submitting without a change resends the existing value.
        rg_choice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rd_single:
                        status = 0;
                        break;
                    case R.id.rd_mult:

                        status = 1;
                        break;
                    case R.id.rd_print:

                        status = 2;
                        break;
                    case R.id.rd_ehr:

                        status = 3;
                        break;

                }
            }
        });


        // Any status other than 0, 1 or 2 preselects the EHR option.
        if (patientRecordData.getStatus() == 0) {
            rd_single.setChecked(true);
        } else if (patientRecordData.getStatus() == 1) {
            rd_mult.setChecked(true);
        } else if (patientRecordData.getStatus() == 2) {
            rd_print.setChecked(true);
        } else {
            rd_ehr.setChecked(true);

        }
        builder.setView(convertview);

        // Forces the dialog content background to draw white.
        layout_content.getBackground().setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.SRC_ATOP);

        alertDialog = null;
        alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();


    }


    /**
     * Fetching  data with serach box data
     *
     * @param name
     * @param date
     */
    public void searchRecords(String name, String date) {
        // Switching to search mode turns off paging until reset() turns it back on.
        isLoadMore = false;
        page = 1;
        this.name = name;
        this.date = date;
        presenter.fetchPatientRecordSearchList(name, date, getContext(), true);
    }

    /**
     * Reset Values from serach and reload from api which contain all form
     */
    public void reset() {
        isLoadMore = true;
        page = 1;
        this.name = "";
        this.date = "";
        // Reloads the first page of the full list with the same page size.
        presenter.fetchPatientRecordList(limit, pageNo, getActivity(), false);
    }


    public void deleteRecords(String id) {

        String formIds;
        // A null id deletes every record in the list; the collected ids have square brackets
        // stripped, so a bracketed list such as [12, 15] is sent as 12, 15.
        if (id == null) {
            formIds = CollectionUtils.Companion.getFormIds(eventListResponses).replaceAll("\\[", "").replaceAll("\\]", "");
        } else {
            formIds = id;
        }
        presenter.callDeleteRec(formIds , true, getContext());

    }


    @Override
    public void refreshRecord() {
        page = 1;
        presenter.fetchPatientRecordList(limit, pageNo, getContext(), true);


    }

    @Override
    protected void LoadMoreList() {
        // Fetches the current page only in full-list mode and only while it is within the reported
        // last page; otherwise the footer is just hidden.
        if (isLoadMore && page <= lastPage)
            presenter.fetchPatientRecordList(limit, page, getContext(), true);
        else
            loadMore.setVisibility(View.GONE);
    }


    private void email() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // Recipients come from two stored preferences; the body is an HTML link to the record's
        // PDF.
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{Preferences.getString(Preferences.OTHEREMAIL), Preferences.getString("email")});
        sendIntent.setType("text/html");
        String link_val = patientRecordData.getPdf_link();
        sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<a href=\"" + link_val + "\">" + link_val + "</a>"));
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Practitioner Patient");
        try {
            startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {

        }
    }


    @Override
    public void setPresenter(TabContract.Presenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onRefresh() {
        // Any refresh restarts at page 1, so showPatientRecordData clears the list before adding.
        page = 1;
        if (!Util.isOnline(getActivity())) {
            Toast.makeText(getContext(), getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
        } else {
            swipeRefreshLayout.setRefreshing(true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Repeats whichever mode is active: the full list or the last search with its
                    // saved name and date.
                    if (isLoadMore) {
                        presenter.fetchPatientRecordList(limit, pageNo, getActivity(), false);
                    } else
                        presenter.fetchPatientRecordSearchList(name, date, getContext(), true);
                }
            }).start();
        }
    }

    @Override
    public void nevigateToHeme() {
        eventListResponses.remove(positon);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void nevigateToHeme(BaseResponse response) {
    }

    @Override
    public void showFormData(ArrayList<FormData> formDatas) {

    }

    @Override
    public void showQueData(ArrayList<QustionData> qustionData) {

    }

    /**
     * hide keyboard call.
     */
    public static void hideKeyboard(Activity context) {
        try {
            InputMethodManager inputManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // check if no view has focus:
            View v = context.getCurrentFocus();
            // With no focused view, a fresh View gives a non-null object to take a window token
            // from; any exception here is swallowed.
            if (v == null) {
                v = new View(context);
            }
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } catch (Exception exception) {
            exception.fillInStackTrace();
        }
    }


    @Override
    public void showPatientRecordData(ArrayList<PatientRecordData> records) {
        hideKeyboard(getActivity());
        loadMore.setVisibility(View.GONE);
        isLoading = false;
        swipeRefreshLayout.setRefreshing(false);
        // Page 1 replaces the list and later pages append: with 10 shown and page 2 returning 10
        // more, the list holds 20.
        if (page == 1) {
            eventListResponses.clear();
        }
        if (eventListResponses != null) {
            eventListResponses.addAll(records);
        }

        if (eventListResponses.size() == 0) {
            txt_msg.setText("Currently, there are no patient records");
            txt_msg.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();

        } else {
            txt_msg.setVisibility(View.GONE);

            // In search mode the host activity's cancel button becomes Reset and its submit view
            // is shown.
            if (!isLoadMore) {

                ((PatientRecordActivity) getActivity()).btn_cancel.setText("Reset");
                ((PatientRecordActivity) getActivity()).txt_submit.setVisibility(View.VISIBLE);
            }
            // The adapter gets the list again before being told to redraw.
            adapter.setDatas(eventListResponses);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setRefreshCancel() {

        swipeRefreshLayout.setRefreshing(false);

    }

    @Override
    public void addForm(FormData formData) {
        ((PatientRecordActivity) getActivity()).edit_date.setText("");
        ((PatientRecordActivity) getActivity()).edit_name.setText("");
    }

    @Override
    public void setLastPageNo(int lastPageNo) {
        lastPage = lastPageNo;
    }

    @Override
    public void updateStatus(boolean status) {
        // A non-null id means one row was deleted: remove it at pos and clear id so the next
        // delete starts fresh.
        if (id != null) {
            eventListResponses.remove(pos);
            id = null;
            adapter.notifyDataSetChanged();
        } else {

            // Bulk delete: empty the list, clear the search fields in the host activity and reload
            // the full list in paging mode.
            eventListResponses.clear();
            ((PatientRecordActivity) getActivity()).txt_submit.setVisibility(View.GONE);
            ((PatientRecordActivity) getActivity()).edit_date.setText("");
            ((PatientRecordActivity) getActivity()).edit_name.setText("");
            isLoadMore = true;
            presenter.fetchPatientRecordList(limit, pageNo, getActivity(), false);
        }
    }

    @Override
    public void updateStatus(int status) {
        // Applies the confirmed status to the clicked row so it redraws without a reload.
        eventListResponses.get(pos).setStatus(status);
        adapter.notifyDataSetChanged();
    }


    /**
     * Background Async Task to download file
     */
    class DownloadFileFromURL extends AsyncTask<String, Integer, String> {
        /**
         * Downloads one URL to a file under a PractitionerPatient folder in external storage,
         * updates a progress notification while copying, then offers to open the file and posts a
         * completion notification under the same id.
         */
        int progress = 0;
        NotificationManager notificationManager;
        Notification notification;
        String path = null;
        /**
         * Notification id fixed for the life of this task, so progress and completion replace one
         * another; inside this class it hides the fragment's record id field.
         */
        final int id = NotificationId.getID();


        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // Spaces are escaped as %20 before the URL is built.
                URL url = new URL(f_url[0].replace(" ", "%20"));
                HttpURLConnection conection = (HttpURLConnection) url.openConnection();
                conection.connect();
                // this will be useful so that you can show a tipical 0-100%
                // progress bar
                int lenghtOfFile = conection.getContentLength();

                // Any response code of 400 or more aborts the download so that an error page is
                // never saved as the record.
                boolean isError = conection.getResponseCode() >= 400;

                InputStream is;
                if (isError) {
                    // An error page is not the record: nothing is saved
                    throw new IOException("HTTP " + conection.getResponseCode());
                } else {
                    is = conection.getInputStream();
                }
                OutputStream output = null;
                String extension = MimeTypeMap.getFileExtensionFromUrl(f_url[0].replace(" ", "%20"));
                File folder = new File(Environment.getExternalStorageDirectory() + "/PractitionerPatient");
                boolean success = true;
                if (!folder.exists()) {
                    success = folder.mkdir();
                }
                if (success) {

                    // The file name is file_ plus the current time in milliseconds, with the
                    // extension taken from the URL.
                    path = Environment.getExternalStorageDirectory().toString() + "/PractitionerPatient/" + "file_" + System.currentTimeMillis() + "." + extension;
                    output = new FileOutputStream(path);

                }

                byte data[] = new byte[1024];

                long total = 0;

                // Copies in 1024-byte chunks. Progress is published only when the server gave a
                // length; for example, 1024 of 4096 bytes gives 25.
                while ((count = is.read(data)) != -1) {
                    total += count;
                    // publishing the progress, when the length is known....
                    // After this onProgressUpdate will be called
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
                // On any failure a partly written file is deleted and null is returned, which
                // onPostExecute treats as failure.
                Log.e("Error: ", e.getMessage());
                // A download that broke off leaves no file and returns no path
                if (path != null)
                    new File(path).delete();
                path = null;
            }

            return path;
        }


        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Progress that arrives after the fragment is detached is dropped, since no context is
            // left to post with.
            if (getContext() == null)
                return;
            Intent intent = new Intent();
            PendingIntent pendingIntent = PendingIntent.getActivity(getContext().getApplicationContext(), 0, intent, 0);

            CharSequence contentTitle = getContext().getResources().getString(R.string.app_name);

            Notification.Builder builder = new Notification.Builder(getContext());
            builder.setAutoCancel(false);
            builder.setTicker("Downloading file");
            builder.setContentTitle(contentTitle);
            if (Build.VERSION.SDK_INT >= 21) builder.setSmallIcon(R.mipmap.app_ic);
            else builder.setSmallIcon(R.mipmap.app_ic);
            builder.setContentIntent(pendingIntent);
            // Ongoing, so the user cannot swipe the notification away while the download runs.
            builder.setOngoing(true);
            builder.setNumber(100);
            // Determinate bar out of 100, matching the percentage computed in doInBackground.
            builder.setProgress(100, progress[0], false);

            builder.build();

            notificationManager = (NotificationManager) getContext().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(id, builder.getNotification());
        }

        @Override
        protected void onPostExecute(String file_url) {
            // A failed download, or one that ends after the screen is gone, only clears its
            // progress notification
            if (file_url == null || getContext() == null) {
                if (notificationManager != null)
                    notificationManager.cancel(id);
                return;
            }
            File file = new File(file_url);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri photoURI;
            // From Android M onward the file is shared through a FileProvider content URI; earlier
            // versions use a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                photoURI = FileProvider.getUriForFile(getContext(), getContext().getApplicationContext().getPackageName() + ".imagepicker.provider", file);
            } else {
                photoURI = Uri.fromFile(file);

            }
            String mimeType = null;
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(photoURI.toString());
            // The MIME type is guessed from the URI's extension; if none is found, the intent
            // keeps no type and the chooser offers any viewer.
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);

            if (mimeType != null) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndTypeAndNormalize(photoURI, mimeType);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

            // Lets the chosen app read the content URI without holding storage permission itself.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


            String title = "Open File";
            Intent chooser = Intent.createChooser(intent, title);
            try {
                startActivity(chooser);
            } catch (ActivityNotFoundException e) {

                Toast.makeText(getContext(), "No Application available to open this file", Toast.LENGTH_SHORT).show();
            }

            // Tapping the completion notification reopens the same view intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(getContext().getApplicationContext(), 0, intent, 0);

            long when = System.currentTimeMillis();                         // notification time
            String tickerText = "File Downloaded Successfully";            // message show when notification is created
            String contentTitle = getResources().getString(R.string.app_name);           // message title
            String contentText = "File Downloaded Successfully";         // message when looking at the notification

            // Set Icon

            Notification.Builder builder = new Notification.Builder(getContext());

            builder.setAutoCancel(true);
            builder.setTicker(tickerText);
            builder.setContentTitle(contentTitle);
            builder.setSound(Uri.parse("android.resource://" + getContext().getPackageName() + "/raw/wolf"));
            builder.setContentText(contentText);
            if (Build.VERSION.SDK_INT >= 21) builder.setSmallIcon(R.mipmap.app_ic);
            else builder.setSmallIcon(R.mipmap.app_ic);
            builder.setContentIntent(pendingIntent);
            builder.setNumber(100);
            builder.build();

            notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Same id as the progress notification, so this replaces it instead of adding a second
            // one.
            notificationManager.notify(id, builder.getNotification());
        }

    }

}
