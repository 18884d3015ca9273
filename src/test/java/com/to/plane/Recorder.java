package com.to.plane;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.to.tolib.login.ILoginCallback;
import com.to.tolib.os.IDeviceInfoCallback;
import com.to.tolib.pay.IPayCallback;
import com.to.tolib.share.IShareCallback;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The game's side in tests: records what reaches each callback, and on which thread. */
class Recorder implements ILoginCallback, IDeviceInfoCallback, IPayCallback, IShareCallback {
    final List<String> events = new ArrayList<>();

    private void record(String event) {
        events.add(event + (Looper.myLooper() == Looper.getMainLooper() ? "" : " (off main)"));
    }

    /** Opens the game page and binds it as the game does, with this recorder for every callback. */
    UnityActivity start(String progType) {
        UnityActivity activity = Robolectric.buildActivity(UnityActivity.class).setup().get();
        activity.bindUnity("GameRoot", "wxLogin", "wxPay", "partner1", "wxProg", "gh_prog", "pages/pay",
                progType, this, this, this, this);
        return activity;
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    public void onLoginResult(int errorcode, String errorinfo) {
        record("login " + errorcode + " " + errorinfo);
    }

    public void onDeviceInfo(String platform, String deviceId, String deviceIdType) {
        record("device " + platform + " " + deviceId + " " + deviceIdType);
    }

    public void onAllDeviceIds(String[] allDeviceIds) {
        record("all " + Arrays.toString(allDeviceIds));
    }

    public void onSuccess(String orderId) {
        record("paid " + orderId);
    }

    public void onFailed(String orderId, String tips) {
        record("unpaid " + orderId + " " + tips);
    }

    public void onSuccess() {
        record("shared");
    }

    public void onFailed(String errInfo) {
        record("not shared " + errInfo);
    }
}
