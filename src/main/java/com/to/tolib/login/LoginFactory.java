/*
 * Builds login implementations; the private constructor prevents instantiation, and CreateWXLogin
 * returns a TOWxLogin.
 */
package com.to.tolib.login;

import com.to.tolib.login.wxapi.TOWxLogin;

public class LoginFactory {
    private LoginFactory() {

    }

    public static ILogin CreateWXLogin(String appkey, ILogin.Bridge bridge) {
        return new TOWxLogin(appkey, bridge);
    }
}
