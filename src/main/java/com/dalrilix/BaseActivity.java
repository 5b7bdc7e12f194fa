/*
 * Abstract base activity that sets its content view from getLayoutResource, opens other activities
 * with a slide animation, and swaps fragments in a given container. replaceFragment and
 * addFragment both hide the keyboard and snackbar before building their transaction. They differ
 * in whether existing fragments and back-stack entries are cleared. showLoading and dismissLoading
 * share the progressDialog field and post their work to the UI thread, so a dismiss closes
 * whatever dialog the latest show created.
 */
package com.dalrilix;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dalrilix.data.DataSources;
import com.dalrilix.home.addform.fragments.QuestionFragment;
import com.dalrilix.utils.Util;
import com.luseen.simplepermission.permissions.MultiplePermissionCallback;
import com.luseen.simplepermission.permissions.Permission;
import com.luseen.simplepermission.permissions.PermissionActivity;

import java.util.List;

/**
 * Base class for the app's activities
 */
public abstract class BaseActivity extends PermissionActivity {

    /**
     * Latest dialog created by showLoading; null until the first call, and still set after it is
     * dismissed.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from the subclass, so its views exist once super.onCreate returns to
        // the subclass's own onCreate.
        setContentView(getLayoutResource());
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before the default back handling pops a fragment or closes the
        // activity.
        Util.hideKeyboard(this, null);
        super.onBackPressed();
    }

    /**
     * Starts the given activity, adding the id and title extras only when they are non-null, then
     * plays the slide-in-from-right transition; a null title leaves the started activity with no
     * title extra.
     */
    public void nevigateToTabs(Class userSettingActivityClass, String id, String title) {
        Intent intent = new Intent(this, userSettingActivityClass);
        if (id != null)
            intent.putExtra("id", id);
        if (title != null)
            intent.putExtra("title", title);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void requestPermissions(Permission[] permissions, MultiplePermissionCallback multiplePermissionCallback) {
        super.requestPermissions(permissions, multiplePermissionCallback);

    }

    /**
     * Replace one fragment with another
     */
    public void replaceFragment(Fragment fragment, boolean addToBackStack, int container, boolean animation) {
        hideKeyboard();
        Util.hideSnackBar();
        // Snapshot of the current fragments, taken before any removal and reused by both removal
        // branches below.
        List<Fragment> frag = getSupportFragmentManager().getFragments();

        // Without the back stack, every fragment in the manager is removed, each in its own
        // committed transaction, before the replacement is added.
        if (!addToBackStack && frag != null) {
            for (Fragment currentFragment : frag) {
                if (currentFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(currentFragment).commit();
                }
            }
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction
                = fragmentManager.beginTransaction();
        if (addToBackStack) {
            // A QuestionFragment removes all listed fragments except the last one and keeps the
            // back stack; any other fragment pops the whole back stack inclusively, so the new
            // transaction becomes the only recorded entry. With three fragments listed, indexes 0
            // and 1 are removed.
            if (fragment instanceof QuestionFragment) {
                if (frag != null) {
                    for (int i = 0; i < frag.size() - 1; i++) {
                        Fragment currentFragment = frag.get(i);
                        if (currentFragment != null) {
                            getSupportFragmentManager().beginTransaction().remove(currentFragment).commit();
                        }
                    }
                }
            } else
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            fragmentTransaction.addToBackStack(null);
        }
        // The four animations cover enter and exit plus the reverse pair played when this entry is
        // popped.
        if (animation)
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        fragmentTransaction.replace(container, fragment);
        fragmentTransaction.commit();
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // check if no view has focus:
        View v = getCurrentFocus();
        if (v == null)
            return;
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }


    public abstract void setHeader(String title, boolean isSearch, boolean isAction);

    public abstract void changePresenter(BaseView view, DataSources dataSources);

    /**
     * Add one fragment on top of the container
     */
    public void addFragment(Fragment fragment, boolean addToBackStack, int container) {
        hideKeyboard();
        Util.hideSnackBar();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction
                = fragmentManager.beginTransaction();
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        // Only enter and exit animations are set, so popping this entry plays none.
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        // add keeps the container's current fragments underneath, unlike replace; the fixed tag
        // lets the fragment be looked up by name later.
        fragmentTransaction.add(container, fragment, "Filter Fragment");
        fragmentTransaction.commit();
    }

    /**
     * Shows a non-cancelable progress dialog
     */
    public void showLoading() {
        try {
            // Posted to the UI thread so callers may be on any thread. Each call replaces the
            // dialog a previous call left showing, so dismissLoading closes the only one.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    progressDialog = new ProgressDialog(BaseActivity.this);
                    progressDialog.setMessage("Please wait...");
                    progressDialog.setCancelable(false);// set cancelable to false
                    progressDialog.show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the progress dialog if one was shown
     */
    public void dismissLoading() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // cancel runs before dismiss. The reference stays set, so a later showLoading
                    // dismisses this already closed dialog before creating a new one.
                    if (progressDialog != null) {
                        progressDialog.cancel();
                        progressDialog.dismiss();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Here must be returned a layout resource to be injected in this activity
     *
     * @return R.layout (the activity layout to be injected)
     */
    protected abstract int getLayoutResource();
}
