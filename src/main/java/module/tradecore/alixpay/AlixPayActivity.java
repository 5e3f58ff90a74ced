/*
 * Runs one Alipay payment per launch. onCreate checks the PAYMENT_ALIPAY extra and runs
 * PayTask.pay on a worker thread, then posts the raw result back to the main thread. There
 * resultStatus extracts the status, and onPayResult picks the result code and finishes. The ORDER
 * and DEMAND extras are only passed through to the success screen.
 */
package module.tradecore.alixpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.zhuowei.jlbd.R;

import module.tradecore.activity.OrderPaySuccessActivity;

import brarilia.protocol.DEMAND_VIEW;
import brarilia.protocol.ORDER;
import brarilia.protocol.PAYMENT_ALIPAY;

import uikit.component.ToastUtil;

/**
 * Pays an order (ORDER) or a demand (DEMAND) with Alipay: hands the server's signed order string
 * to the Alipay SDK and reads its result status. When paid it opens the pay-success screen and
 * answers RESULT_OK with data, which closes the checkout; otherwise it answers RESULT_CANCELED
 * without data, so the checkout stays for another try. Has no view of its own.
 */
public class AlixPayActivity extends Activity {
    public static final String ALIPAY = "alipay";
    public static final String ORDER = "order";
    public static final String DEMAND = "demand";
    public static final String SUBJECT = "subject";
    private static final String SOURCE_TYPE = "source_type";

    /** Result statuses of the Alipay SDK. */
    private static final String STATUS_PAID = "9000";
    private static final String STATUS_PROCESSING = "8000";
    private static final String STATUS_CANCELLED = "6001";

    private ORDER mOrder;
    private DEMAND_VIEW mDemand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final PAYMENT_ALIPAY alipay = (PAYMENT_ALIPAY) getIntent().getSerializableExtra(ALIPAY);
        mOrder = (ORDER) getIntent().getSerializableExtra(ORDER);
        mDemand = (DEMAND_VIEW) getIntent().getSerializableExtra(DEMAND);
        // Without an order string nothing is paid. Finishing here without setResult leaves the
        // caller with the default RESULT_CANCELED.
        if (alipay == null || alipay.order_string == null) {
            ToastUtil.toastShow(this, R.string.order_error);
            finish();
            return;
        }
        // Bound to the main looper so that onPayResult, which shows toasts and starts and finishes
        // activities, runs on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        // PayTask.pay blocks until the user leaves Alipay, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = new PayTask(AlixPayActivity.this).pay(alipay.order_string, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPayResult(resultStatus(result));
                    }
                });
            }
        }).start();
    }

    private void onPayResult(String status) {
        if (STATUS_PAID.equals(status)) {
            Intent intent = new Intent(this, OrderPaySuccessActivity.class);
            // Whichever of order or demand was absent is still put, as null; IS_ORDER tells the
            // success screen which one to read.
            intent.putExtra(OrderPaySuccessActivity.IS_ORDER, mOrder != null);
            intent.putExtra(OrderPaySuccessActivity.ORDER, mOrder);
            intent.putExtra(OrderPaySuccessActivity.DEMAND, mDemand);
            // An absent source_type is passed on as 0.
            intent.putExtra(OrderPaySuccessActivity.SOURCE_TYPE, getIntent().getIntExtra(SOURCE_TYPE, 0));
            startActivity(intent);
            setResult(RESULT_OK, new Intent());
        } else {
            if (STATUS_PROCESSING.equals(status)) {
                ToastUtil.toastShow(this, R.string.pay_processing);
            } else if (STATUS_CANCELLED.equals(status)) {
                ToastUtil.toastShow(this, R.string.canceled_pay);
            } else {
                ToastUtil.toastShow(this, R.string.pay_fail);
            }
            // A null status from an unparsable result also lands here, through the pay_fail
            // branch.
            setResult(RESULT_CANCELED);
        }
        // Both branches finish after setResult, so the chosen result reaches the caller.
        finish();
    }

    /** The resultStatus of an SDK result "resultStatus={9000};memo={...};result={...}", else null. */
    private static String resultStatus(String result) {
        if (result == null) {
            return null;
        }
        // Example: "resultStatus={9000};memo={};result={...}" splits into three parts. The first
        // part matches, and the substring between "resultStatus={" and the last "}" gives "9000".
        for (String part : result.split(";")) {
            if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                return part.substring("resultStatus={".length(), part.length() - 1);
            }
        }
        return null;
    }
}
