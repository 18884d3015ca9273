/*
 * Receives WeChat payment results. Each incoming intent is handed to TOWxPay.Relay with this
 * activity as the event handler. onResp turns a payment result into a success flag and a message
 * for TOWxPay.Relay, then closes the activity.
 */
package com.to.plane.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.to.tolib.pay.impl.wxpay.TOWxPay;

/**
 * 微信支付回调Activity
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String Tag = WXPayEntryActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TOWxPay.Relay.HandleIntent(this.getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent while the activity is reused.
        setIntent(intent);
        TOWxPay.Relay.HandleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {

        Log.d(Tag, "!!! onPayFinish, >> " + resp.errCode + ", " + resp.getType());

        // Other response types are not passed on, but the activity still finishes below.
        if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    TOWxPay.Relay.HandleResult(true, "");
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    TOWxPay.Relay.HandleResult(false, "支付失败");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    TOWxPay.Relay.HandleResult(false, "取消支付");
                    break;
                default:
                    // Any code other than OK, COMM or USER_CANCEL is reported as an unknown error.
                    TOWxPay.Relay.HandleResult(false, "未知错误");
                    break;
            }
        }
        // Finishing on every path means this screen never stays visible after a result.
        finish();
    }
}
