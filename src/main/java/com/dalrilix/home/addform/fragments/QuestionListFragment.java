/*
 * Shows one form's questions in a paged list fetched through a presenter, and lets the user select
 * questions and delete them. The form id comes from the arguments. The first page is requested
 * once the activity is created, later pages through `LoadMoreList` while `page` does not pass
 * `lastPage`, and pull-to-refresh sets `page` back to 1. Each page arrives in `showQueData`, which
 * replaces the list on page 1 and appends on later pages. A long press starts selection; `addForm`
 * asks for confirmation and sends the selected ids for deletion, and `updateStatus(boolean)` then
 * drops those rows locally. `setPresenter` has to run before activity creation, and the host
 * activity is cast to `BaseActivity` and `QuestionActivity`.
 */
package com.dalrilix.home.addform.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalrilix.BaseActivity;
import com.dalrilix.LoadMoreFragment;
import com.dalrilix.R;
import com.dalrilix.adapter.QustionAdapter;
import com.dalrilix.data.FormData;
import com.dalrilix.data.PatientRecordData;
import com.dalrilix.data.QustionData;
import com.dalrilix.home.TabContract;
import com.dalrilix.home.addform.QuestionActivity;
import com.dalrilix.network.BaseResponse;
import com.dalrilix.utils.CollectionUtils;
import com.dalrilix.utils.Util;

import java.util.ArrayList;
import java.util.Iterator;

public class QuestionListFragment extends LoadMoreFragment implements TabContract.View, View.OnClickListener, QustionAdapter.ItemClickListener,SwipeRefreshLayout.OnRefreshListener {

    /**
     * Stays 1 here, so the first fetch and every refresh request page 1.
     */
    private int pageNo = 1;
    /**
     * Page size, passed to the presenter as a string.
     */
    private String limit = "10";
    private TabContract.Presenter presenter;
    private boolean isInDeleteMode;
    private QustionAdapter adapter;
    /**
     * The adapter is built over this same list object, so clearing or adding here followed by a
     * notify updates the rows.
     */
    private ArrayList<QustionData> eventListResponses = new ArrayList<>();
    private int positon;
    private  String  form_id;
  /**
   * The selected questions; delete mode is on exactly while this list has entries after each
   * toggle.
   */
  private ArrayList<QustionData> selectedMessageThreadList = new ArrayList<>();
    @BindView(R.id.recycler_vw_events)
    RecyclerView recyclerView;
    @BindView(R.id.txt_msg)
    TextView txt_msg;
    Unbinder unbinder;
    private String  tab;
    private int lastPage;

    public boolean isInDeleteMode() {
        return isInDeleteMode;}



    public QuestionListFragment() { }


    public static QuestionListFragment newInstance() {
        return new QuestionListFragment();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
         // Arguments must be set and carry "formId", otherwise this line throws.
         form_id = getArguments().getString("formId");
        // Binding has to happen before `recyclerView` and `txt_msg` are used below.
        unbinder = ButterKnife.bind(this, view);
        adapter = new QustionAdapter(getContext(), this, parentLongClickListener, eventListResponses);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        ((BaseActivity) getActivity()).setHeader("Question List", true, true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When offline, only a toast is shown and no first page is requested.
        if (!Util.isOnline(getContext())) {
            Toast.makeText(getContext(), getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
        } else {
            // The fetch runs on a separate thread, and its result comes back through
            // `showQueData`.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    presenter.fetchQueList(form_id,limit,pageNo,getContext(),true);
                }
            }).start();
        }

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_que_list;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void LoadMoreList() {
        // lastPage stays 0 until setLastPageNo runs, so nothing loads beyond the first page before
        // the server reports a page count. Past the last page nothing loads, so the spinner the
        // scroll listener just showed is hidden again.
        if(page<= lastPage) {
            presenter.fetchQueList(form_id, limit, page, getContext(), true);
        } else {
            loadMore.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPresenter(TabContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRefresh() {
        // Resetting `page` makes `showQueData` clear the old rows instead of appending to them.
        page=1;
        if (!Util.isOnline(getActivity())) {
            Toast.makeText(getContext(), getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
        } else {
            // The spinner is turned off again in `showQueData` or `setRefreshCancel`.
            swipeRefreshLayout.setRefreshing(true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    presenter.fetchQueList(form_id, limit, pageNo, getActivity(), false);
                }
            }).start();
        }
    }

    @Override
    public void nevigateToHeme(BaseResponse baseResponse) {

    }

    @Override
    public void nevigateToHeme() {
        eventListResponses.remove(positon);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showFormData(ArrayList<FormData> eventListResponses) {

    }

    @Override
    public void showQueData(ArrayList<QustionData> eventListResponses) {
        // Hides the load-more spinner and clears `isLoading`, which lets the next scroll to the
        // bottom trigger another page. For example, page 1 with 10 items followed by page 2 with
        // 10 items leaves 20 rows, whereas a refresh returning 10 leaves 10.
        loadMore.setVisibility(View.GONE);
        this.isLoading = false;
        swipeRefreshLayout.setRefreshing(false);
        if (page == 1) {
            this.eventListResponses.clear();
        }
        // A null result adds nothing, so a later page keeps the rows already shown.
        if (eventListResponses != null) {
            this.eventListResponses.addAll(eventListResponses);
        }
        // When empty, the message is shown and the emptied list is drawn.
        if (this.eventListResponses.size() == 0) {
            txt_msg.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();

        } else {
            txt_msg.setVisibility(View.GONE);
            // Hands the adapter the same list it already holds, then redraws.
            adapter.setDatas(this.eventListResponses);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showPatientRecordData(ArrayList<PatientRecordData> qustionData) {

    }

    @Override
    public void setRefreshCancel() {
        swipeRefreshLayout.setRefreshing(false);
    }

    // Long press toggles selection; delete mode stays on while anything is selected
    View.OnLongClickListener parentLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // The row view's tag must be an Integer holding its position in `eventListResponses`.
            QustionData question = eventListResponses.get((Integer) v.getTag());
            if (question.isSelected()) {
                question.setSelected(false);
                selectedMessageThreadList.remove(question);
            } else {
                question.setSelected(true);
                selectedMessageThreadList.add(question);
            }
            // Selecting the first question turns delete mode on and deselecting the last turns it
            // off. The activity's icon follows that state.
            isInDeleteMode = selectedMessageThreadList.size() > 0;
            if (isInDeleteMode){
                ((QuestionActivity)getActivity()).changeImg(true);
            }else {
               ((QuestionActivity)getActivity()).changeImg(false);
            }
            adapter.notifyDataSetChanged();
            return true;
        }
    };

    @Override
    public void addForm(FormData formData) {
        // Outside delete mode this call does nothing.
        if (isInDeleteMode) {
            Util.showAlertBoxWithYesNo(getContext(), "Are you sure want to delete the questions?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                   String  ids;
                    // Square brackets are removed from the joined ids before sending, so "[3, 7]"
                    // becomes "3, 7".
                    ids = CollectionUtils.Companion.getFormIds(QuestionListFragment.this.selectedMessageThreadList).replaceAll("\\[", "").replaceAll("\\]","");
                    presenter.callDeleteForm(ids, true, getContext());

                }
            }, null);
        }
    }

    @Override
    public void setLastPageNo(int lastPageNo) {
        lastPage = lastPageNo;
    }

    @Override
    public void updateStatus(int status) {

    }
    @Override
    public void updateStatus(boolean b) {
        // An explicit iterator allows rows to be removed while traversing the list without a
        // concurrent modification error.
        Iterator<QustionData> iter = eventListResponses.iterator();
        while (iter.hasNext()) {
            QustionData formData = iter.next();
            // Each question id must parse as an integer; a row is dropped when `removeSel` returns
            // true for its id.
            if(CollectionUtils.Companion.removeSel(selectedMessageThreadList, Integer.parseInt(formData.getId()))){
                iter.remove();
            }
        }
        // Once the rows are removed, the selection is emptied and delete mode ends, so the next
        // long press starts a new selection.
        selectedMessageThreadList.clear();
        isInDeleteMode = false;
        txt_msg.setVisibility(eventListResponses.size() == 0 ? View.VISIBLE : View.GONE);
        ((QuestionActivity)getActivity()).changeImg(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        QustionData question = eventListResponses.get(position);
        // Taps change the selection only while delete mode is on; otherwise a tap does nothing.
        if (isInDeleteMode){
            if(question.isSelected()){
                question.setSelected(false);
                selectedMessageThreadList.remove(question);
            }else {
                question.setSelected(true);
                selectedMessageThreadList.add(question);
            }
            // Deselecting the last selected question by tap also leaves delete mode.
            isInDeleteMode = selectedMessageThreadList.size() > 0;
            if (isInDeleteMode){
                ((QuestionActivity)getActivity()).changeImg(true);
            }else {
               ((QuestionActivity)getActivity()).changeImg(false);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
