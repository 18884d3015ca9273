// Stand-in for the permission library com.qw.soul.permission (no registry here serves it): checks each
// permission with the platform, asks for the missing ones from the activity in front, and opens this
// app's page in the system settings.
package com.qw.soul.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import com.qw.soul.permission.callbcak.GoAppDetailCallBack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks each named permission against the stored application and answers at once when none is
 * missing; otherwise it asks for the missing ones through a fragment added to the activity last
 * created or resumed, which must be a FragmentActivity. The init call must come first, since both
 * public calls use the application it stores.
 */
public class SoulPermission {
    private static final String TAG = "SoulPermission";
    private static final String FRAGMENT_TAG = "com.qw.soul.permission.fragment";
    private static final SoulPermission instance = new SoulPermission();
    private static boolean debug;

    private Application application;
    private WeakReference<Activity> topActivity = new WeakReference<>(null);

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static SoulPermission getInstance() {
        return instance;
    }

    static void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }

    void init(Application app) {
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                topActivity = new WeakReference<>(activity);
            }

            public void onActivityResumed(Activity activity) {
                topActivity = new WeakReference<>(activity);
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public void checkAndRequestPermissions(Permissions permissions, CheckRequestPermissionsListener listener) {
        Permission[] all = new Permission[permissions.names.length];
        List<String> missing = new ArrayList<>();
        for (int i = 0; i < all.length; i++) {
            all[i] = new Permission(permissions.names[i]);
            if (ContextCompat.checkSelfPermission(application, permissions.names[i]) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permissions.names[i]);
            }
        }
        log("check " + all.length + ", missing " + missing);
        if (missing.isEmpty()) {
            listener.onAllPermissionOk(all);
            return;
        }
        PermissionFragment fragment = fragment();
        fragment.allPermissions = all;
        fragment.listener = listener;
        fragment.requestPermissions(missing.toArray(new String[0]), PermissionFragment.REQUEST_PERMISSIONS);
    }

    public void goApplicationSettings(GoAppDetailCallBack callBack) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", application.getPackageName(), null));
        PermissionFragment fragment = fragment();
        fragment.appDetailCallBack = callBack;
        fragment.startActivityForResult(intent, PermissionFragment.REQUEST_APP_DETAIL);
    }

    private PermissionFragment fragment() {
        FragmentManager manager = ((FragmentActivity) topActivity.get()).getSupportFragmentManager();
        PermissionFragment fragment = (PermissionFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }
}
