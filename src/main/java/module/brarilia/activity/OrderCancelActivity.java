/*
 * Shows a themed confirmation for cancelling the order given by order_id. Confirm sends the cancel
 * request through OrderCancelModel with the held progress dialog. The close button and the back
 * key both end in close. On the cancel response it shows a toast, posts EventBus message 10021
 * carrying the order type in arg1, and then closes, so the lists are told before this screen goes.
 */
package module.brarilia.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import brarilia.model.OrderCancelModel;
import brarilia.protocol.EcapiOrderCancelApi;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * Asks the buyer to confirm cancelling an unpaid order (order_id), from the bottom of the screen.
 * Once cancelled, the order lists reload the page of order_type.
 */
public class OrderCancelActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
    public static final String ORDER_ID = "order_id";
    public static final String ORDER_TYPE = "order_type";

    private TextView mTips;
    private TextView mConfirm;
    private TextView mClose;
    private String mOrderId;
    /**
     * Defaults to 0 when the extra is absent; it is only echoed back in the posted message.
     */
    private int mOrderType;
    private OrderCancelModel mOrderCancelModel;
    /**
     * Created once and reused for every confirm tap.
     */
    private MyProgressDialog mProDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_cancel);
        mOrderId = getIntent().getStringExtra(ORDER_ID);
        mOrderType = getIntent().getIntExtra(ORDER_TYPE, 0);
        mOrderCancelModel = new OrderCancelModel(this);
        mProDialog = new MyProgressDialog(this);

        mTips = (TextView) findViewById(R.id.order_cancel_tips);
        mConfirm = (TextView) findViewById(R.id.order_cancel_confirm);
        mClose = (TextView) findViewById(R.id.order_cancel_close);
        // Text size, text colour and button colours come from ThemeCenter at runtime, replacing
        // whatever the layout sets.
        mTips.setTextSize(ThemeCenter.getInstance().getH3Size());
        mTips.setTextColor(ThemeCenter.getInstance().getTextColor());
        mConfirm.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mConfirm.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
        mConfirm.setOnClickListener(this);
        mClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_cancel_confirm:
                // The result comes back to OnHttpResponse, and the screen stays open until then.
                mOrderCancelModel.cancelOrder(this, mOrderId, mProDialog.mDialog);
                break;
            case R.id.order_cancel_close:
                close();
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcapiOrderCancelApi.class) {
            ToastUtil.toastShow(this, R.string.order_cancel_success);
            Message msg = new Message();
            msg.what = 10021;
            msg.arg1 = mOrderType;
            EventBus.getDefault().post(msg);
            close();
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    /** Slides out the way the order list slid it in. */
    private void close() {
        finish();
        // 0 means no enter animation for the screen underneath; only this one slides down.
        overridePendingTransition(0, R.anim.push_buttom_out);
    }
}
