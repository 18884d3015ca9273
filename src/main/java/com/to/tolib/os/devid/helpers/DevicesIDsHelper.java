/*
 * Looks up an OAID by device maker and hands any non-empty result to the AppIdsUpdater given at
 * construction. For vivo it queries the maker's content provider and takes the "value" column of
 * the first row. For Xiaomi it loads a system class by reflection and calls its getOAID. Any
 * exception on either path is logged and ends the lookup without a callback, so the updater hears
 * only of a found id, never of a failure or an empty one.
 */
package com.to.tolib.os.devid.helpers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

/**
 * Reads the OAID from the device maker's ID service where the system offers one without a vendor
 * SDK (vivo, Xiaomi); other devices report nothing.
 */
public class DevicesIDsHelper {
    private static final String Tag = DevicesIDsHelper.class.getSimpleName();
    private static final Uri VIVO_OAID = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");

    private final AppIdsUpdater updater;

    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);
    }

    public DevicesIDsHelper(AppIdsUpdater updater) {
        this.updater = updater;
    }

    public void getOAID(Context context) {
        String oaid = null;
        try {
            // Lower-casing makes the match hold however the maker spells itself, e.g. "Xiaomi" or
            // "VIVO" both match.
            String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
            if (maker.equals("vivo")) {
                oaid = readVivo(context);
            } else if (maker.equals("xiaomi")) {
                Class<?> provider = Class.forName("com.android.id.impl.IdProviderImpl");
                oaid = (String) provider.getMethod("getOAID", Context.class)
                        .invoke(provider.newInstance(), context);
            }
        } catch (Exception e) {
            Log.w(Tag, "OAID not available: " + e);
        }
        if (oaid != null && !oaid.isEmpty()) {
            updater.OnIdsAvalid(oaid);
        }
    }

    private static String readVivo(Context context) {
        try (Cursor cursor = context.getContentResolver().query(VIVO_OAID, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex("value"));
            }
        }
        return null;
    }
}
