/*
 * Lists help articles with pull-to-refresh and load-more, backed by ArticleListModel. The adapter
 * wraps the model's articles list by reference, so each response only has to notify it. onRefresh
 * and onLoadMore both pass mArticleId, which is null for the top level. OnHttpResponse ends both
 * loading states, enables load-more only while paged.more equals 1, and shows the empty label when
 * the list is empty. The first load starts from startHeaderRefresh in onCreate.
 */
package module.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zhuowei.jlbd.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.home.adapter.ArticleAdapter;

import brarilia.model.ArticleListModel;
import brarilia.protocol.EcapiArticleListApi;

import uikit.component.BaseActivity;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * Help articles: the top-level list, or with "article_id" and "title" the sub-list of one
 * article. A row opens its own sub-list or its link (ArticleAdapter).
 */
public class ArticleActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse,
        IXListViewListener {
    private XListView mListView;
    private TextView mEmpty;
    private ArticleAdapter mAdapter;
    private ArticleListModel mArticleListModel;
    private String mArticleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_simple_list);
        // Null when the intent has no id; that null then asks the model for the top-level list.
        mArticleId = getIntent().getStringExtra("article_id");
        String title = getIntent().getStringExtra("title");
        TextView titleView = (TextView) findViewById(R.id.user_top_view_title);
        if (title != null) {
            titleView.setText(title);
        } else {
            titleView.setText(R.string.article_title);
        }
        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        mEmpty = (TextView) findViewById(R.id.user_list_empty);
        mListView = (XListView) findViewById(R.id.user_list);
        mArticleListModel = new ArticleListModel(this);
        mAdapter = new ArticleAdapter(this, mArticleListModel.articles);
        mListView.setAdapter(mAdapter);
        // 0 is the id handed back to onRefresh and onLoadMore; both ignore it because the screen
        // has one list.
        mListView.setXListViewListener(this, 0);
        // Starts the refresh that calls onRefresh, which sends the first request.
        mListView.startHeaderRefresh();
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onRefresh(int id) {
        mArticleListModel.getArticles(this, mArticleId);
    }

    @Override
    public void onLoadMore(int id) {
        mArticleListModel.getMoreArticles(this, mArticleId);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // An exact class comparison, so responses from any other API class are ignored.
        if (api.getClass() == EcapiArticleListApi.class) {
            mListView.stopRefresh();
            // Both are stopped because the response does not say whether it answered a refresh or
            // a load-more.
            mListView.stopLoadMore();
            // Missing paging info disables load-more, as does any more value other than 1.
            mListView.setPullLoadEnable(mArticleListModel.paged != null && mArticleListModel.paged.more == 1);
            mAdapter.notifyDataSetChanged();
            mEmpty.setVisibility(mArticleListModel.articles.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
