/*
 * Runs one balance-history list over a single BalanceHistoryListModel created in onFinishInflate.
 * bindDate stores the kind and starts a header refresh. XListView then calls onRefresh, which asks
 * the model for page 1 of mType, or onLoadMore for the next page. OnHttpResponse stops both
 * spinners, redraws the rows from the model's history, allows load-more only while the answer's
 * paged.more is 1, and shows the empty text when there are no entries. bindDate must come after
 * inflation, since the list and the model exist only from onFinishInflate on.
 */
package module.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;


import brarilia.model.BalanceHistoryListModel;
import brarilia.protocol.EcapiBalanceHistoryListApi;
import brarilia.protocol.SCORE_HISTORY;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * One page of BalanceActivity: the balance history of one kind (1 income, 2 expenditure), newest
 * first, with pull-to-refresh and load-more. Root of balance_list_xml.
 */
public class BalanceListView extends LinearLayout implements IXListViewListener, HttpApiResponse {

    /**
     * Used to build the model and to inflate rows in the adapter.
     */
    private Context mContext;
    private XListView mListView;
    private TextView mEmpty;
    private BalanceHistoryListModel mBalanceHistoryListModel;
    private HistoryAdapter mAdapter;
    /**
     * Read by onRefresh and onLoadMore and set only by bindDate, so it stays 0 until bindDate is
     * called.
     */
    private int mType;

    public BalanceListView(Context context) {
        super(context);
        mContext = context;
    }

    public BalanceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public BalanceListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // One model serves both refresh and load-more, and its history list is what the adapter
        // reads.
        mBalanceHistoryListModel = new BalanceHistoryListModel(mContext);
        mListView = (XListView) findViewById(R.id.balance_listview);
        mEmpty = (TextView) findViewById(R.id.balance_empty);
        mEmpty.setTextSize(ThemeCenter.getInstance().getH3Size());
        mEmpty.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mListView.setXListViewListener(this, 0);
        mListView.setPullRefreshEnable(true);
        // Load-more starts off and is turned on only by an answer that reports more pages.
        mListView.setPullLoadEnable(false);
        mAdapter = new HistoryAdapter();
        mListView.setAdapter(mAdapter);
    }

    /**
     * Shows the entries of type (1 income, 2 expenditure), loading them again.
     */
    public void bindDate(int type) {
        mType = type;
        mListView.startHeaderRefresh();
    }

    @Override
    public void onRefresh(int id) {
        mBalanceHistoryListModel.getBalanceList(this, mType);
    }

    @Override
    public void onLoadMore(int id) {
        mBalanceHistoryListModel.getMoreBalanceList(this, mType);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Only history-list answers update this view; answers of any other class are ignored.
        if (api.getClass() == EcapiBalanceHistoryListApi.class) {
            mListView.stopRefresh();
            mListView.stopLoadMore();
            mAdapter.notifyDataSetChanged();
            EcapiBalanceHistoryListApi historyApi = (EcapiBalanceHistoryListApi) api;
            // Paging is read from the answer itself rather than from the model. For example,
            // paged.more 1 allows pulling for the next page, while 0 or a missing paged block
            // stops it.
            mListView.setPullLoadEnable(historyApi.response.paged != null && historyApi.response.paged.more == 1);
            // The empty text follows the model's history after the answer: zero entries show it,
            // any entry hides it.
            mEmpty.setVisibility(mBalanceHistoryListModel.history.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** Rows of the model's history: memo and time on the left, the signed amount on the right. */
    private class HistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mBalanceHistoryListModel.history.size();
        }

        @Override
        public Object getItem(int position) {
            return mBalanceHistoryListModel.history.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated without a parent, so the inflater applies no layout params from the
                // row's root.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.balance_list_item, null);
                TextView memo = (TextView) convertView.findViewById(R.id.balance_item_memo);
                TextView time = (TextView) convertView.findViewById(R.id.balance_item_time);
                TextView amount = (TextView) convertView.findViewById(R.id.balance_item_amount);
                // Text sizes and colours come from ThemeCenter and are set only when a row is new,
                // because recycled rows keep them.
                memo.setTextSize(ThemeCenter.getInstance().getH3Size());
                memo.setTextColor(ThemeCenter.getInstance().getTextColor());
                time.setTextSize(ThemeCenter.getInstance().getH5Size());
                time.setTextColor(ThemeCenter.getInstance().getTextLightColor());
                amount.setTextSize(ThemeCenter.getInstance().getH3Size());
                amount.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
            }
            // Texts are set for every row, recycled ones included. The amount is shown as the
            // string the server sent.
            SCORE_HISTORY history = mBalanceHistoryListModel.history.get(position);
            ((TextView) convertView.findViewById(R.id.balance_item_memo)).setText(history.memo);
            ((TextView) convertView.findViewById(R.id.balance_item_time)).setText(history.created_at);
            ((TextView) convertView.findViewById(R.id.balance_item_amount)).setText(history.amount);
            return convertView;
        }
    }
}
