/*
 * Gathers device identifiers from several sources. It returns either the first available id with
 * its type label or a fixed five-slot array of all of them. init must run first: it creates a
 * singleton and a DevicesIDsHelper, then fetches the OAID on a background thread. OnIdsAvalid is
 * the updater callback given to that helper, and it stores the value in a static field. Until it
 * runs, getOaid returns null and both lookups skip the OAID. IMEI, CNAdid, MAC and Android ID are
 * read synchronously on each call.
 */
package com.to.tolib.os;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.to.tolib.os.devid.CNAdidHelper;
import com.to.tolib.os.devid.helpers.DevicesIDsHelper;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class DeviceIdUtil implements DevicesIDsHelper.AppIdsUpdater {
    private static final String Tag = DeviceIdUtil.class.getSimpleName();
    private static DeviceIdUtil self;
    private static DevicesIDsHelper devicesIDsHelper;
    /**
     * Written only by OnIdsAvalid; null until that callback has run.
     */
    private static String  oaid;

    /**
     * Repeated calls reuse the singleton and helper but start a new fetch thread each time.
     */
    public static void init(Context ctx) {
        if (self == null) {
            self = new DeviceIdUtil();
        }

        if (devicesIDsHelper == null) {
            devicesIDsHelper = new DevicesIDsHelper(self);
        }

        // The OAID fetch runs off the caller's thread, so its value becomes available
        // asynchronously.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceIdUtil.devicesIDsHelper.getOAID(ctx);
            }
        }).start();
    }

    public static String getOaid() {
        return oaid;
    }

    /**
     * Returns null when the telephony service is absent or getDeviceId throws, for example a
     * SecurityException when phone-state permission is missing.
     */
    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (null != tm) {
            try {
                return tm.getDeviceId();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Only the interface named wlan0, in any letter case, is considered. An interface without a
     * hardware address yields an empty string, and no match or an exception yields null.
     */
    public static String getMacAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon; bytes 0x0A and 0xFF
                    // give "0A:FF:" before the trailing colon is removed.
                    res1.append(String.format("%02X:", b));
                }

                // Guards the trim so a zero-length address returns an empty string rather than
                // throwing.
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static String getAndroidId(Context context) {
        // May return null; GetDeviceId passes this value through without the emptiness check it
        // applies to the other sources.
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /***
     *
     * @return  {id, idtype} => imei, oaid, cnadid, mac, android-id
     */
    public static String[] GetDeviceId(Context context) {
        // Tries sources in priority order (imei, oaid, CNAdid, mac, Android-ID) and returns the
        // first non-null, non-empty value with its label. With no IMEI but a loaded OAID, the
        // result is {oaid value, "oaid"}.
        String[] deviceIdAndType = new String[2];
        deviceIdAndType[0] = getIMEI(context);
        if (deviceIdAndType[0] != null && !deviceIdAndType[0].isEmpty()) {
            Log.d(Tag, "Imei: ====> " + deviceIdAndType[0]);
            deviceIdAndType[1] = "imei";
            return deviceIdAndType;
        }
        
        deviceIdAndType[0] = DeviceIdUtil.getOaid();
        if (deviceIdAndType[0] != null && !deviceIdAndType[0].isEmpty()) {
            Log.d(Tag, "Oaid =====>" + deviceIdAndType[0]);
            deviceIdAndType[1] = "oaid";
            return deviceIdAndType;
        }

        deviceIdAndType[0] = CNAdidHelper.getInstance().readCNAdid(context);
        if (deviceIdAndType[0] != null && !deviceIdAndType[0].isEmpty()) {
            Log.d(Tag, "CNAdid: ====> " + deviceIdAndType[0]);
            deviceIdAndType[1] = "CNAdid";
            return deviceIdAndType;
        }

        deviceIdAndType[0] = DeviceIdUtil.getMacAddress();
        if (deviceIdAndType[0] != null && !deviceIdAndType[0].isEmpty()) {
            Log.d(Tag, "Mac: ====> " + deviceIdAndType[0]);
            deviceIdAndType[1] = "mac";
            return deviceIdAndType;
        }

        // Last resort with no emptiness check, so the id slot may be null or empty while the type
        // still reads Android-ID.
        deviceIdAndType[0] = DeviceIdUtil.getAndroidId(context);
        deviceIdAndType[1] = "Android-ID";
        Log.d(Tag, "Android-Id: ====> " + deviceIdAndType[0]);
        return deviceIdAndType;
    }

    /***
     *
     * @return  {imei, oaid, cnadid, mac, aid}
     */
    public static String[] GetAllDeviceIds(Context context) {
        // Slots hold imei, oaid, cnadid, mac and aid in that order. A missing or empty source
        // leaves its slot as an empty string, never null.
        String[] devids = {"", "", "", "", ""};

        String imei = getIMEI(context);
        if (imei != null && !imei.isEmpty()) {
            devids[0] = imei;
        }

        String oaid = DeviceIdUtil.getOaid();
        if (oaid != null && !oaid.isEmpty()) {
            devids[1] = oaid;
        }

        String cnadid = CNAdidHelper.getInstance().readCNAdid(context);
        if (cnadid != null && !cnadid.isEmpty()) {
            devids[2] = cnadid;
        }

        String mac = DeviceIdUtil.getMacAddress();
        if (mac != null && !mac.isEmpty()) {
            devids[3] = mac;
        }

        String aid = DeviceIdUtil.getAndroidId(context);
        if (aid != null && !aid.isEmpty()) {
            devids[4] = aid;
        }

        return devids;
    }

    @Override
    public void OnIdsAvalid(String ids) {
        DeviceIdUtil.oaid = ids;
    }
}
