/*
 * Shows the screen after a successful payment, for either an order or a demand, chosen by the
 * is_order extra. onCreate runs initData, initView and setUpData in that order. The main button
 * closes this screen and opens the order detail with the order id, or the demand apply list with
 * the demand id. The top-bar back and the Back key share one exit rule. Coming from order
 * confirmation, it opens OrdersActivity on the send tab. From anywhere else, it posts an EventBus
 * Message instead. Either way the screen then finishes.
 */
package module.tradecore.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import foundation.eventbus.EventBus;

import module.brarilia.activity.DemandApplyListActivity;

import brarilia.protocol.DEMAND_VIEW;
import brarilia.protocol.ORDER;

import uikit.component.BaseActivity;

public class OrderPaySuccessActivity extends BaseActivity
                            implements View.OnClickListener {
    private TextView mOrderDetail;
    private ORDER mOrder;
    private DEMAND_VIEW mDemand;
    /**
     * Defaults to order mode. initData overwrites it from the intent, falling back to true when
     * the extra is absent.
     */
    private boolean isOrder = true;
    private ImageView mBack;
    private TextView mTitle;
    private ImageView mEmptyImg;
    private TextView mEmptyTips;
    public static final String IS_ORDER = "is_order";
    public static final String SOURCE_TYPE = "source_type";

    /**
     * Static, so all instances of this screen share it and each launch overwrites it. It is 0 when
     * the extra is missing, which matches none of the constants below.
     */
    public static int sourceType;
    /**
     * Only ORDER_CONFIRM is compared against sourceType in this class.
     */
    public static int ORDER_LIST = 1;
    public static int ORDER_DETAIL = 2;
    public static int ORDER_CONFIRM = 3;
    /**
     * ORDER and DEMAND are the intent keys under which the serialized order or demand is passed
     * in.
     */
    public static String ORDER = "order";
    public static String DEMAND = "demand";

    /**
     * setBackground in initView needs API 16, which is the reason for this annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay_success);

        // initData must come before setUpData, because the button label is chosen from isOrder.
        initData();
        initView();
        setUpData();
    }

    private void initData(){
        isOrder = getIntent().getBooleanExtra(IS_ORDER, true);
        // Only one of mOrder and mDemand is set; the other stays null. onClick reads only the one
        // that matches isOrder.
        if(isOrder)
            mOrder = (ORDER)getIntent().getSerializableExtra(ORDER);
        else
            mDemand = (DEMAND_VIEW)getIntent().getSerializableExtra(DEMAND);

        // last view source
        sourceType = getIntent().getIntExtra(SOURCE_TYPE, 0);
    }

    private void initView(){
        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mOrderDetail = (TextView) findViewById(R.id.go_order_detail);
        mEmptyTips = (TextView) findViewById(R.id.order_pay_success_tips);
        mEmptyImg = (ImageView) findViewById(R.id.order_pay_success_img);

        mBack.setOnClickListener(this);
        mOrderDetail.setOnClickListener(this);
        mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getPaymentSuccessEmptyIcon());

        // setCornerRadius takes pixels, so the rounding does not scale with screen density.
        int roundRadius = 8;
        int fillColor   = ThemeCenter.getInstance().getPrimaryColor();
        // A GradientDrawable is used instead of a plain background colour so the themed button
        // gets rounded corners.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        mOrderDetail.setBackground(gd);

        mOrderDetail.setTextSize(ThemeCenter.getInstance().getH2Size());
        mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
        mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());
        mTitle.setText(getResources().getString(R.string.paid_success));
    }

    private void setUpData(){
        if(isOrder){
            mOrderDetail.setText(getResources().getString(R.string.orders_detail));
        } else{
            mOrderDetail.setText(getResources().getString(R.string.demand_detail));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.go_order_detail:
                // finish only schedules the close, so the startActivity call below still runs and
                // opens the next screen.
                finish();
                Intent intent;
                if(isOrder){
                    intent = new Intent(OrderPaySuccessActivity.this, OrderDetailActivity.class);
                    // The order id is sent rather than the object, so the detail screen works from
                    // the id alone.
                    intent.putExtra(OrderDetailActivity.ORDER_ID, mOrder.id);
                    intent.putExtra("pay_evaluate", true);
                }else {
                    intent = new Intent(OrderPaySuccessActivity.this, DemandApplyListActivity.class);
                    intent.putExtra("demand_id", mDemand.id);
                }
                startActivity(intent);
                break;
            case R.id.user_top_view_back:
                // Only ORDER_CONFIRM opens the order list, on tab ORDER_TYPE_SEND (1), with the
                // source type passed on. Any other value, including the default 0, posts a Message
                // with what 10021 and arg1 1.
                if(sourceType == ORDER_CONFIRM){
                    Intent orderIntent = new Intent(this, OrdersActivity.class);
                    orderIntent.putExtra(OrdersActivity.ORDER_TYPE, OrdersActivity.ORDER_TYPE_SEND);
                    orderIntent.putExtra(SOURCE_TYPE, sourceType);
                    startActivity(orderIntent);
                } else{
                    Message msg = new Message();
                    msg.what = 10021;
                    msg.arg1 = 1;
                    EventBus.getDefault().post(msg);
                }
                // finish runs on both branches, so this screen always closes here.
                finish();
                break;
        }
    }

    /**
     * Back repeats the top-bar back branch in onClick, so the two must be changed together.
     * Back is consumed here; every other key goes on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(sourceType == ORDER_CONFIRM){
                Intent orderIntent = new Intent(this, OrdersActivity.class);
                orderIntent.putExtra(OrdersActivity.ORDER_TYPE, OrdersActivity.ORDER_TYPE_SEND);
                orderIntent.putExtra(SOURCE_TYPE, sourceType);
                startActivity(orderIntent);
            } else{
                Message msg = new Message();
                msg.what = 10021;
                msg.arg1 = 1;
                EventBus.getDefault().post(msg);
            }
            finish();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
