/*
 * Application subclass that does no setup beyond the platform's own onCreate.
 */
package com.to.plane;

public class Application extends android.app.Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
