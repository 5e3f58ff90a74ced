/*
 * Shows one page of orders in a pull-to-refresh list, and switches between that list, an
 * empty-state header inside it and a no-network panel. bindData stores the sort type, tab type and
 * supplier flag, then starts a header refresh if the network is up. onRefresh and onLoadMore ask
 * OrderListModel for the first or next page, using the supplier or the ordinary request depending
 * on isSupplier. Every reply comes back through OnHttpResponse, which hands the model's orders
 * list to one lazily created adapter and sets whether more pages can load.
 */
package module.tradecore.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.home.activity.MainActivity;
import module.brarilia.adapter.OrdersListAdapter;

import brarilia.model.OrderListModel;
import brarilia.model.OrderSetStatusModel;
import brarilia.protocol.EcapiOrderListApi;
import brarilia.protocol.EcapiOrderSetStatusApi;
import brarilia.protocol.EcapiSupplierOrderListApi;

import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * The view is its own list listener, HTTP response handler and click handler, so each request
 * passes this view as the callback target.
 */
public class OrderListView extends LinearLayout implements IXListViewListener, HttpApiResponse, View.OnClickListener {

    private XListView mListView;
    private View mWorkOrderLayout;
    /**
     * mHeaderView is inflated in code and added as a list header, so mNoOrderLayout inside it
     * shows the empty message within the list instead of replacing the list.
     */
    private View mHeaderView, mNonetLayout, mNoOrderLayout;
    private TextView mReload;
    private TextView mEmptyTips, mGoshopping;
    private ImageView mEmptyImg;
    private OrderListModel mOrderListModel;
    private OrderSetStatusModel mOrderSetStatusModel;
    private Context mContext;
    private MyProgressDialog mProDialog;

    /**
     * Passed unchanged to every page request; bindData overwrites this default of 1.
     */
    private int mSortType = 1;    // 用于区分全部和待处理
    /**
     * Read only when the adapter is first created, so a later bindData with another tab type does
     * not reach an adapter that already exists.
     */
    private int tabType = 0;
    private OrdersListAdapter mOrdersListAdapter = null;

    // 由于供应商订单列表接口跟获取订单列表接口是两个不一样的接口，两个接口返回的订单类型对象是相同的
    // 所以这里以这个作为判断属于哪个接口。true为供应商的
    private boolean isSupplier;

    public OrderListView(Context context) {
        super(context);
        this.mContext = context;
    }

    public OrderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public OrderListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views exist only after inflation, so init runs here; no constructor calls it.
        init();
    }

    private void init() {
        mOrderListModel = new OrderListModel(mContext);
        mOrderSetStatusModel = new OrderSetStatusModel(mContext);

        mWorkOrderLayout = findViewById(R.id.workorder_layout);
        mNonetLayout = findViewById(R.id.no_network);
        mReload = (TextView) findViewById(R.id.not_network_reload);
        mListView = (XListView) findViewById(R.id.listView_orders);
        mHeaderView = View.inflate(mContext, R.layout.no_orders_layout, null);
        mNoOrderLayout = mHeaderView.findViewById(R.id.no_orders);
        mGoshopping = (TextView) mHeaderView.findViewById(R.id.go_shopping);
        mEmptyTips = (TextView) mHeaderView.findViewById(R.id.no_orders_tips);
        mEmptyImg = (ImageView) mHeaderView.findViewById(R.id.no_orders_img);
        // The reload button gets a rounded background in the theme's primary colour;
        // setCornerRadius takes the radius in pixels.
        int roundRadius = 8; // 圆角半径
        int fillColor = ThemeCenter.getInstance().getPrimaryColor();//内部填充颜色
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        mReload.setBackground(gd);
        mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getOrderEmptyIcon());
        mGoshopping.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mGoshopping.setTextSize(ThemeCenter.getInstance().getH2Size());
        mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
        mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());
        mNoOrderLayout.setVisibility(View.GONE);
        mListView.addHeaderView(mHeaderView);
        // Registers this view for onRefresh and onLoadMore; the 0 is an id argument, and both
        // callbacks ignore their id.
        mListView.setXListViewListener(this, 0);
        mGoshopping.setOnClickListener(this);
        mListView.setPullRefreshEnable(true);
        mReload.setOnClickListener(this);
        // Until the first reply arrives, the list holds only the header added above and has no
        // adapter.
        mListView.setAdapter(null);
        mProDialog = new MyProgressDialog(mContext);
        mGoshopping.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
    }

    /**
     * Needs the views found in init, so it must be called after inflation. With no connection it
     * only shows the no-network panel, and nothing is loaded until reload is tapped and the check
     * passes.
     */
    public void bindData(int orderType, int tabType, boolean isSupplier) {
        this.mSortType = orderType;
        this.tabType = tabType;
        this.isSupplier = isSupplier;
        if (NetUtil.checkNet(mContext)) {
            mWorkOrderLayout.setVisibility(View.VISIBLE);
            mNonetLayout.setVisibility(View.GONE);
            // Starts the refresh in code; the page request itself is sent only from onRefresh, the
            // registered refresh callback.
            mListView.startHeaderRefresh();
        } else {
            mWorkOrderLayout.setVisibility(View.GONE);
            mNonetLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Replies are matched by exact runtime class, so a subclass of one of these request types
        // would match no branch and be ignored.
        if (api.getClass() == EcapiOrderListApi.class) {
            // Both spinners are stopped whichever kind of load sent the request, because one
            // handler serves both refresh and load-more.
            mListView.stopRefresh();
            mListView.stopLoadMore();
            EcapiOrderListApi ecapiOrderListApi = (EcapiOrderListApi) api;
            // send out no orders layout
            if (mOrderListModel.orders.size() == 0) {
                if (mOrdersListAdapter == null) {
                    mOrdersListAdapter = new OrdersListAdapter(mContext, mOrderListModel.orders, tabType, isSupplier);
                    mListView.setAdapter(mOrdersListAdapter);
                } else {
                    mOrdersListAdapter.list = mOrderListModel.orders;
                    mOrdersListAdapter.notifyDataSetChanged();
                }
                mListView.loadMoreHide();
                mNoOrderLayout.setVisibility(View.VISIBLE);
            } else {
                mListView.setVisibility(View.VISIBLE);
                mNoOrderLayout.setVisibility(View.GONE);
                if (mOrdersListAdapter == null) {
                    mOrdersListAdapter = new OrdersListAdapter(mContext, mOrderListModel.orders, tabType, isSupplier);
                    mListView.setAdapter(mOrdersListAdapter);
                } else {
                    mOrdersListAdapter.list = mOrderListModel.orders;
                    mOrdersListAdapter.notifyDataSetChanged();
                }

                // A paging flag of 1 enables pull-to-load-more; any other value, such as 0 on the
                // last page, disables it.
                if (ecapiOrderListApi.response.paged.more == 1) {
                    mListView.setPullLoadEnable(true);
                } else {
                    mListView.setPullLoadEnable(false);
                }
            }
        } else if (api.getClass() == EcapiSupplierOrderListApi.class) {
            mListView.stopRefresh();
            mListView.stopLoadMore();
            EcapiSupplierOrderListApi ecapiSupplierOrderListApi = (EcapiSupplierOrderListApi) api;
            // send out no orders layout
            if (mOrderListModel.orders.size() == 0) {
                if (mOrdersListAdapter == null) {
                    mOrdersListAdapter = new OrdersListAdapter(mContext, mOrderListModel.orders, tabType, isSupplier);
                    mListView.setAdapter(mOrdersListAdapter);
                } else {
                    mOrdersListAdapter.list = mOrderListModel.orders;
                    mOrdersListAdapter.notifyDataSetChanged();
                }
                mListView.loadMoreHide();
                mNoOrderLayout.setVisibility(View.VISIBLE);
            } else {
                mListView.setVisibility(View.VISIBLE);
                mNoOrderLayout.setVisibility(View.GONE);
                if (mOrdersListAdapter == null) {
                    mOrdersListAdapter = new OrdersListAdapter(mContext, mOrderListModel.orders, tabType, isSupplier);
                    mListView.setAdapter(mOrdersListAdapter);
                } else {
                    mOrdersListAdapter.list = mOrderListModel.orders;
                    mOrdersListAdapter.notifyDataSetChanged();
                }

                if (ecapiSupplierOrderListApi.response.paged.more == 1) {
                    mListView.setPullLoadEnable(true);
                } else {
                    mListView.setPullLoadEnable(false);
                }

            }
        } else if (api.getClass() == EcapiOrderSetStatusApi.class) {
            EcapiOrderSetStatusApi ecapiOrderSetStatusApi = (EcapiOrderSetStatusApi) api;
            // A non-zero error_code shows the server's error_desc and leaves the list as it is. A
            // 0 shows the success message and reloads the first page so the new status appears.
            if (ecapiOrderSetStatusApi.response.error_code != 0) {
                ToastUtil.toastShow(mContext, ecapiOrderSetStatusApi.response.error_desc);
            } else {
                ToastUtil.toastShow(mContext, R.string.submit_success);
                // 刷新
                mListView.startHeaderRefresh();
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        if (isSupplier) {
            mOrderListModel.getSupplierOrders(this, mSortType);
        } else {
            mOrderListModel.getOrders(this, mSortType);
        }
    }

    @Override
    public void onLoadMore(int id) {
        if (isSupplier) {
            mOrderListModel.getSupplierMoreOrders(this, mSortType);
        } else {
            mOrderListModel.getMoreOrders(this, mSortType);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_shopping:
                // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing MainActivity.
                // mContext must be an Activity, because it is cast to one to set the slide
                // animation; any other Context throws ClassCastException.
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(
                        R.anim.push_left_in, R.anim.push_left_out);
                // Posts a Message whose what is 10032 on the EventBus, for whichever subscriber
                // handles that code.
                Message msg = new Message();
                msg.what = 10032;
                EventBus.getDefault().post(msg);
                break;
            case R.id.not_network_reload:
                // Same network check as bindData, except that a failure here also shows a
                // network-error toast.
                if (NetUtil.checkNet(mContext)) {
                    mWorkOrderLayout.setVisibility(View.VISIBLE);
                    mNonetLayout.setVisibility(View.GONE);
                    mListView.startHeaderRefresh();
                } else {
                    ToastUtil.toastShow(mContext, R.string.netword_error);
                    mWorkOrderLayout.setVisibility(View.GONE);
                    mNonetLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * for one key send shipping
     */
    public void oneKeySetShippingStatus(String oId, String spId, String shippingNumber) {
        // Passes this view as the response target along with the progress dialog's inner dialog,
        // so the result is handled in OnHttpResponse's set-status branch.
        mOrderSetStatusModel.setOrderStatus(this, oId, spId, shippingNumber, mProDialog.mDialog);
    }
}
