/*
 * Exercises the game page through Recorder, which binds the activity with itself as every
 * callback. A started page first reports two device events, so payment and login checks read from
 * index 2 on.
 */
package com.to.plane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.to.tolib.os.DeviceIdUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.util.Arrays;

/** The game page: J2 to J5, J8 without WeChat, J10. */
@RunWith(RobolectricTestRunner.class)
public class UnityActivityTest {
    private final Recorder game = new Recorder();
    private UnityActivity activity;

    @Before
    public void setUp() {
        // DeviceIdUtil keeps the OAID statically; passing null through its callback clears a value
        // an earlier test left behind.
        new DeviceIdUtil().OnIdsAvalid(null);
    }

    private void start() {
        activity = game.start("Prod");
    }

    @Test
    public void gameStartBringsTheOaidFromTheMakersService() throws Exception {
        // Makes DevicesIDsHelper take the vivo path, whose query OtherAppProvider answers under
        // the vivo authority with "vivo-oaid".
        ShadowBuild.setManufacturer("vivo");
        Robolectric.buildContentProvider(OtherAppProvider.class).create("com.vivo.vms.IdProvider");
        Robolectric.buildActivity(UnityActivity.class).setup();
        // The OAID is not there when setup returns, so the test polls the main looper until
        // DeviceIdUtil holds it.
        Recorder.waitFor(() -> DeviceIdUtil.getOaid() != null);
        assertEquals("vivo-oaid", DeviceIdUtil.getOaid());
        assertEquals("content://com.vivo.vms.IdProvider/IdentifierId/OAID", OtherAppProvider.lastUri.toString());
    }

    @Test
    public void bindUnityReportsTheDeviceIds() {
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), "CNAdid", "cn-1");
        start();
        // With no phone-state permission and no OAID, CNAdid is the first id found, so it is
        // reported with type CNAdid.
        assertEquals("device android cn-1 CNAdid", game.events.get(0));
        // The all-ids array holds empty strings for IMEI and OAID, then cn-1; the slots after it
        // are not fixed here.
        assertTrue(game.events.get(1), game.events.get(1).startsWith("all [, , cn-1, "));
        assertEquals(2, game.events.size());
    }

    @Test
    public void alipayReportsUnpaidOnTheMainThread() throws Exception {
        start();
        activity.alipay("order");
        Recorder.waitFor(() -> game.events.size() > 2);
        // The PayTask stub answers 6001, which reaches the game as unpaid with an empty tip; the
        // missing " (off main)" suffix shows it ran on the main thread.
        assertEquals(Arrays.asList("unpaid order "), game.events.subList(2, game.events.size()));
    }

    @Test
    @Config(shadows = PaidPayTask.class)
    public void alipayReportsPaid() throws Exception {
        start();
        activity.pay(1, "order");
        Recorder.waitFor(() -> game.events.size() > 2);
        assertEquals(Arrays.asList("paid order"), game.events.subList(2, game.events.size()));
    }

    @Test
    public void wxLoginWithoutWeChatAnswersMinus999() {
        start();
        activity.startWxLogin();
        // WeChat is not installed in this test, so login answers -999 at once, with no round trip.
        assertTrue(game.events.get(2), game.events.get(2).startsWith("login -999 "));
    }

    @Test
    public void showWebViewOpensThePageInsideTheApp() {
        start();
        activity.showWebView("https://example.com/help");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/help", shadowOf(view).getLastLoadedUrl());
    }
}
