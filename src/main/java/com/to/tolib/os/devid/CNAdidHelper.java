package com.to.tolib.os.devid;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads the CNAdid that apps share on the device through Settings.System; it never writes one.
 */
public class CNAdidHelper {
    private static final String KEY = "CNAdid";
    private static final CNAdidHelper instance = new CNAdidHelper();

    public static CNAdidHelper getInstance() {
        return instance;
    }

    /**
     * Null when no CNAdid is stored.
     */
    public String readCNAdid(Context context) {
        return Settings.System.getString(context.getContentResolver(), KEY);
    }
}
