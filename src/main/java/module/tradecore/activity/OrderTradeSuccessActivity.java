/*
 * Shows the screen after a completed trade for one order, which is passed serialized under the
 * "order" key. It offers three exits. Evaluate opens EvaluateOrderActivity with the order id.
 * Detail opens OrderDetailActivity with the id and pay_evaluate set to true. Back, from either the
 * top bar or the Back key, posts a Message with what 10021 and arg1 3. Each exit also finishes
 * this screen, so it never stays on the back stack behind the next one.
 */
package module.tradecore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import foundation.eventbus.EventBus;

import brarilia.protocol.ORDER;

import uikit.component.BaseActivity;

public class OrderTradeSuccessActivity extends BaseActivity
                                        implements View.OnClickListener {
    private TextView mOrderDetail;
    private TextView mOrderEvaluate;
    private ORDER mOrder;
    private ImageView mBack;
    private TextView mTitle;
    private ImageView mEmptyImg;
    private TextView mEmptyTips;
    public static String ORDER = "order";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_trade_success);

        // Read only once, here. Both button actions dereference mOrder.id, so they depend on this
        // extra being present.
        mOrder = (ORDER)getIntent().getSerializableExtra(ORDER);

        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mOrderEvaluate = (TextView) findViewById(R.id.go_evaluate);
        mOrderDetail = (TextView) findViewById(R.id.go_order_detail);
        mEmptyTips = (TextView) findViewById(R.id.order_trade_success_tips);
        mEmptyImg = (ImageView) findViewById(R.id.order_trade_success_img);

        mBack.setOnClickListener(this);
        mOrderDetail.setOnClickListener(this);
        mOrderEvaluate.setOnClickListener(this);
        mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getSuccessfulDealIcon());

        // Both buttons get a flat primary-colour background rather than the rounded drawable used
        // on the payment-success screen, so no API-level annotation is needed here.
        mOrderDetail.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mOrderDetail.setTextSize(ThemeCenter.getInstance().getH2Size());
        mOrderEvaluate.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mOrderEvaluate.setTextSize(ThemeCenter.getInstance().getH2Size());

        mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
        mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());
        mOrderDetail.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());

        mTitle.setText(R.string.the_deal);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.go_evaluate:
                // Finishing first still lets startActivity run, since finish only schedules the
                // close.
                finish();
                Intent intent2 = new Intent(OrderTradeSuccessActivity.this, EvaluateOrderActivity.class);
                intent2.putExtra(EvaluateOrderActivity.ORDER_ID, mOrder.id);
                startActivity(intent2);
                break;
            case R.id.go_order_detail:
                finish();
                Intent intent = new Intent(OrderTradeSuccessActivity.this, OrderDetailActivity.class);
                intent.putExtra(OrderDetailActivity.ORDER_ID, mOrder.id);
                // The same pay_evaluate extra is sent here as from the payment-success screen, so
                // the detail screen is opened the same way from both.
                intent.putExtra("pay_evaluate", true);
                startActivity(intent);
                break;
            // The top-bar back must stay in step with onKeyDown, which posts the same message and
            // closes.
            case R.id.user_top_view_back:
                Message msg = new Message();
                msg.what = 10021;
                // arg1 is 3 here and 1 on the payment-success screen. The message with what 10021
                // differs between the two screens only in this value.
                msg.arg1 = 3;
                EventBus.getDefault().post(msg);
                finish();
                break;
        }
    }

    /**
     * Back is consumed, posting the message and closing; every other key goes on to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Message msg = new Message();
            msg.what = 10021;
            msg.arg1 = 3;
            EventBus.getDefault().post(msg);

            finish();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
