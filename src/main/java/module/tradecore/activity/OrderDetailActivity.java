/*
 * Requests one order by the id from its intent and fills the screen when OrderInfoModel answers.
 * onCreate finds and styles the views and sends the request. OnHttpResponse copies the order's
 * status, id, consignee, shop, goods, freight and total into them, and statusText turns the status
 * into a string resource.
 */
package module.tradecore.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import foundation.helper.NoScrollListView;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.brarilia.adapter.OrderDetailItemAdapter;

import brarilia.model.OrderInfoModel;
import brarilia.protocol.ENUM_ORDER_STATUS;
import brarilia.protocol.EcapiOrderGetApi;
import brarilia.protocol.ORDER;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;

/**
 * One order (order_id): its status, consignee, shop, goods lines, freight and total.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
    /**
     * Intent extra key carrying the order id.
     */
    public static final String ORDER_ID = "order_id";

    private ImageView mBack;
    private TextView mTitle;
    private TextView mStatus;
    private TextView mOrderSn;
    private TextView mConsigneeName;
    private TextView mConsigneeMobile;
    private TextView mConsigneeAddress;
    private TextView mShopName;
    private NoScrollListView mGoodsList;
    private TextView mShipping;
    private TextView mTotal;

    private OrderInfoModel mOrderInfoModel;
    private MyProgressDialog mProDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mStatus = (TextView) findViewById(R.id.order_detail_status);
        mOrderSn = (TextView) findViewById(R.id.order_detail_sn);
        mConsigneeName = (TextView) findViewById(R.id.order_detail_consignee_name);
        mConsigneeMobile = (TextView) findViewById(R.id.order_detail_consignee_mobile);
        mConsigneeAddress = (TextView) findViewById(R.id.order_detail_consignee_address);
        mShopName = (TextView) findViewById(R.id.order_detail_shop_name);
        mGoodsList = (NoScrollListView) findViewById(R.id.order_detail_goods);
        mShipping = (TextView) findViewById(R.id.order_detail_shipping);
        mTotal = (TextView) findViewById(R.id.order_detail_total);

        mTitle.setText(R.string.orders_detail);
        mBack.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
        mBack.setOnClickListener(this);
        mStatus.setTextSize(ThemeCenter.getInstance().getH2Size());
        mStatus.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mTotal.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

        mOrderInfoModel = new OrderInfoModel(this);
        mProDialog = new MyProgressDialog(this);
        // The id goes to the model as read from the intent, null if the extra is missing.
        mOrderInfoModel.getOrderDetail(this, getIntent().getStringExtra(ORDER_ID), mProDialog.mDialog);
    }

    @Override
    public void onClick(View v) {
        // The back arrow is the only view with this listener.
        if (v.getId() == R.id.user_top_view_back) {
            finish();
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcapiOrderGetApi.class) {
            // The order and its consignee, shop and shipping are read without null checks, so the
            // response must carry all of them.
            ORDER order = mOrderInfoModel.order;
            mStatus.setText(statusText(order.status));
            // The order number line is the order_sn label followed by order.id.
            mOrderSn.setText(getString(R.string.order_sn) + order.id);
            mConsigneeName.setText(order.consignee.name);
            mConsigneeMobile.setText(order.consignee.mobile);
            // Region and address are joined with a space, each dropped when null: region R and
            // address D give "R D", a null region gives just D, and a null address leaves "R "
            // with its space.
            mConsigneeAddress.setText((order.consignee.regions != null ? order.consignee.regions + " " : "")
                    + (order.consignee.address != null ? order.consignee.address : ""));
            mShopName.setText(order.shop.name);
            // The goods rows get the order's goods, id and status through OrderDetailItemAdapter.
            mGoodsList.setAdapter(new OrderDetailItemAdapter(this, order.goods, order.id, order.status, true, false));
            // Freight and total are both formatted by formatBalance after the RMB_one prefix.
            mShipping.setText(getString(R.string.RMB_one) + Utils.formatBalance(order.shipping.price));
            mTotal.setText(getString(R.string.RMB_one) + Utils.formatBalance(order.total));
        }
    }

    /**
     * Maps an order status to its label by checking the known statuses in order: CREATED, PAID,
     * DELIVERING, DELIVERIED and FINISHED each have their own string, and any other value,
     * cancelled or unknown, falls back to the_deal_cancel.
     */
    private static int statusText(int status) {
        if (status == ENUM_ORDER_STATUS.CREATED.value()) {
            return R.string.waiting_for_the_buyer_payment;
        } else if (status == ENUM_ORDER_STATUS.PAID.value()) {
            return R.string.waiting_for_buyers_to_delivery;
        } else if (status == ENUM_ORDER_STATUS.DELIVERING.value()) {
            return R.string.waiting_for_the_goods_two;
        } else if (status == ENUM_ORDER_STATUS.DELIVERIED.value()) {
            return R.string.wait_comment;
        } else if (status == ENUM_ORDER_STATUS.FINISHED.value()) {
            return R.string.the_deal;
        }
        return R.string.the_deal_cancel;
    }
}
