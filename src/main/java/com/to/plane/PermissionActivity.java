/*
 * Start screen that asks for five permissions at once. When all are granted it opens UnityActivity
 * and closes itself. On any refusal it names the first refused permission, opens the app's
 * settings page and asks again on return, so the user cannot get past this screen without granting
 * everything.
 */
package com.to.plane;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import com.qw.soul.permission.callbcak.GoAppDetailCallBack;

/**
 * 权限申请页.
 */
public class PermissionActivity extends AppCompatActivity {

    private static final String Tag = PermissionActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Debug mode of the permission library is switched on for every build, release included.
        SoulPermission.setDebug(true);

        reqPermissions();
    }

    /**
     * 申请权限.
     */
    private void reqPermissions() {
        // 申请权限
        SoulPermission.getInstance().checkAndRequestPermissions(
                Permissions.build(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.INTERNET,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.VIBRATE),
                new CheckRequestPermissionsListener() {
                    @Override
                    // 全部权限通过后，进行Unity
                    public void onAllPermissionOk(Permission[] allPermissions) {
                        Log.d(Tag, "====> onAllPermissionOk <====");
                        Intent intent = new Intent();
                        intent.setClass(PermissionActivity.this, UnityActivity.class);
                        PermissionActivity.this.startActivity(intent);
                        // Finishing here takes this screen off the back stack, so Back from the
                        // game does not reopen the permission check.
                        PermissionActivity.this.finish();
                    }

                    @Override
                    public void onPermissionDenied(Permission[] refusedPermissions) {
                        // Only the first refused permission is named, so this relies on the denied
                        // array holding at least one entry.
                        Toast.makeText(PermissionActivity.this, refusedPermissions[0].permissionName + " \n 以被拒绝，可能影响游戏运行，请在设置界面开启权限。", Toast.LENGTH_SHORT).show();
                        SoulPermission.getInstance().goApplicationSettings(new GoAppDetailCallBack() {
                            @Override
                            public void onBackFromAppDetail(Intent data) {
                                // Asking again after the settings page forms a loop that repeats
                                // until every permission is granted.
                                reqPermissions();
                            }
                        });
                    }
                });
    }
}
