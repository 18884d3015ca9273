/*
 * Receives a login outcome as an integer error code and descriptive text.
 */
package com.to.tolib.login;

public interface ILoginCallback {
    void onLoginResult(int errorcode, String errorinfo);
}
