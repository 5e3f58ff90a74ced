/*
 * Shows a three-tab ticket list backed by one model per tab, kept in mModels at the tab's index.
 * Selecting a tab sets mType, restyles the tabs and starts a header refresh. The XListView then
 * calls onRefresh or onLoadMore, which hand mModels.get(mType) and mType to the subclass. When an
 * answer of mApiClass arrives, OnHttpResponse stops the spinners and sets paging and the empty
 * text from the current tab's model. The adapter always reads mModels.get(mType), so mType must be
 * 0, 1 or 2 before any of these run.
 */
package module.user.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.List;

import brarilia.protocol.PAGED;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * The user's tickets (coupons, cash gifts) in three tabs: available, used and expired; tab i loads
 * status i. The activity's type extra picks the first tab. Each tab has its own model M, so
 * switching tabs while one loads drops nothing. Subclasses name the model, its items T and calls.
 */
public abstract class TicketListFragment<M, T> extends Fragment implements View.OnClickListener, HttpApiResponse,
        IXListViewListener {
    /**
     * The four arrays are parallel: index i is tab i and also the status type passed to the model,
     * so their order must follow the status numbering.
     */
    private static final int[] TAB_IDS = {R.id.user_tab_one, R.id.user_tab_two, R.id.user_tab_three};
    private static final int[] TAB_TEXTS = {R.id.user_tab_one_text, R.id.user_tab_two_text, R.id.user_tab_three_text};
    private static final int[] TAB_LINES = {R.id.user_tab_one_line, R.id.user_tab_two_line, R.id.user_tab_three_line};
    private static final int[] TAB_TITLES = {R.string.state_available, R.string.state_used, R.string.state_expired};

    private final int mTitle;
    private final int mEmptyText;
    private final Class<? extends HttpApi> mApiClass;
    private final String mTypeExtra;
    private final int mDefaultType;

    private View mView;
    private XListView mListView;
    private TextView mEmpty;
    /**
     * Holds exactly three models after onCreateView, one per tab. It is cleared first so that a
     * recreated view does not keep the models of an earlier view.
     */
    private final List<M> mModels = new ArrayList<M>();
    private int mType;
    private BaseAdapter mAdapter;

    /**
     * apiClass is the list call whose answers refresh the list; typeExtra and defaultType pick the
     * first tab.
     */
    protected TicketListFragment(int title, int emptyText, Class<? extends HttpApi> apiClass, String typeExtra,
            int defaultType) {
        mTitle = title;
        mEmptyText = emptyText;
        mApiClass = apiClass;
        mTypeExtra = typeExtra;
        mDefaultType = defaultType;
    }

    protected abstract M newModel();

    protected abstract List<T> items(M model);

    protected abstract PAGED paged(M model);

    /** Loads page 1 of status type into model. */
    protected abstract void refresh(M model, int type);

    /** Appends the next page of status type to model. */
    protected abstract void loadMore(M model, int type);

    /** Fills a ticket_item row, mostly through bindTicket. */
    protected abstract void bindItem(View view, T item);

    /**
     * The currency string is prefixed to value, and endAt is substituted into valid_until as its
     * format argument.
     */
    protected void bindTicket(View view, String value, String name, String endAt) {
        ((TextView) view.findViewById(R.id.ticket_item_value)).setText(getString(R.string.RMB_one) + value);
        ((TextView) view.findViewById(R.id.ticket_item_name)).setText(name);
        ((TextView) view.findViewById(R.id.ticket_item_end)).setText(getString(R.string.valid_until, endAt));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_user_tab_list, container, false);
        ((TextView) mView.findViewById(R.id.user_top_view_title)).setText(mTitle);
        mView.findViewById(R.id.user_top_view_back).setOnClickListener(this);
        // The third tab is forced visible because every ticket list uses all three statuses.
        mView.findViewById(R.id.user_tab_three).setVisibility(View.VISIBLE);
        mModels.clear();
        for (int i = 0; i < TAB_IDS.length; i++) {
            ((TextView) mView.findViewById(TAB_TEXTS[i])).setText(TAB_TITLES[i]);
            mView.findViewById(TAB_IDS[i]).setOnClickListener(this);
            mModels.add(newModel());
        }
        mEmpty = (TextView) mView.findViewById(R.id.user_list_empty);
        mEmpty.setText(mEmptyText);
        mListView = (XListView) mView.findViewById(R.id.user_list);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // Counts only the current tab's items; a tab switch changes mType, and
                // notifyDataSetChanged makes the list reread from the other model.
                return items(mModels.get(mType)).size();
            }

            @Override
            public Object getItem(int position) {
                return items(mModels.get(mType)).get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView;
                if (view == null) {
                    // A row is inflated only when no recycled view is given. bindItem must set
                    // every field, since a recycled row still shows the previous item's text.
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.ticket_item, parent, false);
                }
                bindItem(view, items(mModels.get(mType)).get(position));
                return view;
            }
        };
        mListView.setAdapter(mAdapter);
        // The id 0 is handed back to onRefresh and onLoadMore, which ignore it.
        mListView.setXListViewListener(this, 0);
        // The extra indexes mModels, so it must hold 0, 1 or 2.
        selectTab(getActivity().getIntent().getIntExtra(mTypeExtra, mDefaultType));
        return mView;
    }

    /**
     * Also used for the first tab, so every tab change, the first included, starts a fresh page-1
     * load for that tab.
     */
    private void selectTab(int type) {
        mType = type;
        for (int i = 0; i < TAB_IDS.length; i++) {
            ((TextView) mView.findViewById(TAB_TEXTS[i])).setTextColor(i == type
                    ? ThemeCenter.getInstance().getPrimaryColor() : ThemeCenter.getInstance().getTextColor());
            mView.findViewById(TAB_LINES[i]).setVisibility(i == type ? View.VISIBLE : View.INVISIBLE);
        }
        mAdapter.notifyDataSetChanged();
        // The empty text is hidden while loading, and OnHttpResponse decides again once the answer
        // arrives.
        mEmpty.setVisibility(View.GONE);
        // Starting the header refresh makes the list call onRefresh, which loads page 1 for the
        // new mType.
        mListView.startHeaderRefresh();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.user_top_view_back) {
            getActivity().finish();
        }
        for (int i = 0; i < TAB_IDS.length; i++) {
            // Tapping the tab that is already chosen does nothing, so it does not reload.
            if (id == TAB_IDS[i] && i != mType) {
                selectTab(i);
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        refresh(mModels.get(mType), mType);
    }

    @Override
    public void onLoadMore(int id) {
        loadMore(mModels.get(mType), mType);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // The list always shows the chosen tab's model; another tab's answer only fills its own.
        if (api.getClass() == mApiClass && isAdded()) {
            M model = mModels.get(mType);
            PAGED paged = paged(model);
            mListView.stopRefresh();
            mListView.stopLoadMore();
            // Load-more stays on only while the server reports more == 1. A missing paged block,
            // or more 0, turns pulling for the next page off.
            mListView.setPullLoadEnable(paged != null && paged.more == 1);
            mAdapter.notifyDataSetChanged();
            // Requiring a non-null paged keeps the empty text hidden for a model that has had no
            // answer yet. For example, if another tab's answer lands while the current tab's model
            // still has paged null, the text stays hidden.
            mEmpty.setVisibility(paged != null && items(model).isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
