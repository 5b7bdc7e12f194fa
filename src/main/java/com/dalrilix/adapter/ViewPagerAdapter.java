/*
 * Shows one subscription-plan card per entry in the shared plan list and connects each card's
 * button to the billing flow. For each page, instantiateItem fills the card from the plan at that
 * position. It then chooses which rows are visible from the list size, the page position and the
 * stored PLAN_ID preference. A click either shows an alert or calls invokeBilling on the context,
 * so the context passed in must be a SubscriptionActivity. getCount, the page contents and the
 * click handler all read the same list, which the constructor stores without copying.
 */
package com.dalrilix.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrilix.R;
import com.dalrilix.data.SubsData;
import com.dalrilix.login.SubscriptionActivity;
import com.dalrilix.utils.Preferences;
import com.dalrilix.utils.Util;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {

    /**
     * Plan list held by reference; the page count, every card's text and the click lookup all
     * index into it.
     */
    private final ArrayList<SubsData> price;
    // Context object
    private Context mContext;

    private boolean fullSize;

    public ViewPagerAdapter(Context context,ArrayList<SubsData> price) {
        mContext = context;
        this.price = price;

    }


    @Override
    public int getCount() {
        return price.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the inflated card view itself, because instantiateItem returns
        // itemView.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SubsData data = price.get(position);
        // Inflated unattached (attachToRoot false) because the view is added to the container
        // explicitly just before it is returned.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.subs_item, container, false);
        TextView txt_pay = (TextView) itemView.findViewById(R.id.txt_pay);
        TextView txt_form = (TextView) itemView.findViewById(R.id.txt_form);
        TextView txt_third = (TextView) itemView.findViewById(R.id.txt_third);
        TextView  price1= (TextView) itemView.findViewById(R.id.price);
        TextView  txt_title= (TextView) itemView.findViewById(R.id.txt_title);
        TextView  free_txt= (TextView) itemView.findViewById(R.id.free_txt);
        TextView btn_login = (TextView) itemView.findViewById(R.id.btn_login);
        View vw_ln = (View) itemView.findViewById(R.id.vw_ln);
        txt_pay.setText("You have to pay only "+data.getPrice());
        price1.setText(data.getPrice());
        txt_title.setText(data.getName());
        // A single-plan list shows a plain "Purchase" card and hides the free label, the third
        // line and the divider.
        if(price.size()==1){
            free_txt.setVisibility(View.GONE);
            txt_third.setVisibility(View.GONE);
            vw_ln.setVisibility(View.GONE);
            btn_login.setText("Purchase");
        }else {
            // With two or more plans, only the first page shows the free label, and only when no
            // PLAN_ID is stored or it equals "5" (compared ignoring case). For example, with
            // PLAN_ID empty and two plans, page 0 shows free_txt while page 1 shows txt_third and
            // the divider.
            if(position==0 && (TextUtils.isEmpty(Preferences.getString("PLAN_ID")) || (Preferences.getString("PLAN_ID").equalsIgnoreCase("5")))){
                free_txt.setVisibility(View.VISIBLE);
                txt_third.setVisibility(View.GONE);
                vw_ln.setVisibility(View.GONE);
            }else {
                free_txt.setVisibility(View.GONE);
                txt_third.setVisibility(View.VISIBLE);
                vw_ln.setVisibility(View.VISIBLE);
            }
            btn_login.setText("Subscribe");
        }
        txt_form.setText("You can add "+data.getNo_of_forms()+" forms");

        // The position is stored on the button so the shared listener can find which plan was
        // tapped.
        btn_login.setTag(position);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                    // The purchase is refused when the stored plan is "5" and the tapped plan's id
                    // is also 5. Otherwise billing starts with the position and a flag that is
                    // true only for a single-plan list.
                    if (Preferences.getString("PLAN_ID").equalsIgnoreCase("5")&&price.get(((Integer)v.getTag())).getPlan_id()==5){
                        Util.showAlertBox(mContext, "You have already used free services. Please purchase other subscription to continue using our services.",null);
                    }else {
                        ((SubscriptionActivity) mContext).invokeBilling((Integer) v.getTag(),price.size()==1);
                    }
            }
        });
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of subs_item to be a LinearLayout; any other root type throws
        // here.
        container.removeView((LinearLayout) object);
    }
}
