package com.dalrilix.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dalrilix.login.LoginActivity;

/**
 * Dialogs, input checks, connectivity and the session end shared by the screens.
 */
public class Util {

    private static Snackbar snackbar;

    /**
     * An OK alert that only its button closes; the listener (may be null) runs on OK.
     */
    public static void showAlertBox(Context context, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }

    public static void showAlertBoxWithYesNo(Context context, String message, DialogInterface.OnClickListener yes,
                                             DialogInterface.OnClickListener no) {
        showAlertBoxWithYesNo(context, null, message, context.getString(android.R.string.yes),
                context.getString(android.R.string.no), yes, no);
    }

    /**
     * yesText labels the positive button and runs yes; noText the negative one and runs no.
     */
    public static void showAlertBoxWithYesNo(Context context, String title, String message, String yesText, String noText,
                                             DialogInterface.OnClickListener yes, DialogInterface.OnClickListener no) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(yesText, yes)
                .setNegativeButton(noText, no)
                .show();
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * At least 6 characters, with a digit, a small and a capital letter and a special character.
     */
    public static boolean isPasswordStrong(String password) {
        return password != null && password.length() >= 6
                && password.matches(".*[0-9].*") && password.matches(".*[a-z].*")
                && password.matches(".*[A-Z].*") && password.matches(".*[^a-zA-Z0-9].*");
    }

    public static boolean isMatch(String first, String second) {
        return first != null && first.equals(second);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Hides the soft keyboard from the fragment's view, or else from the activity's focused view.
     */
    public static void hideKeyboard(Context context, Fragment fragment) {
        View view = null;
        if (fragment != null)
            view = fragment.getView();
        else if (context instanceof Activity)
            view = ((Activity) context).getCurrentFocus();
        if (view == null)
            return;
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSnackBar() {
        if (snackbar != null)
            snackbar.dismiss();
        snackbar = null;
    }

    /**
     * A snack bar that stays until its OK is pressed (or hideSnackBar); colorRes colours the OK.
     */
    public static void snackBarWithAction(Context context, View view, String message, int colorRes) {
        hideSnackBar();
        snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(android.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSnackBar();
            }
        });
        snackbar.setActionTextColor(ContextCompat.getColor(context, colorRes));
        snackbar.show();
    }

    public static void showLog(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    /**
     * Ends the session as the logout buttons do and opens the login screen on a cleared task.
     */
    public static void logout(Activity activity) {
        Preferences.saveValue("isLogin", false);
        Preferences.saveValue("auth_Token", "");
        Preferences.saveValue("update_device_id", true);
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
