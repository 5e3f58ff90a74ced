// Stand-in for the WeChat SDK (libammsdk, not served). The stand-in "WeChat" is always installed
// and answers every payment request as cancelled by the user: it starts the app's
// <package>.wxapi.WXPayEntryActivity with that answer, as WeChat does. Only a test's own call to
// answerNextPay makes it answer otherwise, once.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    private static final String EXTRA_ERR_CODE = "_wxapi_payresp_errcode";

    private static Integer nextAnswer;
    private static PayReq lastPayReq;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context);
    }

    /** Test hook: the next payment request is answered with errCode (0 = paid). */
    public static synchronized void answerNextPay(int errCode) {
        nextAnswer = errCode;
    }

    /** Test hook: the last payment request sent, or null. */
    public static synchronized PayReq lastPayReq() {
        return lastPayReq;
    }

    private static synchronized int takeAnswer() {
        int answer = nextAnswer != null ? nextAnswer : BaseResp.ErrCode.ERR_USER_CANCEL;
        nextAnswer = null;
        return answer;
    }

    private static class StandInApi implements IWXAPI {
        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Non-pay requests fail, and a PayReq's fields are never checked, whereas the SDK's
            // sendReq rejects a request whose checkArgs fails.
            if (!(req instanceof PayReq)) {
                return false;
            }
            PayReq pay = (PayReq) req;
            synchronized (WXAPIFactory.class) {
                lastPayReq = pay;
            }
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
            // The entry screen starts at once with the chosen answer; real WeChat answers only
            // after the user acts in WeChat.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_ERR_CODE, takeAnswer());
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            handler.onResp(resp);
            return true;
        }
    }
}
