/*
 * Tests DeviceIdUtil's two lookups against Robolectric's telephony shadow and Settings. setUp
 * resets the shared OAID, gives the phone an IMEI but withholds the phone-state permission, and
 * stores an Android ID, so each test can add sources and see which one wins.
 */
package com.to.tolib.os;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * J4: GetDeviceId takes the first id that the device has, in its order; GetAllDeviceIds gives all.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdUtilTest {
    private Application app;
    private ShadowTelephonyManager telephony;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // DeviceIdUtil keeps the OAID statically, so it is cleared before each test.
        new DeviceIdUtil().OnIdsAvalid(null);
        telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setDeviceId("imei-1");
        telephony.setReadPhoneStatePermission(false);
        // Android answers System's android_id from Secure; Robolectric's Settings keeps them apart.
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "aid-1");
    }

    @Test
    public void deviceIdFallsThroughImeiOaidCnadidToAndroidId() {
        // Only the Android ID is present at first; each step after adds a source that ranks
        // higher, so the answer moves to it.
        assertArrayEquals(new String[]{"aid-1", "Android-ID"}, DeviceIdUtil.GetDeviceId(app));

        Settings.System.putString(app.getContentResolver(), "CNAdid", "cn-1");
        assertArrayEquals(new String[]{"cn-1", "CNAdid"}, DeviceIdUtil.GetDeviceId(app));

        new DeviceIdUtil().OnIdsAvalid("oaid-1");
        assertArrayEquals(new String[]{"oaid-1", "oaid"}, DeviceIdUtil.GetDeviceId(app));

        // Granting the permission makes the IMEI readable, and it outranks every source set
        // before.
        telephony.setReadPhoneStatePermission(true);
        assertArrayEquals(new String[]{"imei-1", "imei"}, DeviceIdUtil.GetDeviceId(app));
    }

    @Test
    public void allDeviceIdsFillTheirSlots() {
        telephony.setReadPhoneStatePermission(true);
        new DeviceIdUtil().OnIdsAvalid("oaid-1");
        Settings.System.putString(app.getContentResolver(), "CNAdid", "cn-1");

        String[] ids = DeviceIdUtil.GetAllDeviceIds(app);
        assertEquals(5, ids.length);
        assertArrayEquals(new String[]{"imei-1", "oaid-1", "cn-1"}, java.util.Arrays.copyOf(ids, 3));
        // The MAC slot holds getMacAddress with null stored as an empty string, so the test
        // applies the same rule rather than a fixed value.
        assertEquals(DeviceIdUtil.getMacAddress() == null ? "" : DeviceIdUtil.getMacAddress(), ids[3]);
        assertEquals("aid-1", ids[4]);
    }
}
