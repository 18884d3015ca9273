/*
 * Each test launches whatever activity the launch intent names and answers its permission request
 * through answer. With all five allowed, the launcher must finish and start UnityActivity. With
 * READ_PHONE_STATE refused, it must toast a text starting with that permission, stay open and
 * start this app's system settings page, and open the game once the permission is granted there
 * and the result comes back.
 */
package com.to.plane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * J1, and the app's start: the launcher activity from the manifest, its permissions answered as a
 * user would.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private Application app;

    /** The process starts as on Android: the manifest's content providers are created first. */
    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        // Sends android.util.Log output to stdout so the app's and the libraries' logging shows in
        // the test run.
        ShadowLog.stream = System.out;
        app = RuntimeEnvironment.getApplication();
        // Providers such as a library's initialiser must exist before any activity starts; a
        // provider class that cannot be loaded makes Class.forName throw and fails every test.
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
        }
    }

    @SuppressWarnings("unchecked")
    private Activity launch() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class is read from the launch intent rather than named here, so the tests
        // follow whichever activity the manifest marks as launcher.
        Class<? extends Activity> page = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        return Robolectric.buildActivity(page, launcher).setup().get();
    }

    /** The user answers the system dialog: allows all but the refused one. */
    private void answer(Activity activity, String refused) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        String[] asked = request.requestedPermissions;
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            // equals is called on the asked name, so a null refused matches nothing and every
            // permission is allowed, which is how the first test grants all.
            boolean allow = !asked[i].equals(refused);
            if (allow) {
                // Granting on the application as well as answering GRANTED keeps later permission
                // checks consistent with what the dialog returned.
                shadowOf(app).grantPermissions(asked[i]);
            }
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        activity.onRequestPermissionsResult(request.requestCode, asked, results);
    }

    private void assertOpensGame(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnityActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Building UnityActivity from the started intent checks that the game page can actually be
        // created with what the launcher passed.
        Robolectric.buildActivity(UnityActivity.class, next).setup();
    }

    @Test
    public void launcherAsksThePermissionsThenOpensTheGame() throws Exception {
        Activity activity = launch();
        assertEquals(5, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        answer(activity, null);
        assertOpensGame(activity);
    }

    @Test
    public void refusedPermissionIsNamedAndAskedAgainAfterSettings() throws Exception {
        Activity activity = launch();
        answer(activity, android.Manifest.permission.READ_PHONE_STATE);

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(android.Manifest.permission.READ_PHONE_STATE));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertFalse(activity.isFinishing());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.to.plane", settings.getDataString());

        // The user allows it in the settings page and comes back.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        // The result code is RESULT_CANCELED with no data, so opening the game can only follow
        // from the permission now being granted.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertOpensGame(activity);
    }
}
