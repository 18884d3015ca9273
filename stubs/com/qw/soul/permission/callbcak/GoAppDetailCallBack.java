// Stand-in for the permission library com.qw.soul.permission (no registry here serves it).
package com.qw.soul.permission.callbcak;

import android.content.Intent;

public interface GoAppDetailCallBack {
    void onBackFromAppDetail(Intent data);
}
