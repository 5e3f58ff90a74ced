// Stand-in for the Alipay SDK's PayTask (not served). pay blocks like the real call (so it must run
// off the main thread) and answers in the SDK's result format,
// "resultStatus={CODE};memo={...};result={...}". The stand-in answers every payment with 6001
// (cancelled by the user). Only a test's own call to answerNextPay makes it answer otherwise, once.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static String nextAnswer;

    public PayTask(Activity activity) {
    }

    /** Pays the signed order string orderInfo; returns the result string. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        // orderInfo and isShowPayLoading are ignored; the real PayTask submits the order to
        // Alipay.
        String status;
        synchronized (PayTask.class) {
            status = nextAnswer != null ? nextAnswer : "6001";
            nextAnswer = null;
        }
        return "resultStatus={" + status + "};memo={};result={}";
    }

    /** Test hook: the next payment is answered with resultStatus ("9000" = paid). */
    public static synchronized void answerNextPay(String resultStatus) {
        nextAnswer = resultStatus;
    }
}
