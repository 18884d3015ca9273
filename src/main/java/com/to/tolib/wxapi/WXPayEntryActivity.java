/*
 * Receives WeChat payment results, turns the error code into a success flag and a message, and
 * hands them to the payment relay before closing. Intents are parsed through the payment module's
 * API.
 */
package com.to.tolib.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.to.tolib.pay.impl.wxpay.TOWxPay;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String Tag = WXPayEntryActivity.class.getSimpleName();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TOWxPay.Relay.HandleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Calling setIntent first keeps getIntent in step with this delivery.
        TOWxPay.Relay.HandleIntent(intent, this);
    }


    @Override
    public void onReq(BaseReq baseReq) {
        // Requests are not processed; the activity only closes.
        finish();
    }



    @Override
    public void onResp(BaseResp baseResp) {
        Log.d(Tag, "onPayFinish, >> "+baseResp.errCode+", "+baseResp.getType());

        // Responses of any other type are ignored but still close the activity.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

            // A cancel reports 取消支付 (payment cancelled), a general error reports 支付失败 (payment
            // failed), and any other code reports 未知错误 (unknown error); success passes an empty
            // message.
            switch(baseResp.errCode){
                case BaseResp.ErrCode.ERR_OK://成功
                    TOWxPay.Relay.HandleResult(true, "");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                    TOWxPay.Relay.HandleResult(false, "取消支付");
                    break;
                case BaseResp.ErrCode.ERR_COMM://失败
                    TOWxPay.Relay.HandleResult(false, "支付失败");
                    break;
                default:
                    TOWxPay.Relay.HandleResult(false, "未知错误");
                    break;
            }
        }
        finish();
    }
}
