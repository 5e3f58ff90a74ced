/*
 * Renders each order as a row whose status text and two action buttons depend on the order's
 * status and on whether rows are shown to the supplier or the buyer. getView inflates and themes a
 * row view once, then on every bind fills in shop, freight and total, hands the order's goods to a
 * nested OrderDetailItemAdapter, and rewires the buttons to open the screen that fits that status.
 * The buyer's confirm-receipt action goes through showMyDialog, which starts a request on the
 * shared OrderConfirmModel. OnHttpResponse then opens the success screen with the order that model
 * holds. The hosting Context must be an Activity, and for the supplier's shipping action an
 * OrdersActivity.
 */
package module.brarilia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.model.AppDataCenter;
import appcore.utility.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhuowei.jlbd.R;

import foundation.eventbus.EventBus;
import foundation.helper.NoScrollListView;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.tradecore.activity.EvaluateOrderActivity;
import module.brarilia.activity.LogisticsDetailActivity;
import module.brarilia.activity.OrderCancelActivity;
import module.tradecore.activity.OrderTradeSuccessActivity;
import module.tradecore.activity.OrdersActivity;
import module.tradecore.activity.PayListActivity;
import module.tradecore.activity.ShippingActivity;
import module.tradecore.activity.ShopHomeActivity;
import module.user.activity.ModifyCommonInfoActivity;

import brarilia.model.OrderConfirmModel;
import brarilia.protocol.ENUM_ORDER_STATUS;
import brarilia.protocol.EcapiOrderConfirmApi;
import brarilia.protocol.ORDER;
import brarilia.protocol.ORDER_GOODS;
import brarilia.protocol.SHIPPING_PRODUCT;

import uikit.component.MyDialog;
import uikit.component.MyProgressDialog;

    /**
     * Acts as its own HttpApiResponse, so the confirm request started from showMyDialog reports
     * back to OnHttpResponse on this same adapter.
     */
    public class OrdersListAdapter extends BaseAdapter implements HttpApiResponse {
    private Context mContext;
    private LayoutInflater inflater;

    /**
     * Tab type given by the owner. It is passed to each nested goods adapter, copied into reused
     * nested adapters on rebind, and sent to the cancel screen as order_type.
     */
    public int mTabType = 0;
    /**
     * Public backing list, so the owner can change it and then notify. getCount and getItem treat
     * a null list as empty.
     */
    public ArrayList<ORDER> list;
    /**
     * True when rows are shown to the seller. Buttons then offer price change and shipping instead
     * of pay, cancel, confirm receipt and evaluate.
     */
    private boolean isSupplier = false;
    /**
     * Created lazily on the first delivering row and shared by all rows. OnHttpResponse reads the
     * order it holds after a confirm.
     */
    private OrderConfirmModel mOrderConfirmModel;
    private SharedPreferences shared;
    /**
     * One progress dialog, built in the constructor and handed to every confirm request.
     */
    private MyProgressDialog mProDialog;


    public OrdersListAdapter(Context context, ArrayList<ORDER> list, int tabType, boolean isSupplier) {
        this.mContext = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.mTabType = tabType;
        this.isSupplier = isSupplier;
        // Built up front with the confirming text, so each confirm click reuses the same dialog
        // instead of creating a new one.
        mProDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.confirming));

    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the ORDER at that position, or null when there is no list.
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id does not follow an order if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflating, looking up views and theming happen only for a new row view. A recycled view
        // already carries its holder in its tag, so this work runs once per row view, not once per
        // bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.orders_item, null);
            holder.mShopInfo = (LinearLayout) convertView.findViewById(R.id.order_item_shop_info);
            holder.mLogo = (SimpleDraweeView) convertView.findViewById(R.id.order_item_shop_logo);
            holder.mNeedButton = convertView.findViewById(R.id.need_button_item);
            holder.mShopName = (TextView) convertView.findViewById(R.id.order_item_shop_name);
            holder.mMore = (ImageView) convertView.findViewById(R.id.img_back);
            holder.mOrderNum = (TextView) convertView.findViewById(R.id.orders_item_num2);
            holder.mTotal = (TextView) convertView.findViewById(R.id.orders_item_total);
            holder.mCharge = (TextView) convertView.findViewById(R.id.orders_item_charge);
            holder.mStatus = (TextView) convertView.findViewById(R.id.order_item_status);
            holder.mCancel = (Button) convertView.findViewById(R.id.orders_item_cancel);
            holder.mBlue = (Button) convertView.findViewById(R.id.orders_item_pay);

            holder.mListView = (NoScrollListView) convertView.findViewById(R.id.orders_item_goods);
            // Text sizes and colors all come from ThemeCenter, so rows follow the app theme rather
            // than values fixed in the layout.
            holder.mShopName.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.mShopName.setTextColor(ThemeCenter.getInstance().getTextLightColor());
            holder.mOrderNum.setTextSize(ThemeCenter.getInstance().getH3Size());
            holder.mOrderNum.setTextColor(ThemeCenter.getInstance().getTextColor());
            holder.mTotal.setTextSize(19);
            holder.mTotal.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
            holder.mCharge.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.mCharge.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            holder.mMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
            holder.mStatus.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.mStatus.setTextColor(ThemeCenter.getInstance().getTextLightColor());
            // The primary button gets a filled background with rounded corners in the theme's
            // primary color. The secondary button below gets the same shape in the lighter primary
            // color, with its own text color for contrast.
            int radius = 8;
            int primaryColor = ThemeCenter.getInstance().getPrimaryColor();
            GradientDrawable gd = new GradientDrawable();//创建drawable
            gd.setColor(primaryColor);
            gd.setCornerRadius(radius);
            holder.mBlue.setBackground(gd);
            holder.mBlue.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.mBlue.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
            int cornerRadius = 8;
            int bgColor = ThemeCenter.getInstance().getPrimaryLightColor();
            GradientDrawable bgDrawable = new GradientDrawable();
            bgDrawable.setColor(bgColor);
            bgDrawable.setCornerRadius(cornerRadius);
            holder.mCancel.setBackground(bgDrawable);
            holder.mCancel.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.mCancel.setTextColor(ThemeCenter.getInstance().getPrimaryLightBtnTextColor());
            convertView.setTag(holder);
        } else {
            holder = (OrdersListAdapter.ViewHolder) convertView.getTag();
        }
        // The shop header shows only when AppDataCenter reports B2B2C enabled. This is checked on
        // every bind, since a recycled row keeps its old visibility.
        if (AppDataCenter.getInstance().isB2B2CEnable()) {
            holder.mShopInfo.setVisibility(View.VISIBLE);
        } else {
            holder.mShopInfo.setVisibility(View.GONE);
        }
        // The order is final so that the click listeners created below can capture it.
        final ORDER order = list.get(position);
        // Listeners are set again on every bind because each one captures this row's order.
        // Without this, a recycled row would act on the order it showed before.
        holder.mShopInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shop = new Intent(mContext, ShopHomeActivity.class);
                shop.putExtra("shop_id", order.shop.id);
                mContext.startActivity(shop);
                ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        // Logo and name are set only when the order has a shop. An order without a shop keeps
        // whatever the recycled row last showed.
        if (order.shop != null) {
            holder.mLogo.setImageBitmap(ThemeCenter.getInstance().getStoreOrderIcon());
            holder.mLogo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.mShopName.setText(order.shop.name);
        }

        // Builds the freight note from resource pieces. For example, a shipping price of 10 gives
        // bracket_start + freight_cost + ":" + "10" + RMB_unit + bracket_end.
        holder.mCharge.setText(mContext.getResources().getString(R.string.bracket_start) + mContext.getResources().getString(R.string.freight_cost) + ":" + order.shipping.price + mContext.getResources().getString(R.string.RMB_unit) + mContext.getResources().getString(R.string.bracket_end));
        holder.mOrderNum.setText(mContext.getResources().getString(R.string.a_total_of_three) + mContext.getResources().getString(R.string.RMB_one));
        // The total is turned into a string before formatting. For example, a total of 12.5 is
        // passed to formatBalance as "12.5".
        holder.mTotal.setText(Utils.formatBalance("" + order.total));
        // Adds up the units of every goods line; for example, lines of 2 and 3 give 5. order.goods
        // must be non-null here.
        int total = 0;
        for (int i = 0; i < order.goods.size(); i++) {
            total += order.goods.get(i).total_amount;
        }
        // Each row view keeps one nested goods adapter. On rebind, that adapter's order id, goods
        // list and tab type are swapped in and it is told to refresh, instead of a new adapter
        // being built.
        if (holder.mAdapter == null) {
            holder.mAdapter = new OrderDetailItemAdapter(mContext, order.goods, order.id, mTabType, false, isSupplier);
            holder.mListView.setAdapter(holder.mAdapter);
        } else {
            holder.mAdapter.orderId = order.id;
            holder.mAdapter.list = order.goods;
            holder.mAdapter.mTabType = mTabType;
            holder.mAdapter.notifyDataSetChanged();
        }
        // Both are reset to visible before the status branches, so a row recycled from a paid or
        // cancelled order does not stay hidden. A status that matches no branch keeps the rest of
        // the recycled row's state.
        holder.mStatus.setVisibility(View.VISIBLE);
        holder.mNeedButton.setVisibility(View.VISIBLE);
        // One message per bind, shared by this row's pay and cancel listeners. Each click sets
        // what and obj before posting it on the EventBus.
        final Message leancMsg = new Message();
        // Created (unpaid). The supplier may change the price; the buyer may pay or cancel.
        if (order.status == ENUM_ORDER_STATUS.CREATED.value()) {
            holder.mNeedButton.setVisibility(View.VISIBLE);
            holder.mStatus.setText(R.string.waiting_for_the_buyer_payment);
            if (isSupplier) {
                holder.mCancel.setVisibility(View.GONE);
                holder.mBlue.setVisibility(View.VISIBLE);
                holder.mBlue.setText(R.string.modify_order_price);
                holder.mBlue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the generic field editor with field code order_price, prefilled
                        // with the current order total and titled for price change.
                        Intent intent = new Intent(mContext, ModifyCommonInfoActivity.class);
                        intent.putExtra("field_code", "order_price");
                        intent.putExtra("order_id", order.id);
                        intent.putExtra("field_value", order.total);
                        intent.putExtra("activity_title", mContext.getString(R.string.modify_order_price));
                        intent.putExtra("field_hint", mContext.getString(R.string.order_price_hint));
                        mContext.startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                });
            } else {
                holder.mCancel.setVisibility(View.VISIBLE);
                holder.mCancel.setText(R.string.cancel_order);
                holder.mBlue.setVisibility(View.VISIBLE);
                holder.mBlue.setText(R.string.pay);
                holder.mBlue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts a click/pay event before opening payment. The whole order travels
                        // in the intent, so ORDER must be storable as an intent extra.
                        leancMsg.what = 20005;
                        leancMsg.obj = "click/pay";
                        EventBus.getDefault().post(leancMsg);
                        Intent intent = new Intent(mContext, PayListActivity.class);
                        intent.putExtra("is_order", true);
                        intent.putExtra("order", order);
                        intent.putExtra("source_type", PayListActivity.ORDER_LIST);
                        mContext.startActivity(intent);
                    }
                });
                holder.mCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        leancMsg.what = 20005;
                        leancMsg.obj = "click/cancel";
                        EventBus.getDefault().post(leancMsg);
                        // Opens the cancel screen with the order id and this adapter's tab type,
                        // sliding up from the bottom.
                        Intent cancelIntent = new Intent(mContext, OrderCancelActivity.class);
                        cancelIntent.putExtra("order_id", order.id);
                        cancelIntent.putExtra("order_type", mTabType);//订单的类型
                        mContext.startActivity(cancelIntent);
                        ((Activity) mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                    }
                });
            }
        } else if (order.status == ENUM_ORDER_STATUS.PAID.value()) {
            // Paid. Only the supplier gets an action (ship the goods); the buyer sees the status
            // with the button bar hidden.
            holder.mStatus.setText(R.string.waiting_for_buyers_to_delivery);
            if (isSupplier) {
                holder.mNeedButton.setVisibility(View.VISIBLE);
                holder.mCancel.setVisibility(View.GONE);
                holder.mBlue.setVisibility(View.VISIBLE);
                holder.mBlue.setText(R.string.delivery_the_goods);
                holder.mBlue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ShippingActivity.class);

                        // Shop id, consignee id and order id tell ShippingActivity which order to
                        // ship and to which address.
                        intent.putExtra("shop", order.shop.id);
                        intent.putExtra("address_id", order.consignee.id);
                        intent.putExtra("order_id", order.id);
                        //商品传值
                        if (order.goods != null && order.goods.size() > 0) {
                            // Each goods line becomes one shipping product with its quantity as
                            // text. For example, a line with total_amount 3 gives num "3". An
                            // order with no goods sends no product_id extra.
                            ArrayList<SHIPPING_PRODUCT> tempList = new ArrayList<SHIPPING_PRODUCT>();
                            SHIPPING_PRODUCT tempData;
                            for (ORDER_GOODS temp : order.goods) {
                                tempData = new SHIPPING_PRODUCT();
                                tempData.goods_id = temp.id;
                                tempData.num = String.valueOf(temp.total_amount);
                                tempList.add(tempData);
                            }
                            intent.putExtra("product_id", tempList);
                        }
                        ((OrdersActivity) mContext).startActivityForResult(intent, 0);
                    }
                });
            } else {
                holder.mNeedButton.setVisibility(View.GONE);
                holder.mCancel.setVisibility(View.GONE);
                holder.mBlue.setVisibility(View.GONE);
            }
        } else if (order.status == ENUM_ORDER_STATUS.DELIVERING.value()) {
            // Made on the first bind of a delivering row and kept, so a row bound while a confirm
            // is pending does not replace the model that OnHttpResponse reads. The confirm button
            // exists only on delivering rows, so it is set before any confirm click.
            if (mOrderConfirmModel == null) {
                mOrderConfirmModel = new OrderConfirmModel(mContext);
            }
            // The logistics button shows only when AppDataCenter reports shipping enabled. Its
            // listener is set either way.
            holder.mStatus.setText(R.string.waiting_for_the_goods_two);
            holder.mNeedButton.setVisibility(View.VISIBLE);
            if (AppDataCenter.getInstance().isShippingEnable()) {
                holder.mCancel.setVisibility(View.VISIBLE);
                holder.mCancel.setText(R.string.view_logistics);
            } else {
                holder.mCancel.setVisibility(View.GONE);
            }

            if (isSupplier) {
                holder.mBlue.setVisibility(View.GONE);
            } else {
                // The buyer's confirm-receipt button first opens a yes/no dialog rather than
                // sending the request directly.
                holder.mBlue.setText(R.string.sure_for_the_goods);
                holder.mBlue.setVisibility(View.VISIBLE);
                holder.mBlue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMyDialog(order.id);
                    }
                });
            }

            // Opens the logistics detail for this row's order.
            holder.mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, LogisticsDetailActivity.class);
                    intent.putExtra("order_id", order.id);
                    mContext.startActivity(intent);
                }
            });
        } else if (order.status == ENUM_ORDER_STATUS.DELIVERIED.value()) {
            // Delivered. Logistics is handled as for delivering, but the buyer's primary button
            // opens the evaluation screen instead of confirming receipt.
            holder.mStatus.setText(R.string.the_deal);
            holder.mNeedButton.setVisibility(View.VISIBLE);
            if (AppDataCenter.getInstance().isShippingEnable()) {
                holder.mCancel.setVisibility(View.VISIBLE);
                holder.mCancel.setText(R.string.view_logistics);
            } else {
                holder.mCancel.setVisibility(View.GONE);
            }

            if (isSupplier) {
                holder.mBlue.setVisibility(View.GONE);
            } else {
                holder.mBlue.setText(R.string.evaluate);
                holder.mBlue.setVisibility(View.VISIBLE);
                holder.mBlue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, EvaluateOrderActivity.class);
                        intent.putExtra("orderID", order.id);
                        mContext.startActivity(intent);
                    }
                });
            }
            holder.mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, LogisticsDetailActivity.class);
                    intent.putExtra("order_id", order.id);
                    mContext.startActivity(intent);
                }
            });
        } else if (order.status == ENUM_ORDER_STATUS.FINISHED.value()) {
            // Finished. There is no primary button. With shipping disabled the whole button bar is
            // hidden; otherwise only the logistics button shows.
            holder.mStatus.setText(R.string.the_deal);
            holder.mNeedButton.setVisibility(View.VISIBLE);
            holder.mBlue.setVisibility(View.GONE);
            if (AppDataCenter.getInstance().isShippingEnable()) {
                holder.mCancel.setText(R.string.view_logistics);
            } else {
                holder.mCancel.setVisibility(View.GONE);
            }

            if (AppDataCenter.getInstance().isShippingEnable()) {
                holder.mCancel.setVisibility(View.VISIBLE);
            } else {
                holder.mCancel.setVisibility(View.GONE);
                holder.mNeedButton.setVisibility(View.GONE);
            }
            holder.mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, LogisticsDetailActivity.class);
                    intent.putExtra("order_id", order.id);
                    mContext.startActivity(intent);
                }
            });
        } else if (order.status == ENUM_ORDER_STATUS.CANCELLED.value()) {
            // Cancelled. No actions, so the button bar and both buttons are hidden.
            holder.mStatus.setText(R.string.the_deal_cancel);
            holder.mNeedButton.setVisibility(View.GONE);
            holder.mCancel.setVisibility(View.GONE);
            holder.mBlue.setVisibility(View.GONE);
        }
        convertView.setEnabled(true);
        return convertView;
    }

    /**
     * Row views looked up once at inflation and kept in the row's tag, together with the nested
     * goods adapter that is reused on rebind.
     */
    public static class ViewHolder {
        private LinearLayout mShopInfo;
        private SimpleDraweeView mLogo;
        private TextView mShopName, mOrderNum, mTotal, mStatus, mCharge;
        private Button mCancel, mBlue;
        private View mNeedButton;
        private NoScrollListView mListView;
        private OrderDetailItemAdapter mAdapter;
        private ImageView mMore;
    }

    @Override
    public void OnHttpResponse(HttpApi httpApi) {
        // Compares the exact class, so only a confirm-receipt response opens the success screen.
        // It passes the order held by the shared confirm model.
        if (httpApi.getClass() == EcapiOrderConfirmApi.class) {//点击确认收货后
            Intent intent = new Intent(mContext, OrderTradeSuccessActivity.class);
            intent.putExtra(OrderTradeSuccessActivity.ORDER, mOrderConfirmModel.order);
            mContext.startActivity(intent);
        }
    }

    /**
     * 确认收货弹窗
     */
    private void showMyDialog(final String orderId) {
        // No dialog is built without a Context to show it on.
        if (mContext == null) {
            return;
        }
        final MyDialog mDialog = new MyDialog(mContext, mContext.getResources().getString(R.string.sure_for_the_goods_or_not));
        mDialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, posts the click/confirm event, then starts the confirm request
                // with this adapter as the callback and the shared progress dialog.
                // mOrderConfirmModel is already set, because this dialog opens only from a
                // delivering row.
                mDialog.dismiss();
                Message leancMsg = new Message();
                leancMsg.what = 20005;
                leancMsg.obj = "click/confirm";
                EventBus.getDefault().post(leancMsg);
                mOrderConfirmModel.getOrderConfirm(OrdersListAdapter.this, orderId, mProDialog.mDialog);
            }
        });
        mDialog.negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining only closes the dialog; no event is posted and no request is sent.
                mDialog.dismiss();
            }
        });
        mDialog.show();

    }
}
