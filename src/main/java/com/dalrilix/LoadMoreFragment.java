/*
 * Abstract list fragment that inflates the subclass layout, binds its list, refresh and loading
 * views, and pages through data as the user scrolls down. The scroll listener decides when to call
 * LoadMoreList. It uses the page, isLoading and isNoData fields, which are public so subclass code
 * can update them.
 */
package com.dalrilix;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

public abstract class LoadMoreFragment extends Fragment {

    private LinearLayoutManager ll;

    @BindView(R.id.recycler_vw_events)
    public RecyclerView recyclerView;

    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.load_more)
    public RelativeLayout loadMore;

    public int page = 1;
    public boolean isNoData = false;
    public boolean isLoading = false;

    /**
     * Triggers a load when the last item becomes visible. With 5 visible rows, first visible
     * position 15 and 20 items, 5 + 15 >= 20, so page goes from 1 to 2. No further page is
     * requested while isLoading or isNoData is true, and nothing here sets either back to false.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Pull-to-refresh is enabled only while the first item is fully visible; only
            // downward scrolls load more.
            boolean isAtTop = ll.findFirstCompletelyVisibleItemPosition() == 0;
            swipeRefreshLayout.setEnabled(isAtTop);
            if (dy > 0) //check for scroll down
            {
                int visibleItemCount = ll.getChildCount();
                int totalItemCount = ll.getItemCount();
                int pastVisiblesItems = ll.findFirstVisibleItemPosition();

                if (!isLoading && !isNoData) {
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        loadMore.setVisibility(View.VISIBLE);
                        page++;
                        LoadMoreList();
                        isLoading = true;
                    }
                }
            }
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResource(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before the layout manager setup below, which uses recyclerView.
        ButterKnife.bind(this, view);

        // page restarts at 1 each time the view is recreated. ll must exist before the listener is
        // attached, since onScrolled dereferences it.
        page = 1;
        ll = new LinearLayoutManager(getActivity());
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(ll);
        recyclerView.addOnScrollListener(scrollListener);
    }

    protected abstract void LoadMoreList();

    protected abstract int getLayoutResource();

}
