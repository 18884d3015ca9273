/*
 * Payment entry point; its Bridge supplies the Activity and result callback.
 */
package com.to.tolib.pay;

import android.app.Activity;

public interface IPay {

    interface Bridge {
        IPayCallback getPayCallback();
        Activity getActivity();
    }

    void asyncPay(String order);
}
