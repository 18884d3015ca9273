/*
 * Runs an Alipay app payment for one order string and reports the outcome through the bridge's
 * callback. asyncPay starts a thread that calls the SDK's blocking payV2, stores the order in the
 * handler and posts the raw result map to MyHandler. MyHandler turns that map into onSuccess or
 * onFailed on the handler's own thread. The bridge is held weakly, so once it is collected the
 * payment is skipped or its result dropped.
 */
package com.to.tolib.pay.impl.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.to.tolib.pay.IPay;

import java.lang.ref.WeakReference;
import java.util.Map;

public class TOAliPay implements IPay {

    private MyHandler msgHandler;

    private static final int SDK_PAY_FLAG = 987123;


    public TOAliPay(Bridge bridge) {
        // The no-argument Handler constructor binds to the current thread's Looper, so this must
        // be built on a thread that has one, usually the main thread, where callbacks will then
        // run.
        this.msgHandler = new MyHandler(bridge);
    }

    @Override
    public void asyncPay(final String order) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                Activity act = msgHandler.getActivity();

                // Without an Activity the SDK task cannot be built, so the call ends with no
                // callback at all.
                if (act == null) {
                    return;
                }
                PayTask alipay = new PayTask(act);
                Map<String, String> result = alipay.payV2(order, true);

                // Set before sending so handleMessage can read the order id when it processes this
                // message.
                msgHandler.lastOrderId = order;
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                msgHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    private static class MyHandler extends Handler {
        private WeakReference<Bridge> weakReference;
        public String lastOrderId;

        MyHandler(Bridge br) {
            weakReference = new WeakReference<Bridge>(br);
        }

        @Override
        public void handleMessage(Message msg) {
            Bridge br = weakReference.get();
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    if (br == null) {
                        return;
                    }

                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        br.getPayCallback().onSuccess(lastOrderId);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        br.getPayCallback().onFailed(lastOrderId, payResult.getResult());
                    }
                    break;
                }
                default:
                    break;
            }
        }

        Activity getActivity() {
            Bridge br = weakReference.get();
            if(br == null) return null;
            return br.getActivity();
        }
    };


}
