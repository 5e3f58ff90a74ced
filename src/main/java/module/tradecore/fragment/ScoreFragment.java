/*
 * Shows the user's point total and three pages of point history in a ViewPager, with a tab and an
 * underline per page. Each page is a ScorePage, which is both its XListView's adapter and its
 * refresh listener and owns its own ScoreModel. Pages therefore fetch and hold their history apart
 * from one another and from mScoreModel, which only fetches the total. showPage marks the tab and
 * starts the page's header refresh. ScorePage.onRefresh requests the history for its status, and
 * its OnHttpResponse rebinds the rows.
 */
package module.tradecore.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.List;

import module.brarilia.adapter.ScorePageAdapter;
import module.tradecore.activity.ScoreActivity;

import brarilia.model.ScoreModel;
import brarilia.protocol.EcapiScoreGetApi;
import brarilia.protocol.EcapiScoreHistoryListApi;
import brarilia.protocol.SCORE_HISTORY;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * My points: the points held, and their history in three pages (all, income, expenditure); the
 * activity's "type" extra (ScoreActivity.TYPE_*) names the page shown first. A page's list is
 * loaded when the page is selected.
 */
public class ScoreFragment extends Fragment implements View.OnClickListener, HttpApiResponse {

    /** Page i shows the history of status i, which equals ScoreActivity.TYPE_* of that page. */
    private static final int PAGES = 3;

    private ImageView mBack;
    private TextView mTitle;
    private ImageView mScoreIcon;
    private TextView mScoreTotal;
    private ViewPager mViewPager;
    private TextView[] mTabs = new TextView[PAGES];
    private View[] mLines = new View[PAGES];
    private List<View> mViewPagerList = new ArrayList<View>();
    /**
     * mPages.get(i) owns the list inside mViewPagerList.get(i), and both are filled together in
     * onCreateView.
     */
    private List<ScorePage> mPages = new ArrayList<ScorePage>();
    /**
     * Used only for the total; the history lives in each page's own model.
     */
    private ScoreModel mScoreModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_score, container, false);
        mBack = (ImageView) view.findViewById(R.id.user_top_view_back);
        mTitle = (TextView) view.findViewById(R.id.user_top_view_title);
        mScoreIcon = (ImageView) view.findViewById(R.id.score_icon);
        mScoreTotal = (TextView) view.findViewById(R.id.score_total);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager_score);
        mTabs[0] = (TextView) view.findViewById(R.id.oneTab);
        mTabs[1] = (TextView) view.findViewById(R.id.twoTab);
        mTabs[2] = (TextView) view.findViewById(R.id.threeTab);
        mLines[0] = view.findViewById(R.id.oneLine);
        mLines[1] = view.findViewById(R.id.twoLine);
        mLines[2] = view.findViewById(R.id.threeLine);

        mTitle.setText(R.string.my_score);
        mBack.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
        mScoreIcon.setImageBitmap(ThemeCenter.getInstance().getScoreYellowIcon());
        mScoreTotal.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mBack.setOnClickListener(this);
        for (int i = 0; i < PAGES; i++) {
            mTabs[i].setTextSize(ThemeCenter.getInstance().getH3Size());
            mTabs[i].setOnClickListener(this);
            mLines[i].setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
            View page = inflater.inflate(R.layout.score_list_view, null);
            mViewPagerList.add(page);
            // Passing i as the status makes the page order the status order, so tabs and statuses
            // must be reordered together.
            mPages.add(new ScorePage(getActivity(), (XListView) page.findViewById(R.id.score_listview), i));
        }
        mViewPager.setAdapter(new ScorePageAdapter(getActivity(), mViewPagerList));
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mScoreModel = new ScoreModel(getActivity());
        // The total is fetched once per view creation, whichever page shows.
        mScoreModel.getScore(this);

        int page = getActivity().getIntent().getIntExtra(ScoreActivity.TYPE, ScoreActivity.TYPE_ALL);
        // An out-of-range type falls back to the all page: a type of 5 or -1 opens TYPE_ALL.
        if (page < 0 || page >= PAGES) {
            page = ScoreActivity.TYPE_ALL;
        }
        // Selecting the page the pager already shows reports nothing, so that page is bound here.
        if (page == mViewPager.getCurrentItem()) {
            showPage(page);
        } else {
            mViewPager.setCurrentItem(page);
        }
        return view;
    }

    private void showPage(int page) {
        for (int i = 0; i < PAGES; i++) {
            mTabs[i].setTextColor(i == page ? ThemeCenter.getInstance().getPrimaryColor() : ThemeCenter.getInstance().getTextLightColor());
            mLines[i].setVisibility(i == page ? View.VISIBLE : View.INVISIBLE);
        }
        // Called on every selection, including a return to a tab already loaded, so the list
        // refreshes on each visit.
        mPages.get(page).mListView.startHeaderRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                getActivity().finish();
                break;
            // A tab tap only moves the pager, and the refresh follows through onPageSelected.
            // Tapping the current tab does nothing.
            case R.id.oneTab:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.twoTab:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.threeTab:
                mViewPager.setCurrentItem(2);
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Only the total's response is handled here; history responses go to the ScorePage that
        // asked for them.
        if (api.getClass() == EcapiScoreGetApi.class) {
            mScoreTotal.setText(String.valueOf(mScoreModel.score));
        }
    }

    /** One history page: its list, its own model (so pages load independently) and rows. */
    private static class ScorePage extends BaseAdapter implements IXListViewListener, HttpApiResponse {
        private Context mContext;
        private XListView mListView;
        private ScoreModel mModel;
        private int mStatus;

        ScorePage(Context context, XListView listView, int status) {
            mContext = context;
            mListView = listView;
            mStatus = status;
            mModel = new ScoreModel(context);
            // Load-more stays off until a response says more history exists.
            mListView.setPullRefreshEnable(true);
            mListView.setPullLoadEnable(false);
            // status is passed as the listener id, but onRefresh and onLoadMore use mStatus
            // instead.
            mListView.setXListViewListener(this, status);
            mListView.setAdapter(this);
        }

        @Override
        public void onRefresh(int id) {
            // Both refresh and load-more pass mStatus, so each page only ever asks for its own
            // status.
            mModel.getScoreHistory(this, mStatus);
        }

        @Override
        public void onLoadMore(int id) {
            mModel.getMoreScoreHistory(this, mStatus);
        }

        @Override
        public void OnHttpResponse(HttpApi api) {
            if (api.getClass() == EcapiScoreHistoryListApi.class) {
                // Both indicators are stopped whichever request answered, because one handler
                // serves both refresh and load-more.
                mListView.stopRefresh();
                mListView.stopLoadMore();
                // more == 1 turns load-more on, and any other value turns it off, which ends
                // paging at the last page.
                mListView.setPullLoadEnable(mModel.more == 1);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            // Rows are read straight from the model, so the shown list follows it on the next
            // notifyDataSetChanged.
            return mModel.history.size();
        }

        @Override
        public Object getItem(int position) {
            return mModel.history.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Colors are set once per inflated row. Recycled rows keep them, and only the
                // texts are rebound below.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.score_list_item, null);
                ((TextView) convertView.findViewById(R.id.score_item_memo)).setTextColor(ThemeCenter.getInstance().getTextColor());
                ((TextView) convertView.findViewById(R.id.score_item_time)).setTextColor(ThemeCenter.getInstance().getTextGrayColor());
                ((TextView) convertView.findViewById(R.id.score_item_amount)).setTextColor(ThemeCenter.getInstance().getPrimaryColor());
            }
            SCORE_HISTORY row = mModel.history.get(position);
            ((TextView) convertView.findViewById(R.id.score_item_memo)).setText(row.memo);
            ((TextView) convertView.findViewById(R.id.score_item_time)).setText(row.created_at);
            ((TextView) convertView.findViewById(R.id.score_item_amount)).setText(row.amount);
            return convertView;
        }
    }
}
