/*
 * Shows subscription or add-forms plans as swipeable cards with dot indicators, and runs the
 * purchase for the chosen card. onCreate fills subsData from the 'type' extra and the saved
 * PLAN_ID, then builds the pager and one dot per page. invokeBilling sets pos, pack, months and
 * expiry_date and sets up the billing helper. The inventory listener then consumes earlier
 * purchases and launches the purchase flow. A finished purchase is stored locally and sent to the
 * server by callServiceForSubscribe, whose success reply saves the new plan and opens the next
 * screen; the free plan skips billing and goes straight to that server call.
 */
package com.dalrilix.login;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalrilix.BaseActivity;
import com.dalrilix.BaseView;
import com.dalrilix.InAppHelper.IabHelper;
import com.dalrilix.InAppHelper.IabResult;
import com.dalrilix.InAppHelper.Inventory;
import com.dalrilix.InAppHelper.Purchase;
import com.dalrilix.JavaTemplateApplication;
import com.dalrilix.R;
import com.dalrilix.adapter.ViewPagerAdapter;
import com.dalrilix.data.DataSources;
import com.dalrilix.data.SubsData;
import com.dalrilix.database.DatabaseHandler;
import com.dalrilix.home.MainActivity;
import com.dalrilix.home.addform.FormsActivity;
import com.dalrilix.network.BaseResponse;
import com.dalrilix.network.NetworkCall;
import com.dalrilix.utils.Preferences;
import com.dalrilix.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Registers itself as the pager's page listener so the dot highlight and imagePosition follow
 * every page change.
 */
public class SubscriptionActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.vw_pager)
    ViewPager viewPager;
    @BindView(R.id.viewPagerCountDots)
    LinearLayout llCircleIndicator;
    @BindView(R.id.refine_text)
    TextView refine_text;

    /*  Store count of viewPager indicators dots */
    private ImageView[] dots;
    /**
     * Number of pages when the dots were built; onPageSelected resets this many dots.
     */
    private int dotsCount;
    private ViewPagerAdapter mAdapter;
    /**
     * Next page the auto-advance timer moves to; onPageSelected overwrites it with the page the
     * user lands on.
     */
    private int imagePosition;
    private Timer timer;
    @BindView(R.id.leftHeaderBtn)
    ImageView leftHeaderBtn;
    @BindView(R.id.img_logout)
    ImageView img_logout;
    private NetworkCall networkCall;
    private JavaTemplateApplication application;
    /**
     * pack is the product id for the billing flow and months the term sent to the server;
     * invokeBilling sets both, and the purchase callbacks and callServiceForSubscribe read them
     * later.
     */
    private String pack, months;
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_subs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding fills the @BindView fields, so it must run before any of them are used below.
        ButterKnife.bind(this);
        networkCall = new NetworkCall(this);
        application = (JavaTemplateApplication) getApplicationContext();

        // The helper is only created here; it is set up each time invokeBilling starts a purchase.
        mHelper = new IabHelper(this, key);
        // With a 'from' extra the back button is shown and logout hidden; without it the reverse.
        if (getIntent().hasExtra("from")) {
            leftHeaderBtn.setVisibility(View.VISIBLE);
            img_logout.setVisibility(View.GONE);

        } else {
            leftHeaderBtn.setVisibility(View.GONE);
            img_logout.setVisibility(View.VISIBLE);
        }
        viewPager.setBackground(null);
        // The 'type' extra must be present because its value is used without a null check.
        // 'upgrade' lists the plans, and any other value lists only the add-forms card.
        if (getIntent().getStringExtra("type").equalsIgnoreCase("upgrade")) {
            // The FREE card is offered only when no plan is saved or the saved plan id is '5'. In
            // that case the paid cards sit at pages 1 to 3 instead of 0 to 2, and invokeBilling
            // evens this out by adding one to pos.
            if (TextUtils.isEmpty(Preferences.getString("PLAN_ID")) || Preferences.getString("PLAN_ID").equalsIgnoreCase("5")) {
                subsData.add(new SubsData("3", "FREE", "$0.00", "2", 5));
            }
            subsData.add(new SubsData("1", "QUARTERLY", "$70", "5", 0));
            subsData.add(new SubsData("3", "HALF YEARLY", "$135", "10", 0));
            subsData.add(new SubsData("3", "YEARLY", "$250", "20", 0));

            refine_text.setText("Subscription plan");
        } else {
            // price shrinks to one entry so the auto-advance cycle in setupAnimation wraps after a
            // single page.
            price = new String[]{"$15"};
            subsData.add(new SubsData("3", "ADD MORE FORMS", "$15", "5", 0));
            refine_text.setText("ADD Forms");
        }

        mAdapter = new ViewPagerAdapter(this, subsData);
        viewPager.setAdapter(mAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setClipToPadding(false);
        viewPager.setPageMargin(20);
        // The dots are built after the adapter is set because their count comes from
        // mAdapter.getCount().
        setUiPageViewController();
        viewPager.setOnPageChangeListener(this);

        // Status '3' shows the expiry notice and '0' the purchase notice; any other value, or no
        // extra, shows nothing.
        if (getIntent().hasExtra("status")) {
            if (getIntent().getStringExtra("status").equalsIgnoreCase("3")) {
                Util.showAlertBox(this, "Your subscription has been expired. Please upgrade your account to continue using the services.", null);

            } else if (getIntent().getStringExtra("status").equalsIgnoreCase("0")) {
                Util.showAlertBox(this, "Please purchase subscription to use the services.", null);

            }
        }
    }

    /**
     * Adds one unselected dot per page, then lights dot 0 to match setCurrentItem(0). dots[0]
     * needs at least one page, and both branches of onCreate add at least one card.
     */
    private void setUiPageViewController() {
        dotsCount = mAdapter.getCount();
        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.drawable__non_selection_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            params.setMargins(4, 0, 4, 4);

            llCircleIndicator.addView(dots[i], params);
        }

        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.drawable_selection_dot));
    }

    /**
     * The Timer runs on its own thread, so each tick posts the page change to handler, which runs
     * it on the main thread. The first tick comes after 100 ms, then one every 5000 ms. Example
     * with four prices: pages 0, 1, 2 and 3 are shown, then imagePosition equals 4 and wraps to 0.
     */
    private void setupAnimation() {
        final Runnable update = new Runnable() {
            public void run() {

                if (imagePosition == price.length) {
                    imagePosition = 0;
                }
                viewPager.setCurrentItem(imagePosition++, true);
            }
        };

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(update);
            }
        }, 100, 5000);

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Syncing imagePosition makes auto-advance continue from the page the user chose. Every
        // dot is reset before the selected one is lit, so only one stays highlighted.
        imagePosition = i;
        for (int j = 0; j < dotsCount; j++) {
            dots[j].setImageDrawable(getResources().getDrawable(R.drawable.drawable__non_selection_dot));
        }

        dots[i].setImageDrawable(getResources().getDrawable(R.drawable.drawable_selection_dot));
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void changePresenter(BaseView view, DataSources source) {

    }

    /**
     * Sends the purchase to the server and handles the reply. It reads the fields pos and months,
     * so a retry sends whatever they hold at retry time.
     */
    private void callServiceForSubscribe(final String orderId, final String originalJson) {

        JSONObject json = new JSONObject();
        try {

            // pos 0 (the FREE card) sends plan '5', the default 4 sends an empty string, and any
            // other pos is sent as a number; e.g. pos 2 sends 2.
            json.put("plan_id", pos == 0 ? "5" : pos == 4 ? "" : pos);
            json.put("months", months);
            json.put("transaction_id", orderId);
            // The type is upper-cased, so 'upgrade' is sent as 'UPGRADE'.
            json.put("type", getIntent().getStringExtra("type").toUpperCase());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
            Call<BaseResponse<SubsData>> responceCall = networkCall.getRetrofit(true).callSubscribeService(body);
            responceCall.enqueue(new retrofit2.Callback<BaseResponse<SubsData>>() {
                @Override
                public void onResponse(Call<BaseResponse<SubsData>> call, Response<BaseResponse<SubsData>> response) {
                    // The loading indicator is dismissed first, so every branch below runs without
                    // it.
                    networkCall.dismissLoading();

                    // Codes 404 and 503 end the session: the user is logged out once the alert is
                    // acknowledged.
                    if (response.body().getCode().equalsIgnoreCase("404") || response.body().getCode().equalsIgnoreCase("503")) {
                        Util.showAlertBox(SubscriptionActivity.this, response.body().getMessage(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Util.logout(SubscriptionActivity.this);

                            }
                        });
                    } else {
                        // Code 402 offers the app's store page, trying the market: scheme first
                        // and falling back to the web URL when no app can open it. No return
                        // follows, so the isSuccess check below still runs for this reply.
                        if (response.body().getCode().equalsIgnoreCase("402")) {
                            Util.showAlertBox(SubscriptionActivity.this, response.body().getMessage(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    final String appPackageName = getPackageName();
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
                        Util.showLog("confirmation", response.toString());
                        if (response.body().isSuccess()) {
                            // The saved plan id decides, on the next visit, whether the FREE card
                            // is shown and whether invokeBilling shifts pos.
                            Preferences.saveValue("PLAN_ID", "" + response.body().getData().getPlan_id());
                            // The database is created on demand if the application holds none.
                            // addItems then records the server's expiry date and transaction with
                            // 1 as its last argument, where the purchase callback passes 0.
                            if (application.getDb() == null) {
                                try {
                                    application.setDb(new DatabaseHandler(getApplicationContext()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            application.getDb().addItems(response.body().getData().getExpiry_date(), response.body().getData().getTransaction_id(), 1, 1);
                            Intent intent;
                            // Non-staff users go to FormsActivity with id 'from', and staff go to
                            // MainActivity. CLEAR_TOP | NEW_TASK plus finish keeps this screen off
                            // the back stack, and result 2 goes to a caller that started it for a
                            // result.
                            if (!Preferences.getBoolean("IS_STAFF")) {
                                intent = new Intent(SubscriptionActivity.this, FormsActivity.class);
                                intent.putExtra("id", "from");
                            } else {
                                intent = new Intent(SubscriptionActivity.this, MainActivity.class);
                            }
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            setResult(2);
                            finish();
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                        } else {
                            // On a failed reply the dialog retries with the same orderId, and each
                            // retry can show the dialog again until the server succeeds.
                            Util.showAlertBox(SubscriptionActivity.this, getString(R.string.error), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    callServiceForSubscribe(orderId, null);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse<SubsData>> call, Throwable t) {
                    Util.showLog("confirmation  error", t.getMessage());
                    networkCall.dismissLoading();
                    // Network failures get the same retry dialog as a failed reply.
                    Util.showAlertBox(SubscriptionActivity.this, getString(R.string.error), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            callServiceForSubscribe(orderId, null);
                        }
                    });

                }
            });
        } catch (Exception e) {
            // A JSON or request-building error is only printed: no request is sent and no dialog
            // is shown.
            e.printStackTrace();
        }
    }

    private IabHelper mHelper;
    // Base64-encoded public key for in-app billing
    private final String key = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    @Override
    protected void onDestroy() {
        // mHelper is nulled after dispose so the inventory listener, which checks for null, does
        // nothing if it fires after the activity is gone.
        super.onDestroy();
        try {
            if (mHelper != null)
                mHelper.dispose();
            mHelper = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The helper takes results of its own purchase request (code 10001); only results it
        // doesn't handle go to the base class.
        if (mHelper != null && !mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }


    }

    @Override
    public void setHeader(String title, boolean isLogoVisible, boolean isSave) {

    }

    /**
     * Plan index sent as plan_id; it stays 4 until invokeBilling sets it.
     */
    private int pos = 4;
    /**
     * Only its length is read, as the page count of the auto-advance cycle.
     */
    private String[] price = new String[]{"$0", "$250",
            "$135", "$70"};
    private ArrayList<SubsData> subsData = new ArrayList<>();
    /**
     * Expiry computed on the device by invokeBilling and stored locally when the purchase
     * completes.
     */
    private String expiry_date;
    /**
     * Created with the activity on the main thread, so Runnables posted to it can change views.
     */
    private Handler handler = new Handler();

    /**
     * isSingle selects the add-forms purchase: product4, empty months and pos = position + 1.
     * Otherwise position is a plan card. With a saved plan other than '5', pos becomes position +
     * 1 to match the layout that has a FREE card. With no such plan, position 0 is the FREE card
     * and goes straight to the server with order id 'test', skipping billing.
     */
    public void invokeBilling(int position, boolean isSingle) {
        final Calendar C = Calendar.getInstance();
        if (!isSingle) {
            pos = position;
            if (!TextUtils.isEmpty(Preferences.getString("PLAN_ID")) && !Preferences.getString("PLAN_ID").equalsIgnoreCase("5")) {
                pos += 1;
            } else if (position == 0) {
                months = "";
                callServiceForSubscribe("test", null);
                return;
            }


            // The product and term follow the raw position, not pos: 1 gives three months, 2 six
            // months, anything else twelve. Example: saved plan '2' and position 1 give pos 2,
            // product1, months '3' and an expiry three months from now.
            if (position == 1) {
                pack = "com.dalrilix.product1";
                C.add(Calendar.MONTH, 3);
                months = "3";
            }
            else if (position == 2) {
                pack = "com.dalrilix.product2";
                C.add(Calendar.MONTH, 6);
                months = "6";
            } else {
                pack = "com.dalrilix.product3";
                C.add(Calendar.YEAR, 1);
                months = "12";
            }
            try {
                // A SimpleDateFormat with no pattern uses the device locale's default short date
                // and time format.
                SimpleDateFormat sdf = new SimpleDateFormat();
                expiry_date = sdf.format(C.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            pos = position + 1;
            pack = "com.dalrilix.product4";
            months = "";
        }

        // Setup is asynchronous. The inventory query, and so the purchase launch, happen only
        // after setup succeeds; a failed setup is only logged.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {

                    Util.showLog("Inapp", "Problem setting up In-app Billing: " + result);
                } else {
                    // Hooray, IAB is fully set up!
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                }
            }
        });
    }

    /**
     * Before buying, an owned copy of any known product, including the reserved test product, is
     * consumed so it can be bought again. The purchase flow for pack then starts with request code
     * 10001, which onActivityResult hands back to the helper. The launch follows the consume calls
     * directly, without waiting for their results.
     */
    private final IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Util.showLog("Inapp", "Query inventory finished.");
            if (mHelper != null) {
                if (result.isFailure()) {
                    Util.showLog("Inapp", "Failed to query inventory: " + result);
                } else {

                    Util.showLog("Inapp", "Query inventory was successful.");

                    Purchase premiumPurchase1 = inventory.getPurchase("com.dalrilix.product1");

                    Purchase premiumPurchase2 = inventory.getPurchase("com.dalrilix.product2");

                    Purchase premiumPurchase3 = inventory.getPurchase("com.dalrilix.product3");

                    Purchase premiumPurchase5 = inventory.getPurchase("android.test.purchased");

                    Purchase premiumPurchase4 = inventory.getPurchase("com.dalrilix.product4");

                    if (premiumPurchase1 != null) {

                        mHelper.consumeAsync(premiumPurchase1, mConsumeFinishedListener);
                    }

                    if (premiumPurchase2 != null) {

                        mHelper.consumeAsync(premiumPurchase2, mConsumeFinishedListener);
                    }

                    if (premiumPurchase3 != null) {

                        mHelper.consumeAsync(premiumPurchase3, mConsumeFinishedListener);
                    }


                    if (premiumPurchase4 != null) {

                        mHelper.consumeAsync(premiumPurchase4, mConsumeFinishedListener);
                    }
                    if (premiumPurchase5 != null) {

                        mHelper.consumeAsync(premiumPurchase5, mConsumeFinishedListener);
                    }


                    mHelper.launchPurchaseFlow(SubscriptionActivity.this,
                            pack,
                            10001,
                            mPurchaseFinishedListener, "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");

                }
            }
        }
    };

    /**
     * Consumption results are only logged; nothing else depends on them.
     */
    private final IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
            new IabHelper.OnConsumeFinishedListener() {
                public void onConsumeFinished(Purchase purchase, IabResult result) {
                    if (result.isSuccess()) {
                        Util.showLog("in app", "success in consumption of pack");
                    } else {
                        Util.showLog("in app", "error in consumption of pack");
                    }
                }
            };

    /**
     * A failed purchase closes the screen. A completed one is recorded locally with 0 as the last
     * addItems argument, sent to the server, then consumed so the same product can be bought
     * again.
     */
    private final IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener =
            new IabHelper.OnIabPurchaseFinishedListener() {
                public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                    if (result.isFailure()) {
                        finish();
                        Util.showLog("in app", "Error purchasing: " + result);
                        return;
                    }
                    if (purchase != null) {
                        if (application.getDb() == null) {
                            try {
                                application.setDb(new DatabaseHandler(getApplicationContext()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        application.getDb().addItems(expiry_date, purchase.getOrderId(), 1, 0);
                        callServiceForSubscribe(purchase.getOrderId(), purchase.getOriginalJson());

                        mHelper.consumeAsync(purchase,
                                mConsumeFinishedListener);
                        return;
                    }
                }
            };

    /**
     * The back button calls onBackPressed and then finish. Logout asks for confirmation first. On
     * yes it clears the login flag and token, sets update_device_id, and starts LoginActivity in a
     * new task that clears the old one.
     */
    @OnClick({R.id.leftHeaderBtn, R.id.img_logout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftHeaderBtn:
                onBackPressed();
                finish();
                break;
            case R.id.img_logout:
                final Intent i = new Intent(this, LoginActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                new AlertDialog.Builder(this)
                        .setMessage("Are you sure you want to logout?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Preferences.saveValue("isLogin", false);
                                Preferences.saveValue("auth_Token", "");
                                Preferences.saveValue("update_device_id", true);
                                SubscriptionActivity.this.startActivity(i);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                finish();
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
        }
    }
}
