/*
 * Receives WeChat's callbacks for login, message sharing and mini-program launches, and forwards
 * each one to its module's static relay. Intents are parsed through the login module's API, then
 * onResp picks the relay by response type and the activity closes itself.
 */
package com.to.tolib.wxapi;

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

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String Tag = WXEntryActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One API parses each answer, login, share or mini-program alike, and onResp dispatches it
        // by type, so that it reaches its callback once.
        TOWxLogin.Relay.HandleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see this delivery rather than
        // the one that created the activity.
        setIntent(intent);

        TOWxLogin.Relay.HandleIntent(intent, this);
    }


    @Override
    public void onReq(BaseReq baseReq) {
        // Incoming requests are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(Tag, "WXEntryActivity ===> onResp  "+resp.getType()+", "+resp.errCode);
        if (ConstantsAPI.COMMAND_SENDAUTH == resp.getType()) {
            Log.d(Tag, "WXEntryActivity ===> COMMAND_SENDAUTH ");
            SendAuth.Resp sendResp = (SendAuth.Resp) resp;
            String code = sendResp.code;
            // Passes the raw error code along with the auth code, leaving the success check to the
            // login relay.
            TOWxLogin.Relay.OnLogin(resp.errCode, code);
        }
        else if (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX == resp.getType()) {
            Log.d(Tag, "WXEntryActivity ===> COMMAND_SENDMESSAGE_TO_WX ");
            // Only ERR_OK counts as success; a cancel or any other code arrives as a failure
            // carrying errStr.
            TOWxShare.Relay.HandleResult(resp.errCode == BaseResp.ErrCode.ERR_OK, resp.errStr);
        }
        else if ( ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM == resp.getType()) {
            Log.d(Tag, "WXEntryActivity ===> COMMAND_LAUNCH_WX_MINIPROGRAM ");
            TOXSWxPay.Relay.HandleResult(resp.errCode == BaseResp.ErrCode.ERR_OK, resp.errStr);
        }
        Log.d(Tag, "WXEntryActivity ===> Finish ");
        // Reached for every response type, including unhandled ones, so the activity never stays
        // open.
        finish();
    }
}
