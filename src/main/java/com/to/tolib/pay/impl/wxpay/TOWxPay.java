/*
 * Builds a WeChat app payment request from a JSON array of order fields and hands the SDK's later
 * result to the bridge callback. Constructing an object registers the app and stores it in
 * Relay.instance, so only the latest instance handles HandleIntent and HandleResult. Until one
 * exists, both are ignored. The order string reported to callbacks is lastOrder, set after each
 * request is sent.
 */
package com.to.tolib.pay.impl.wxpay;

import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.tolib.pay.IPay;

import org.json.JSONArray;

public class TOWxPay implements IPay {
    private static final String Tag = "TOWxPay";

    private IWXAPI payApi;
    private Bridge bridge;
    private String appId;
    private String partnerId;
    private String lastOrder;

    static public class Relay {
        static TOWxPay instance;
        /**
         * Forwards the intent to the current instance's IWXAPI, which dispatches the parsed
         * response to handler.
         */
        static public void HandleIntent(Intent intent, IWXAPIEventHandler handler) {
            Log.d(Tag, ">>> TOWxPay HandleIntent");
            if(instance != null) {
                instance.payApi.handleIntent(intent, handler);
            }
        }

        /**
         * Both outcomes report lastOrder, which is still null if no request has been sent through
         * this instance.
         */
        static public void HandleResult(boolean succ, String tips) {
            Log.d(Tag, ">>> TOWxPay HandleResult " + succ + ", " + tips);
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


    /**
     *  orderInfo 是 JSON 数组:
     [
     prepayid     预支付交易会话ID
     timestamp     时间戳
     noncestr     随机字符串
     sign     签名
     ]
     appid 和 partnerid 来自构造参数
     */
    @Override
    public void asyncPay(String orderInfo) {
        // prepayId, timeStamp, noncestr, sign
        try {
            // A parse failure or missing element is reported through onFailed with the order text.
            JSONArray info = new JSONArray(orderInfo);

            PayReq req = new PayReq();
            req.appId				= appId;
            req.partnerId = partnerId;
            // Fields are taken by position: ["p1","t","n","s"] yields prepayId p1, timeStamp t,
            // nonceStr n, sign s.
            req.prepayId = info.getString(0);
            req.timeStamp = info.getString(1);
            req.nonceStr = info.getString(2);
            req.sign = info.getString(3);
            req.packageValue = "Sign=WXPay";
            payApi.sendReq(req);
            // Assigned after sendReq returns, so an exception earlier keeps the prior order as the
            // one HandleResult reports.
            lastOrder = orderInfo;

            Log.d(Tag, "TOWxPay ===> " + req.appId + ", " + req.partnerId + ", " + req.prepayId);
        }
        catch (Exception e) {
            e.printStackTrace();
            bridge.getPayCallback().onFailed(orderInfo, e.getMessage());
        }
    }

    public TOWxPay(String appId, String partnerId, Bridge bridge) {
        payApi = WXAPIFactory.createWXAPI(bridge.getActivity(), appId, false);
        payApi.registerApp(appId);

        this.bridge = bridge;
        this.appId = appId;
        this.partnerId = partnerId;
        Relay.instance = this;

        Log.d(Tag, ">>> TOWxPay finished " + appId + ", " + partnerId);
    }

}
