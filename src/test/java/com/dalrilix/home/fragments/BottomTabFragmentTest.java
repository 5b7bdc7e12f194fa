/*
 * Drives a BottomTabFragment inside MainActivity under Robolectric and checks that its bottom
 * navigation bar and its ViewPager stay in step in both directions. The items helper walks the
 * bar's view tree to reach the clickable item views. The shownPage helper asks the pager's adapter
 * for the page at the current index and reads its text. The single test ends by detaching and
 * reattaching the fragment, then checks that the current page sits in the rebuilt pager.
 */
package com.dalrilix.home.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrilix.R;
import com.dalrilix.TestApp;
import com.dalrilix.home.MainActivity;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;
import it.sephiroth.android.library.bottomnavigation.ItemsLayoutContainer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * BottomTabFragment added to the dashboard the way the app adds fragments; nothing in the app adds
 * it yet.
 */
@RunWith(RobolectricTestRunner.class)
public class BottomTabFragmentTest {

    /** The bar's item views: the children of its items container. */
    private static void items(View view, List<View> out) {
        // Stops at the first ItemsLayoutContainer it meets and collects only that container's
        // direct children. Any other ViewGroup is searched depth-first, so the collected items
        // keep their child order, and a non-ViewGroup leaf adds nothing.
        if (view instanceof ItemsLayoutContainer) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.add(((ViewGroup) view).getChildAt(i));
        } else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                items(((ViewGroup) view).getChildAt(i), out);
    }

    private static String shownPage(ViewPager pager) {
        BottomTabFragment.ViewPagerAdapter adapter = (BottomTabFragment.ViewPagerAdapter) pager.getAdapter();
        // Reads the text of the page fragment the adapter returns for the current index; the casts
        // assume each page is a TabFragment whose root view is a TextView.
        return ((TextView) ((TabFragment) adapter.instantiateItem(pager, pager.getCurrentItem())).getView()).getText().toString();
    }

    @Test
    public void tabsAndPagerMoveTogether() throws Exception {
        MainActivity main = TestApp.freePlanUser(TestApp.newEmail(), true, MainActivity.class);
        BottomTabFragment tabs = new BottomTabFragment();
        main.addFragment(tabs, false, android.R.id.content);
        // The wait requires a measured width and not only an existing view, so layout has run
        // before the bar, its items and the pager are read.
        TestApp.idleUntil("the tabs", () -> tabs.getView() != null && tabs.getView().getWidth() > 0);

        assertEquals(main.getString(R.string.bootom_tab), ((TextView) main.findViewById(R.id.text_title)).getText().toString());
        BottomNavigation navigation = tabs.getView().findViewById(R.id.bottom_navigation);
        ViewPager pager = tabs.viewPager;
        assertEquals(4, navigation.getMenuItemCount());
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, navigation.getSelectedIndex());
        assertEquals("Tab1", shownPage(pager));
        // Before any tap, the fourth item carries a badge; the tap on that item below must clear
        // it.
        assertTrue(navigation.getBadgeProvider().hasBadge(R.id.bbn_item4));

        List<View> items = new ArrayList<>();
        items(navigation, items);
        assertEquals(4, items.size());
        // Index 3 is the fourth and last item, so a tap on it must move the pager to page 3 and
        // select index 3 on the bar.
        items.get(3).performClick();
        TestApp.idle();
        assertEquals(3, pager.getCurrentItem());
        assertEquals("Tab4", shownPage(pager));
        assertFalse("the tap clears its badge", navigation.getBadgeProvider().hasBadge(R.id.bbn_item4));
        assertEquals(3, navigation.getSelectedIndex());

        // The reverse direction: moving the pager directly must update the bar's selection without
        // any tap.
        pager.setCurrentItem(1);
        TestApp.idle();
        assertEquals(1, navigation.getSelectedIndex());
        assertEquals("Tab2", shownPage(pager));

        // commitNow runs each transaction at once, so the detach drops the fragment's view and the
        // attach builds a new one, which puts a new object in the viewPager field.
        main.getSupportFragmentManager().beginTransaction().detach(tabs).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(tabs).commitNow();
        TestApp.idleUntil("the tabs again", () -> tabs.viewPager != null && tabs.viewPager.getWidth() > 0);
        ViewPager again = tabs.viewPager;
        Fragment page = (Fragment) again.getAdapter().instantiateItem(again, again.getCurrentItem());
        // The current page's view must have the new pager as its parent, not the pager that
        // existed before the detach.
        assertEquals("the page shows in the new pager", again, page.getView().getParent());
    }
}
