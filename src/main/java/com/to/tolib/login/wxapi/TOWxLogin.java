/*
 * Sends a WeChat OpenSDK authorization request and routes its outcome back to the bridge's
 * ILoginCallback. The constructor registers the app key with an IWXAPI and stores itself in a
 * static field, so the static Relay methods act on the most recently constructed instance.
 * Construct one before any Relay call, or Instance is null. login sends a SendAuth request, and
 * the result arrives later through Relay.OnLogin.
 */
package com.to.tolib.login.wxapi;

import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.tolib.login.ILogin;

import java.lang.ref.WeakReference;

public class TOWxLogin implements ILogin {
    private static  final String Tag = TOWxLogin.class.getSimpleName();
    private static TOWxLogin Instance;

    /**
     * Held weakly, so once the bridge is collected, login only logs a warning and onLogin drops
     * results without notice.
     */
    private WeakReference<ILogin.Bridge> bridge;
    private IWXAPI api;

    @Override
    public void login() {
        ILogin.Bridge tmpBridge = this.bridge.get();
        if (tmpBridge == null) {
            Log.w(Tag, "TOWxLogin.login when bridge is null");
            return;
        }

        // When WeChat is missing, the failure is reported synchronously with code -999 and no
        // request is sent.
        if (!api.isWXAppInstalled()) {
            tmpBridge.getLoginCallback().onLoginResult(-999, "没有检测到微信任务，无法进行微信登入");
        } else {
            Log.d(Tag, "TOWxLogin SendReq");
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_jbqb";
            api.sendReq(req);
        }
    }

    private void onLogin(int code, String info) {
        ILogin.Bridge tmpBridge = bridge.get();
        if (tmpBridge != null) {
            tmpBridge.getLoginCallback().onLoginResult(code, info);
        }
    }

    public TOWxLogin(String appkey, ILogin.Bridge bridge) {
        this.bridge = new WeakReference<>(bridge);
        api = WXAPIFactory.createWXAPI(bridge.getContext(), appkey, false);
        api.registerApp(appkey);
        // Each new instance replaces the previous one as the target of Relay.
        Instance = this;
    }

    public static class Relay {
        public static void HandleIntent(Intent intent, IWXAPIEventHandler handler) {
            Log.d(Tag, "Relay ---- handleIntent");
            // Passes the incoming intent to the SDK, which dispatches parsed requests and
            // responses to handler.
            Instance.api.handleIntent(intent, handler);
        }

        public static void OnLogin(int code, String info) {
            Log.d(Tag, "Relay ---- OnLogin => " + code + ", " + info);
            Instance.onLogin(code, info);
        }

    }
}
