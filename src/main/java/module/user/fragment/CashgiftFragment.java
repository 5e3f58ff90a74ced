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

import module.user.activity.CashgiftActivity;

import brarilia.model.CashgiftListModel;
import brarilia.protocol.EcapiCashgiftListApi;
import brarilia.protocol.CASHGIFT;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * The user's cash gifts in three tabs: available, used and expired (CashgiftActivity.TYPE_*). The activity's
 * CashgiftActivity.TYPE extra picks the first tab. Each tab has its own model, so switching tabs
 * while one loads drops nothing.
 */
public class CashgiftFragment extends Fragment implements View.OnClickListener, HttpApiResponse,
        IXListViewListener {
    private static final int[] TAB_IDS = {R.id.user_tab_one, R.id.user_tab_two, R.id.user_tab_three};
    private static final int[] TAB_TEXTS = {R.id.user_tab_one_text, R.id.user_tab_two_text, R.id.user_tab_three_text};
    private static final int[] TAB_LINES = {R.id.user_tab_one_line, R.id.user_tab_two_line, R.id.user_tab_three_line};
    private static final int[] TAB_TITLES = {R.string.state_available, R.string.state_used, R.string.state_expired};

    private View mView;
    private XListView mListView;
    private TextView mEmpty;
    private final CashgiftListModel[] mModels = new CashgiftListModel[3];
    private int mType;
    private BaseAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_user_tab_list, container, false);
        ((TextView) mView.findViewById(R.id.user_top_view_title)).setText(R.string.my_cashgift);
        mView.findViewById(R.id.user_top_view_back).setOnClickListener(this);
        mView.findViewById(R.id.user_tab_three).setVisibility(View.VISIBLE);
        for (int i = 0; i < TAB_IDS.length; i++) {
            ((TextView) mView.findViewById(TAB_TEXTS[i])).setText(TAB_TITLES[i]);
            mView.findViewById(TAB_IDS[i]).setOnClickListener(this);
            mModels[i] = new CashgiftListModel(getActivity());
        }
        mEmpty = (TextView) mView.findViewById(R.id.user_list_empty);
        mEmpty.setText(R.string.cashgift_empty);
        mListView = (XListView) mView.findViewById(R.id.user_list);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mModels[mType].cashgifts.size();
            }

            @Override
            public Object getItem(int position) {
                return mModels[mType].cashgifts.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView;
                if (view == null) {
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.ticket_item, parent, false);
                }
                CASHGIFT item = mModels[mType].cashgifts.get(position);
                ((TextView) view.findViewById(R.id.ticket_item_value)).setText(getString(R.string.RMB_one) + item.value);
                ((TextView) view.findViewById(R.id.ticket_item_name)).setText(item.name);
                ((TextView) view.findViewById(R.id.ticket_item_end)).setText(getString(R.string.valid_until, item.end_at));
                return view;
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setXListViewListener(this, 0);
        selectTab(getActivity().getIntent().getIntExtra(CashgiftActivity.TYPE, CashgiftActivity.TYPE_AVAIABLE));
        return mView;
    }

    private void selectTab(int type) {
        mType = type;
        for (int i = 0; i < TAB_IDS.length; i++) {
            ((TextView) mView.findViewById(TAB_TEXTS[i])).setTextColor(i == type
                    ? ThemeCenter.getInstance().getPrimaryColor() : ThemeCenter.getInstance().getTextColor());
            mView.findViewById(TAB_LINES[i]).setVisibility(i == type ? View.VISIBLE : View.INVISIBLE);
        }
        mAdapter.notifyDataSetChanged();
        mEmpty.setVisibility(View.GONE);
        mListView.startHeaderRefresh();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.user_top_view_back) {
            getActivity().finish();
        }
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (id == TAB_IDS[i] && i != mType) {
                selectTab(i);
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        mModels[mType].getCashgifts(this, mType);
    }

    @Override
    public void onLoadMore(int id) {
        mModels[mType].getMoreCashgifts(this, mType);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // The list always shows the chosen tab's model; another tab's answer only fills its own.
        if (api.getClass() == EcapiCashgiftListApi.class && isAdded()) {
            CashgiftListModel model = mModels[mType];
            mListView.stopRefresh();
            mListView.stopLoadMore();
            mListView.setPullLoadEnable(model.paged != null && model.paged.more == 1);
            mAdapter.notifyDataSetChanged();
            mEmpty.setVisibility(model.paged != null && model.cashgifts.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
