/*
 * Maps an integer pay type to a matching IPay implementation. It reads any per-type settings from
 * a JSON config and returns null when the type is unknown or a required key is missing.
 */
package com.to.tolib.pay;

import com.to.tolib.pay.impl.alipay.TOAliPay;
import com.to.tolib.pay.impl.wxpay.TOWxPay;
import com.to.tolib.pay.impl.wxpay.TOXSWxPay;

import org.json.JSONException;
import org.json.JSONObject;

public class PayFactory {
    private PayFactory() {}

    public static final int PAY_TYPE_ALI =  1;
    // 微信 SDK 原生支付
    public static final int PAY_TYPE_WX_APP_NATIVE =  2;
    // 这个是小程序支付
    public static final int PAY_TYPE_WX_MIN_PROG =  3;

    /**
     * cfg is read only for the two WeChat types, so it must be non-null there; the Alipay branch
     * ignores it. Example: type 3 needs appId, userName, basePath and progType, and progType
     * becomes the mini-program environment name.
     */
    public static IPay CreatePay(int payType, IPay.Bridge bridge, JSONObject cfg) {
        if(PAY_TYPE_ALI == payType) {
            return new TOAliPay(bridge);
        }
        else if (PAY_TYPE_WX_APP_NATIVE == payType) {
            try {
                return new TOWxPay(cfg.getString("appId"), cfg.getString("partnerId"), bridge);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        else if (PAY_TYPE_WX_MIN_PROG == payType) {
            try {
                return new TOXSWxPay(cfg.getString("appId"), cfg.getString("userName"),
                        cfg.getString("basePath"), cfg.getString("progType"), bridge);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        else {
            return null;
        }
    }
}
