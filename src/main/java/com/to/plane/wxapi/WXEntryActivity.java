package com.to.plane.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.to.tolib.login.wxapi.TOWxLogin;
import com.to.tolib.pay.impl.wxpay.TOXSWxPay;
import com.to.tolib.share.impl.wx.TOWxShare;

/**
 * 微信登录、分享、小程序回调Activity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String Tag = WXEntryActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One API parses each answer, login, share or mini-program alike, and onResp dispatches it
        // by type, so that it reaches its callback once.
        TOWxLogin.Relay.HandleIntent(this.getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The newest intent is stored so that later getIntent calls see it rather than the launch
        // intent.
        setIntent(intent);
        TOWxLogin.Relay.HandleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming in are not handled; the page just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(Tag, "WXEntryActivity ===> onResp  " + resp.getType() + ", " + resp.errCode);
        if(ConstantsAPI.COMMAND_SENDAUTH == resp.getType()) {
            // 登录
            Log.d(Tag, "WXEntryActivity ===> COMMAND_SENDAUTH ");
            // The response type checked above tells which subclass resp is, so this cast matches
            // it.
            SendAuth.Resp response = (SendAuth.Resp) resp;
            String authCode = response.code;
            TOWxLogin.Relay.OnLogin(resp.errCode, authCode);
        } else if (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX == resp.getType()) {
            Log.d(Tag, "WXEntryActivity ===> COMMAND_SENDMESSAGE_TO_WX ");
            // Only ERR_OK counts as success; errStr is passed on as extra information.
            TOWxShare.Relay.HandleResult(resp.errCode == BaseResp.ErrCode.ERR_OK, resp.errStr);
        } else if (ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM == resp.getType()) {
            Log.d(Tag, "WXEntryActivity ===> COMMAND_LAUNCH_WX_MINIPROGRAM ");
            TOXSWxPay.Relay.HandleResult(resp.errCode == BaseResp.ErrCode.ERR_OK, resp.errStr);
        }
        Log.d(Tag, "WXEntryActivity ===> Finish ");
        // The page closes for every response, including types not matched above.
        finish();
    }
}
