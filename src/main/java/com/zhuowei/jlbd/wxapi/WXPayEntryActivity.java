/*
 * Receives the result of a WeChat Pay request and turns it into an app event or a message.
 * onCreate and onNewIntent both hand the launching intent to the SDK, which calls onResp back;
 * onResp reacts only to pay results. The SDK handle is built with the app id from AppDataCenter.
 */
package com.zhuowei.jlbd.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import appcore.utility.model.AppDataCenter;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhuowei.jlbd.R;

import foundation.eventbus.EventBus;

import uikit.component.ToastUtil;

/**
 * WeChat pay calls back here (the SDK's fixed name: <package>.wxapi.WXPayEntryActivity). A paid
 * answer posts 10017, on which the checkout opens the pay-success screen; a cancelled or failed
 * one is only told. Has no view of its own.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI mWeixinAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWeixinAPI = WXAPIFactory.createWXAPI(this, AppDataCenter.getInstance().getWeChatAppId());
        // handleIntent returns false for an intent it cannot read, so the activity closes at once
        // instead of staying open with nothing to show.
        if (!mWeixinAPI.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback.
        setIntent(intent);
        mWeixinAPI.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                Message msg = new Message();
                msg.what = 10017;
                EventBus.getDefault().post(msg);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtil.toastShow(this, R.string.canceled_pay);
            } else {
                ToastUtil.toastShow(this, R.string.pay_fail);
            }
        }
        // finish runs for every response, pay or not, so each callback ends the activity.
        finish();
    }
}
