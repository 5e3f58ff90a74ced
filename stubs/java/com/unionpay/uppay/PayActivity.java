// Stand-in for the UnionPay payment control's screen (not served): hands back the answer that
// UPPayAssistEx chose under "pay_result" at once.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    public static final String EXTRA_TN = "tn";
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_ANSWER = "_uppay_answer";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", getIntent().getStringExtra(EXTRA_ANSWER));
        setResult(RESULT_OK, data);
        finish();
    }
}
