/*
 * Receives the outcome of a share: success, or failure with error text.
 */
package com.to.tolib.share;

public interface IShareCallback
{
    void onSuccess();
    void onFailed(String errInfo);
}
