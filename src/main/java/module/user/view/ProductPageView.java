/*
 * Shows a supplier's own products, filtered by a sale status, in a pull-to-refresh list with a
 * no-network panel and an empty-list header. Inflation runs initView, which builds the models and
 * wires the views, then starts a refresh if the network is up. The refresh and load-more callbacks
 * read the logged-in user's supplier_id from the session JSON and ask the list model for
 * date-descending pages. OnHttpResponse feeds the model's products into the adapter. A status
 * change made through updateSaleStatus ends in a toast and a fresh header refresh.
 */
package module.user.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.tradecore.adapter.SupplierGoodsListAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.SESSION;
import brarilia.model.ProductInfoModel;
import brarilia.model.ProductListModel;
import brarilia.protocol.ENUM_SORT_KEY;
import brarilia.protocol.ENUM_SORT_VALUE;
import brarilia.protocol.EcapiProductListApi;
import brarilia.protocol.EcapiProductSetStatusApi;
import brarilia.protocol.USER;

import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class ProductPageView extends LinearLayout implements View.OnClickListener,
        HttpApiResponse, IXListViewListener {

    private XListView mListView;
    private View mNonetLayout;
    private TextView mReload;
    private ProductListModel mProductListModel;
    private ProductInfoModel mProductInfoModel;
    private SupplierGoodsListAdapter mAdapter;
    private MyProgressDialog mProDialog;
    private View mNoProductLayout;
    private View mHeaderView;
    private TextView mEmptyTips;
    private ImageView mEmptyImg;
    /**
     * Passed as the last filter argument of every list request; bindData changes it before it
     * forces a refresh.
     */
    private int saleStatus = 0;
    /**
     * Set only in the three-argument constructor; the other two constructors chain to it, so it is
     * always set.
     */
    private Context mContext;

    public ProductPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public ProductPageView(Context context) {
        this(context, null);
    }

    public ProductPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * Stores the status and then starts a header refresh, which reaches onRefresh and requests the
     * first page with the new status. It uses mListView, so it only works after inflation.
     */
    public void bindData(int state) {
        this.saleStatus = state;
        mListView.startHeaderRefresh();
    }

    /**
     * The model gets this view as its callback, so the result arrives in OnHttpResponse as
     * EcapiProductSetStatusApi, which shows a toast and reloads the list.
     */
    public void updateSaleStatus(String product_id, int status) {
        mProductInfoModel.setSaleStatus(this, product_id, status,
                mProDialog.mDialog);
    }

    private void initView() {
        mProductListModel = new ProductListModel(mContext);
        mProductInfoModel = new ProductInfoModel(mContext);
        mProDialog = new MyProgressDialog(mContext);
        if (mListView == null)
            mListView = (XListView) findViewById(R.id.viewpager_product);
        mNonetLayout = findViewById(R.id.no_network);
        mReload = (TextView) findViewById(R.id.not_network_reload);
        // The empty-state layout is inflated on its own and added as a list header below, so the
        // empty message shows inside the list and pull-to-refresh stays usable.
        mHeaderView = View.inflate(mContext, R.layout.no_goods_layout, null);
        mNoProductLayout = mHeaderView.findViewById(R.id.no_goods);
        mEmptyTips = (TextView) mHeaderView.findViewById(R.id.no_goods_tips);
        mEmptyImg = (ImageView) mHeaderView.findViewById(R.id.no_goods_img);

        final int roundRadius = 8; // 8px not dp
        final int fillColor = ThemeCenter.getInstance().getPrimaryColor();// 内部填充颜
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        mReload.setBackground(gd);

        mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getGoodsEmptyIcon());
        mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
        mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());
        mReload.setOnClickListener(this);
        mListView.addHeaderView(mHeaderView);
        // Registers this view for both refresh and load-more under id 0; neither callback reads
        // the id.
        mListView.setXListViewListener(this,0);
        mListView.setPullRefreshEnable(true);
        // The list starts with no adapter; the first list response creates it.
        mListView.setAdapter(null);

        // The network check at inflation decides between showing the list with a refresh and
        // showing the no-network panel.
        if (NetUtil.checkNet(mContext)) {
            mNoProductLayout.setVisibility(View.GONE);
            mNonetLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mListView.startHeaderRefresh();
        } else {
            mNonetLayout.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reload repeats the network check; the list is shown and refreshed only when the
            // check passes, otherwise the panel stays.
            case R.id.not_network_reload:
                if (NetUtil.checkNet(mContext)) {
                    mNonetLayout.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mListView.startHeaderRefresh();
                } else {
                    mNonetLayout.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Exact class comparison, so only this API class matches, not a subclass.
        if (api.getClass().equals(EcapiProductListApi.class)) {
            mListView.stopLoadMore();
            mListView.stopRefresh();
            // The first response creates the adapter over the model's list. Later responses swap
            // the list reference and notify, so the scroll position is kept.
            if (mAdapter == null) {
                mAdapter = new SupplierGoodsListAdapter(mContext,
                        mProductListModel.products);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.list = mProductListModel.products;
                mAdapter.notifyDataSetChanged();
            }

            // With no products, the load-more footer is hidden and the empty header is shown.
            if (mProductListModel.products.size() == 0) {
                mListView.loadMoreHide();
                mNoProductLayout.setVisibility(View.VISIBLE);
            } else {
                mNoProductLayout.setVisibility(View.GONE);
                EcapiProductListApi ecapiProductListApi = (EcapiProductListApi) api;
                // paged.more equal to 1 enables pull-to-load for the next page; any other value
                // disables it.
                if (ecapiProductListApi.response.paged.more == 1) {
                    mListView.setPullLoadEnable(true);
                } else {
                    mListView.setPullLoadEnable(false);
                }
            }
        } else if (api.getClass().equals(EcapiProductSetStatusApi.class)) {
            ToastUtil.toastShow(mContext, R.string.modify_success);
            mListView.startHeaderRefresh();
        }
    }

    @Override
    public void onRefresh(int id) {
        // When logged out, no request is sent and the refresh indicator is stopped at once.
        if (SESSION.getInstance().getIsLogin()) {
            USER mUser = new USER();
            try {
                // If the stored user JSON fails to parse, the error is printed and mUser keeps its
                // default fields, and the request still goes out with that supplier_id.
                mUser.fromJson(new JSONObject(SESSION.getInstance().getUserInfo()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Refresh asks for the first page and load-more (getSortProductsNext) for the next
            // one. Both use the same date-descending sort and filters, so the pages line up.
            mProductListModel.getSortProducts(this, ENUM_SORT_KEY.DATE.value(),
                    ENUM_SORT_VALUE.DESC.value(), null, mUser.supplier_id,
                    null, null, saleStatus);
        } else {
            mListView.stopRefresh();
        }
    }

    @Override
    public void onLoadMore(int id) {
        if (SESSION.getInstance().getIsLogin()) {
            USER mUser = new USER();
            try {
                mUser.fromJson(new JSONObject(SESSION.getInstance().getUserInfo()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mProductListModel.getSortProductsNext(this, ENUM_SORT_KEY.DATE.value(),
                    ENUM_SORT_VALUE.DESC.value(), null, mUser.supplier_id,
                    null, null, saleStatus);
        } else {
            // When logged out no request is sent, so the footer indicator is stopped here to keep
            // it from spinning.
            mListView.stopLoadMore();
        }
    }

}
