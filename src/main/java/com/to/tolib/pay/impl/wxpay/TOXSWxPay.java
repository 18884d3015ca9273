/*
 * Pays by launching a WeChat mini-program at a configured page with the order's payId in its
 * query, then relays the SDK result to the bridge callback. The constructor registers the app,
 * maps the environment name to a mini-program type and sets itself as Relay.instance, so results
 * go to the most recently built object. lastOrder holds the full order JSON last sent and is what
 * the callbacks report.
 */
package com.to.tolib.pay.impl.wxpay;

import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.tolib.pay.IPay;

import org.json.JSONException;
import org.json.JSONObject;

public class TOXSWxPay implements IPay {
    private static final String Tag = "TOXSWxPay";

    private IWXAPI payApi;
    private Bridge bridge;
    private String userName;
    private String pathBase;
    private int minProgType;
    private String lastOrder;

    public TOXSWxPay(String appId, String userName, String pathBase, String envType, Bridge bridge) {
        payApi = WXAPIFactory.createWXAPI(bridge.getActivity(), appId, false);
        payApi.registerApp(appId);

        this.bridge = bridge;
        this.pathBase = pathBase;
        this.userName = userName;

        // "Prod" selects release and "Beta" preview; "Dev" falls through to default, so it and any
        // other name select test. A null envType throws NullPointerException.
        switch (envType) {
            case "Prod":
                minProgType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                break;
            case "Beta":
                minProgType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
                break;
            case "Dev":

            default:
                minProgType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;
        }

        Relay.instance = this;
        Log.d(Tag, ">>> TOXSWxPay finished " + appId + ", " + userName + ", " + pathBase + ", " + envType);
    }

    @Override
    public void asyncPay(String orderInfo) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        try {
            JSONObject ord = new JSONObject(orderInfo);
            String orderId = ord.getString("payId");
            req.userName = userName;
            // Example: pathBase "pages/pay" and {"payId":"42"} give "pages/pay?payId=42"; the id
            // is appended without encoding.
            req.path = pathBase + "?payId=" + orderId;
            req.miniprogramType = minProgType;    // 可选打开 开发版，体验版和正式版
            payApi.sendReq(req);

            lastOrder = orderInfo;
            Log.d(Tag, ">>>>>>> order " + orderInfo);
        }
        catch (JSONException ex) {
            ex.printStackTrace();
            bridge.getPayCallback().onFailed(orderInfo, ex.getMessage());
        }
    }

    static public class Relay {
        static TOXSWxPay instance;
        static public void HandleIntent(Intent intent, IWXAPIEventHandler handler) {
            Log.d(Tag, ">>> TOXSWxPay HandleIntent");
            if(instance != null) {
                instance.payApi.handleIntent(intent, handler);
            }
        }

        /**
         * Success and failure both report lastOrder, which stays null until a launch request has
         * been sent.
         */
        static public void HandleResult(boolean succ, String tips) {
            Log.d(Tag, ">>> TOXSWxPay HandleResult " + succ + ", " + tips);
            if(instance != null) {
                if(succ) {
                    instance.bridge.getPayCallback().onSuccess(instance.lastOrder);
                }
                else {
                    instance.bridge.getPayCallback().onFailed(instance.lastOrder, tips);
                }
            }
        }
    }

}
