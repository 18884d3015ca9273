/*
 * Receives a payment's outcome: the order id, plus failure text on failure.
 */
package com.to.tolib.pay;

public interface IPayCallback {
    void onSuccess(String orderId);
    void onFailed(String orderId, String tips);
}
