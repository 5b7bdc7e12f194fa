/*
 * Shows a bottom navigation bar together with a ViewPager of tab pages and keeps the two in step.
 * onViewCreated binds the views and sets the header on the host, which must be a MainActivity or
 * the cast fails. It registers a menu-changed listener before inflating the menu, so once the menu
 * loads the pager gets an adapter with one page per item and a page listener that moves the bar on
 * swipes. Taps on the bar go the other way through onMenuItemSelect. The unbinder kept from
 * binding is released in onDestroyView.
 */
package com.dalrilix.home.fragments;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalrilix.R;
import com.dalrilix.home.MainActivity;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import java.util.ArrayList;

public class BottomTabFragment extends Fragment implements BottomNavigation.OnMenuItemSelectionListener {

    @BindView(R.id.bottom_navigation)
    BottomNavigation bottom_navigation;

    @BindView(R.id.ViewPage)
    public ViewPager viewPager;

    Unbinder unbinder;

    ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private final ArrayList<String> mFragmentTitleList = new ArrayList();
    private ViewPagerAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_tab, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.unbinder = ButterKnife.bind(this, view);
        ((MainActivity) getActivity()).setHeader(getString(R.string.bootom_tab), false, false);
        // A final local copy lets the anonymous listener below capture the pager.
        final ViewPager viewPager = this.viewPager;
        if (viewPager != null) {
            // Registered before inflateMenu further down, so the adapter is built from the item
            // count of the menu that is loaded there.
            this.bottom_navigation.setOnMenuChangedListener(new BottomNavigation.OnMenuChangedListener() {
                @Override
                public void onMenuChanged(final BottomNavigation parent) {
                    // The page count equals the menu item count; a four-item menu gives pages 0 to
                    // 3.
                    viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), parent.getMenuItemCount()));
                    final ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            // The bar is updated only when its index differs from the swiped-to
                            // page, so landing on the already selected tab leaves it alone.
                            if (bottom_navigation.getSelectedIndex() != position) {
                                bottom_navigation.setSelectedIndex(position, false);
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    };
                    viewPager.addOnPageChangeListener(listener);
                }
            });
        }
        if (this.bottom_navigation != null) {
            this.bottom_navigation.setOnMenuItemClickListener(this);
            this.initializeBottomNavigation(savedInstanceState);
            this.bottom_navigation.inflateMenu(R.menu.bottombar_menu_4items_no_background);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls viewPager and bottom_navigation; the unbinder throws if this runs a second time
        // for the same binding.
        unbinder.unbind();
    }

    /**
     * Only on a fresh start, with null saved state, selects index 0 and shows the badge on
     * bbn_item4; when state is being restored neither is done.
     */
    protected void initializeBottomNavigation(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            bottom_navigation.setDefaultSelectedIndex(0);
            bottom_navigation.getBadgeProvider().show(R.id.bbn_item4);
        }
    }

    /**
     * Builds one TabFragment per position with a title argument; the page count is fixed at
     * construction.
     */
    public static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final int mCount;

        public ViewPagerAdapter(FragmentManager fragmentManager, int count) {
            super(fragmentManager);

            mCount = count;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when it holds no fragment for that position,
            // so a new instance here is expected.
            Fragment fragment = new TabFragment();
            Bundle bundle = new Bundle();
            // Titles are one-based: position 0 gives "Tab1" and position 3 gives "Tab4".
            bundle.putString("title", "Tab" + (position + 1));
            fragment.setArguments(bundle);

            return fragment;
        }

        @Override
        public int getCount() {
            return this.mCount;
        }
    }

    @Override
    public void onMenuItemSelect(@IdRes int itemId, int position, boolean fromUser) {

        // Only user selections clear the item's badge and move the pager; calls with fromUser
        // false change neither.
        if (fromUser) {
            bottom_navigation.getBadgeProvider().remove(itemId);
            if (viewPager != null) {
                viewPager.setCurrentItem(position);
            }
        }
    }

    /**
     * Reselecting the current item does nothing.
     */
    @Override
    public void onMenuItemReselect(@IdRes int itemId, int position, boolean fromUser) {

    }

}
