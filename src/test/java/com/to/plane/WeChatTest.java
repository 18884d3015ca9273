/*
 * Runs the WeChat flows against the real open SDK. setUp installs a fake WeChat package signed as
 * the SDK expects. request pulls the intent the app sent out. answer sends a response through the
 * SDK's own MMessageActV2 channel as if from WeChat, then builds the app's entry activity from the
 * intent that results. Each test checks the request fields, then feeds several answers and expects
 * exactly one recorded event per answer.
 */
package com.to.plane;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.to.plane.wxapi.WXEntryActivity;
import com.to.plane.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** J6 to J9: the round trip through WeChat, which a stand-in installed here plays. */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    private final Recorder game = new Recorder();
    private Application app;
    private UnityActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Class<?> comm = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm");
        // Reading the expected signature from the SDK's own class lets the fake package pass its
        // signature check without copying the value here.
        String certificate = ReflectionHelpers.getStaticField(comm, "WX_APP_SIGNATURE");
        // The field is static and survives between tests in one run; resetting it makes the SDK
        // read the pay entry class name again from the metadata set below.
        ReflectionHelpers.setStaticField(
                Class.forName("com.tencent.mm.opensdk.openapi.BaseWXApiImplV10"), "wxappPayEntryClassname", null);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "Pay");
        weChat.signatures = new Signature[]{new Signature(certificate)};
        shadowOf(app.getPackageManager()).installPackage(weChat);
        Robolectric.buildContentProvider(OtherAppProvider.class).create("com.tencent.mm.sdk.comm.provider");
        start("Prod");
    }

    private void start(String progType) {
        activity = game.start(progType);
        // Drops the device id reports from binding, so each list starts with the flow under test.
        game.events.clear();
    }

    /** The request that WeChat receives. */
    private Bundle request() {
        Intent sent = shadowOf(app).getNextStartedActivity();
        ShadowPendingIntent.reset();
        return sent.getExtras();
    }

    /** WeChat answers: the SDK's own channel starts the app's entry page. */
    private void answer(BaseResp resp, Class<? extends Activity> entry) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        args.launchMode = ConstantsAPI.LaunchApplication.LAUNCH_MODE_USING_START_ACTIVITY;
        // The wrapper reports com.tencent.mm as its package, so the intent MMessageActV2 builds
        // names WeChat as the sender.
        MMessageActV2.send(new ContextWrapper(app) {
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ShadowPendingIntent.reset();
        Robolectric.buildActivity(entry, intent).setup();
    }

    @Test
    public void wxPaySendsThePayRequestAndEachAnswerReachesTheGameOnce() {
        // The order is a JSON array of prepay id, timestamp, nonce and sign, which the assertion
        // below finds in those PayReq fields.
        String order = "[\"prepay1\",\"1700000000\",\"nonce1\",\"sign1\"]";
        activity.wxPay(order);
        PayReq req = new PayReq();
        req.fromBundle(request());
        // appId and partnerId come from bindUnity's "wxPay" and "partner1"; packageValue is the
        // fixed "Sign=WXPay".
        assertArrayEquals(new String[]{"wxPay", "partner1", "prepay1", "1700000000", "nonce1", "sign1", "Sign=WXPay"},
                new String[]{req.appId, req.partnerId, req.prepayId, req.timeStamp, req.nonceStr, req.sign, req.packageValue});

        // Answers go in this order, so 0 must give paid and -2, -1 and -5 the three unpaid tips
        // listed below, one event each.
        for (int code : new int[]{0, -2, -1, -5}) {
            PayResp resp = new PayResp();
            resp.errCode = code;
            answer(resp, WXPayEntryActivity.class);
        }
        assertEquals(Arrays.asList("paid " + order, "unpaid " + order + " 取消支付",
                "unpaid " + order + " 支付失败", "unpaid " + order + " 未知错误"), game.events);

        game.events.clear();
        activity.wxPay("[\"prepay2\"]");
        // A one-element array makes reading index 1 throw, and the exception's message reaches the
        // game as the unpaid tip.
        assertEquals(Arrays.asList("unpaid [\"prepay2\"] Index 1 out of range [0..1)"), game.events);
    }

    @Test
    public void miniProgramPayOpensThePayPageOfTheChosenBuild() {
        String order = "{\"payId\":\"A1\"}";
        // Each pair is a progType and the mini-program type the SDK then sends: Prod 0, Beta 2,
        // Dev 1.
        for (String[] build : new String[][]{{"Prod", "0"}, {"Beta", "2"}, {"Dev", "1"}}) {
            start(build[0]);
            activity.wxMinProgPay(order);
            // lastArgs holds what the SDK passed to the provider: app id, the mini-program's name,
            // the path with payId appended as a query, and the type.
            assertArrayEquals(new String[]{"wxProg", "gh_prog", "pages/pay?payId=A1", build[1]},
                    Arrays.copyOf(OtherAppProvider.lastArgs, 4));
        }

        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        // A new Resp has errCode 0 and reports paid; the same object with errCode -1 reports
        // unpaid, with errStr as the tip.
        answer(resp, WXEntryActivity.class);
        resp.errCode = -1;
        resp.errStr = "closed";
        answer(resp, WXEntryActivity.class);
        assertEquals(Arrays.asList("paid " + order, "unpaid " + order + " closed"), game.events);

        game.events.clear();
        activity.wxMinProgPay("{}");
        // A JSON object without payId fails the lookup, and its message becomes the unpaid tip.
        assertEquals(Arrays.asList("unpaid {} No value for payId"), game.events);
    }

    @Test
    public void wxLoginSendsAnAuthRequestAndGetsTheCodeOnce() {
        activity.startWxLogin();
        assertEquals("snsapi_userinfo", new SendAuth.Req(request()).scope);

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "C1";
        answer(resp, WXEntryActivity.class);
        resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        answer(resp, WXEntryActivity.class);
        // The denied answer carries no code, so the game gets -4 with a null code.
        assertEquals(Arrays.asList("login 0 C1", "login -4 null"), game.events);
    }

    @Test
    public void wxShareSendsThePictureToTimelineOrChatAndGetsTheAnswerOnce() throws Exception {
        File png = new File(app.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real PNG is written so the app can decode it into the thumbnail that the thumbData
            // assertion requires.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (boolean timeline : new boolean[]{true, false}) {
            activity.wxShare(png.getPath(), timeline);
            SendMessageToWX.Req req = new SendMessageToWX.Req(request());
            assertEquals(timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession, req.scene);
            assertTrue(req.message.thumbData.length > 0);
        }

        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        answer(resp, WXEntryActivity.class);
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.errStr = "cancelled";
        answer(resp, WXEntryActivity.class);
        assertEquals(Arrays.asList("shared", "not shared cancelled"), game.events);

        // As on Android, a file that holds no picture decodes to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        activity.wxShare(new File(app.getFilesDir(), "missing.png").getPath(), true);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(2, game.events.size());
    }
}
