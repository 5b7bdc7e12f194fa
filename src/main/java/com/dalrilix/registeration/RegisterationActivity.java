/*
 * Hosts the account-creation screen. After binding its header, it finds or creates the
 * registration fragment, builds the presenter that links that fragment to the registration
 * repository, and places the fragment in the login container. Header back taps, the home menu item
 * and the system back key all end in onBackPressed, which also hides any snackbar and plays a
 * slide-out transition.
 */
package com.dalrilix.registeration;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalrilix.BaseActivity;
import com.dalrilix.BaseView;
import com.dalrilix.Injection;
import com.dalrilix.R;
import com.dalrilix.data.DataSources;
import com.dalrilix.utils.Util;

public class RegisterationActivity extends BaseActivity {
    RegisterationContract.Presenter presenter;
    @BindView(R.id.refine_text)
    TextView refine_text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before the title is set, because refine_text stays null until bind
        // assigns it.
        ButterKnife.bind(this);

        init();
        refine_text.setText("Create Account");



    }

    @OnClick(R.id.leftHeaderBtn)
    public void onClick(View v){


        switch (v.getId()){
            case R.id.leftHeaderBtn:
                onBackPressed();
                break;


        }

    }

    @Override
    public void changePresenter(BaseView viewInstance, DataSources dataSources) {

    }

    @Override
    protected void onStop() {
       // The loading indicator is dismissed before the base stop logic runs.
       dismissLoading();
        super.onStop();
    }

    @Override
    protected int getLayoutResource() {

        return R.layout.activity_register;
    }

    @Override
    public void setHeader(String screenName, boolean visible1, boolean visible2) {

    }


    private void init() {
        RegisterationFragment registerationFragment = (RegisterationFragment) getSupportFragmentManager()
                .findFragmentById(R.id.login_container);

        // A fragment already in the container is reused rather than creating a second one.
        if (registerationFragment == null) {
            registerationFragment = RegisterationFragment.newInstance();
        }

        // Create the presenter
       presenter = new RegisterationPresenter(Injection.provideRegisterationRepository(
                getApplicationContext()), registerationFragment);



        replaceFragment(registerationFragment, false, R.id.login_container, false);

    }




    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Util.hideSnackBar();
        // Called after super.onBackPressed so the slide animation applies to the transition it
        // starts.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }



}
