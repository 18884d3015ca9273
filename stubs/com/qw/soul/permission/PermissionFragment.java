// Stand-in for the permission library com.qw.soul.permission (no registry here serves it): a page-less
// fragment in the front activity that asks through the system dialog and takes the answers.
package com.qw.soul.permission;

import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import com.qw.soul.permission.callbcak.GoAppDetailCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Page-less fragment taking the system dialog's answers: it reports every requested permission
 * when none is refused, otherwise only the refused ones, and relays the return from the settings
 * page.
 */
public class PermissionFragment extends Fragment {
    static final int REQUEST_PERMISSIONS = 1;
    static final int REQUEST_APP_DETAIL = 2;

    Permission[] allPermissions;
    CheckRequestPermissionsListener listener;
    GoAppDetailCallBack appDetailCallBack;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<Permission> refused = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                refused.add(new Permission(permissions[i]));
            }
        }
        SoulPermission.log("result, refused: " + refused.size());
        if (refused.isEmpty()) {
            listener.onAllPermissionOk(allPermissions);
        } else {
            listener.onPermissionDenied(refused.toArray(new Permission[0]));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_APP_DETAIL && appDetailCallBack != null) {
            SoulPermission.log("back from app detail");
            appDetailCallBack.onBackFromAppDetail(data);
        }
    }
}
