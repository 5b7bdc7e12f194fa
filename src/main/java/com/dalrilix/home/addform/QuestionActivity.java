/*
 * Shows either one question or a list of questions in the login_container slot, depending on the
 * extras it was started with, and pairs that fragment with a TabPresenter. The header's right
 * image works as an add button or a delete button, depending on the imageDel flag that changeImg
 * sets. As add, it starts another QuestionActivity for result (request code 2) that shows a single
 * question. When that result comes back, a visible list fragment is refreshed.
 */
package com.dalrilix.home.addform;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalrilix.BaseActivity;
import com.dalrilix.BaseView;
import com.dalrilix.Injection;
import com.dalrilix.R;
import com.dalrilix.data.DataSources;
import com.dalrilix.data.TabDataSource;
import com.dalrilix.home.TabContract;
import com.dalrilix.home.TabPresenter;
import com.dalrilix.home.addform.fragments.QuestionFragment;
import com.dalrilix.home.addform.fragments.QuestionListFragment;

public class QuestionActivity extends BaseActivity {

    TabContract.Presenter presenter;
    @BindView(R.id.text_title)
    TextView text_title;
    @BindView(R.id.leftHeaderBtn)
    ImageView leftHeaderBtn;
    @BindView(R.id.img_logout)
    ImageView img_logout;
    private boolean imageDel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setHeader and changeImg use the views bound here, so they depend on this binding having
        // run.
        ButterKnife.bind(this);
        init();
    }

    @Override
    public void changePresenter(BaseView baseView, DataSources dataSource) {
        if (baseView instanceof TabContract.View) {
            new TabPresenter((TabDataSource) dataSource, (TabContract.View) baseView);
        }
    }

    @OnClick({R.id.leftHeaderBtn, R.id.img_logout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftHeaderBtn:
                // Back handling runs first, then finish closes this activity in every case.
                onBackPressed();
                finish();
                break;
            case R.id.img_logout:
                Fragment f = getSupportFragmentManager().findFragmentById(R.id.login_container);
                // Delete mode only takes effect while the list fragment is showing; in every other
                // state the button opens a new screen.
                if (f instanceof QuestionListFragment && imageDel) {
                    ((QuestionListFragment) f).addForm(null);

                } else {
                    Intent intent = new Intent(this, QuestionActivity.class);
                    // The new activity gets this one's "id" extra as "formId", so its init takes
                    // the second branch and shows a single QuestionFragment for that form.
                    intent.putExtra("formId", getIntent().getStringExtra("id"));
                    startActivityForResult(intent, 2);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                break;
        }
    }

    /**
     * Extras are checked in order: "bundle" is handed to a QuestionFragment as is, "formId" is
     * passed to it as "id", and otherwise a QuestionListFragment gets this intent's "id" as
     * "formId". For example, starting with only id set shows the list, and tapping add then opens
     * a copy that takes the "formId" branch.
     */
    private void init() {
        if (getIntent().hasExtra("bundle")) {
            Bundle bundle = getIntent().getBundleExtra("bundle");
            QuestionFragment questionFragment = QuestionFragment.newInstance();
            presenter = new TabPresenter(Injection.provideTabListRepository(getApplicationContext())
                    , questionFragment
            );
            questionFragment.setArguments(bundle);
            replaceFragment(questionFragment, false, R.id.login_container, false);
        } else if (getIntent().hasExtra("formId")) {
            QuestionFragment questionFragment = QuestionFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putString("id", getIntent().getStringExtra("formId"));
            questionFragment.setArguments(bundle);
            presenter = new TabPresenter(Injection.provideTabListRepository(getApplicationContext())
                    , questionFragment
            );
            replaceFragment(questionFragment, false, R.id.login_container, false);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("formId", getIntent().getStringExtra("id"));
            QuestionListFragment questionListFragment = QuestionListFragment.newInstance();
            questionListFragment.setArguments(bundle);
            presenter = new TabPresenter(Injection.provideTabListRepository(getApplicationContext())
                    , questionListFragment
            );
            replaceFragment(questionListFragment, false, R.id.login_container, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code or result code triggers this, but only a list fragment currently in the
        // container is refreshed.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.login_container);
        if (f instanceof QuestionListFragment) {
            ((QuestionListFragment) f).onRefresh();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_question;
    }

    @Override
    public void setHeader(String header, boolean textVisible, boolean imageVisible) {
        text_title.setText(header);
        // The back button is always shown; the right image is either given the add icon or removed
        // from the layout with GONE.
        leftHeaderBtn.setVisibility(View.VISIBLE);
        if (imageVisible) {
            img_logout.setVisibility(View.VISIBLE);
            img_logout.setImageResource(R.drawable.add_new_question);
        } else {
            img_logout.setVisibility(View.GONE);
        }
    }

    /**
     * The flag chooses which branch onClick takes for img_logout, and the icon is swapped to match
     * it.
     */
    public void changeImg(boolean imageDel) {
        this.imageDel = imageDel;
        if (imageDel) {
            img_logout.setImageResource(R.drawable.delete);
        } else {
            img_logout.setImageResource(R.drawable.add_new_question);
        }
    }
}
