// Stand-in for the UnionPay payment control (UPPayAssistEx, not served). startPay opens the
// control's screen (uppay.PayActivity) for a result, as the real control does; the stand-in answers
// every payment as cancelled ("pay_result" = "cancel"). Only a test's own call to answerNextPay
// makes it answer otherwise, once.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {
    /** Request code of the control's screen. */
    public static final int REQUEST_CODE = 10;

    private static String nextAnswer;

    /** Starts the payment of transaction tn; 0 when the control was started. */
    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra(PayActivity.EXTRA_TN, tn);
        intent.putExtra(PayActivity.EXTRA_MODE, mode);
        intent.putExtra(PayActivity.EXTRA_ANSWER, takeAnswer());
        activity.startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }

    /** Test hook: the next payment is answered with payResult ("success", "fail" or "cancel"). */
    public static synchronized void answerNextPay(String payResult) {
        nextAnswer = payResult;
    }

    private static synchronized String takeAnswer() {
        String answer = nextAnswer != null ? nextAnswer : "cancel";
        nextAnswer = null;
        return answer;
    }
}
