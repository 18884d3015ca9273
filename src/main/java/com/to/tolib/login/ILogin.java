/*
 * Declares a login action plus a bridge that supplies its Android context and result callback.
 */
package com.to.tolib.login;

import android.content.Context;

public interface ILogin {
    void login();

    public interface Bridge {
        Context getContext();

        ILoginCallback getLoginCallback();
    }
}
