/*
 * Hosts the Unity player and gives the game the methods it calls for login, payment, sharing,
 * device IDs and web pages. bindUnity has to come first: it stores the game's settings and
 * callbacks, reports device IDs, then builds the pay, login and share objects that the other entry
 * points use. Those objects reach back into this activity through the Bridge getters, which return
 * the stored callbacks and this activity as Activity and Context.
 */
package com.to.plane;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.to.tolib.login.ILogin;
import com.to.tolib.login.ILoginCallback;
import com.to.tolib.login.LoginFactory;
import com.to.tolib.os.DeviceIdUtil;
import com.to.tolib.os.IDeviceInfoCallback;
import com.to.tolib.pay.IPay;
import com.to.tolib.pay.IPayCallback;
import com.to.tolib.pay.PayFactory;
import com.to.tolib.share.IShare;
import com.to.tolib.share.IShareCallback;
import com.to.tolib.share.ShareFactory;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unity召唤宿主Activity, 并面向Unity组件提供接口.
 */
public class UnityActivity extends UnityPlayerActivity implements IPay.Bridge, ILogin.Bridge, IShare.Bridge {
    private static final String Tag = UnityActivity.class.getSimpleName();

    /**
     * Set only by bindUnity. Before that call they are null, and so are the values the Bridge
     * getters return.
     */
    private ILoginCallback loginCallback;
    private IDeviceInfoCallback deviceInfoCallback;
    private IPayCallback payCallback;
    private IShareCallback shareCallback;

    // Bridge of Paying.
    private IPay alipay;
    private IPay wxPay;
    private IPay wxMinProgPay;

    // Bridge of Logining.
    private ILogin wxLogin;

    // Bridge of Sharing.
    private IShare wxShare;

    // Unity Passed Message.
    private String unityInstanceName; // 用于向Unity页面回传
    // Login
    private String wxLoginAppId;
    // Pay
    private String wxPayAppId;    // 微信支付AppID
    private String wxPayPartnerId; // 微信支付商户号.
    // Sharing // 微信分享也需要AppId
    // 微信小程序支付
    private String wxMinProgAppId;
    private String wxMinProgUserName;
    private String wxMinProgBasePath;
    private String wxMinProgType;

    // Web页面需要
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DeviceIdUtil is initialised here because startGetDevid and startGetAllDevIds, which run
        // from bindUnity, call into it.
        DeviceIdUtil.init(this);

        // Kept so showWebView can build its Intent.
        mContext = this;
    }

    private void initLoginSDK(){
        // Reads wxLoginAppId, so it has to run after bindUnity has stored that field.
        wxLogin = LoginFactory.CreateWXLogin(wxLoginAppId, this);
    }


    /**
     * If building either JSON parameter object throws, that pay field stays null.
     */
    private void initPaySDK(){
        // 阿里支付无需配置
        alipay = PayFactory.CreatePay(PayFactory.PAY_TYPE_ALI, this, new JSONObject());

        // 初始化微信支付
        try {
            // If building this object throws, wxPay stays null and a later WeChat app payment
            // reaches a null object.
            JSONObject param = new JSONObject();
            param.put("appId", wxPayAppId);
            param.put("partnerId", wxPayPartnerId);
            wxPay = PayFactory.CreatePay(PayFactory.PAY_TYPE_WX_APP_NATIVE, this, param);
        }catch (JSONException e){
            e.printStackTrace();
        }



        // 小程序支付
        try {
            JSONObject wxMinProgPayParam = new JSONObject();
            wxMinProgPayParam.put("appId", wxMinProgAppId);
            wxMinProgPayParam.put("userName", wxMinProgUserName);
            wxMinProgPayParam.put("basePath", wxMinProgBasePath);
            wxMinProgPayParam.put("progType", wxMinProgType);

            wxMinProgPay = PayFactory.CreatePay(PayFactory.PAY_TYPE_WX_MIN_PROG, this, wxMinProgPayParam);
        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    private void initShareSDK() {
        // Sharing reuses the login app ID; there is no separate share ID.
        wxShare = ShareFactory.CreateShare(ShareFactory.SHARE_WX, wxLoginAppId, this);
    }

    private void callUnityFunc(String func, String data) {
        // Nothing is sent while the instance name is null or empty, that is, before bindUnity has
        // given one.
        if (!TextUtils.isEmpty(unityInstanceName)) {
            UnityPlayer.UnitySendMessage(unityInstanceName, func, data);
        }
    }

    /**
     * 绑定Unity组件名.
     * 整个函数的初始化配置在此进行.
     */
    public void bindUnity(String unityInstanceName,
                          String wxLoginAppId,
                          String wxPayAppId,
                          String wxPayPartnerId,
                          String wxMinProgAppId,
                          String wxMinProgUserName,
                          String wxMinProgBasePath,
                          String wxMinProgType,
                          ILoginCallback loginCallback,
                          IDeviceInfoCallback deviceInfoCallback,
                          IPayCallback payCallback,
                          IShareCallback shareCallback) {

        // 设值
        Log.d(Tag, "===== bind unity " + wxLoginAppId);
        // Every field is stored before the init calls below, because those calls read the fields.
        this.unityInstanceName = unityInstanceName;
        this.wxLoginAppId = wxLoginAppId;
        this.wxPayAppId = wxPayAppId;
        this.wxPayPartnerId = wxPayPartnerId;
        this.loginCallback = loginCallback;
        this.deviceInfoCallback = deviceInfoCallback;
        this.payCallback = payCallback;
        this.shareCallback = shareCallback;
        this.wxMinProgAppId = wxMinProgAppId;
        this.wxMinProgUserName = wxMinProgUserName;
        this.wxMinProgBasePath = wxMinProgBasePath;
        this.wxMinProgType = wxMinProgType;


        // 获取设备信息
        startGetDevid();
        startGetAllDevIds();
        // 初始化支付接口
        initPaySDK();
        // 初始化登录
        initLoginSDK();
        // 初始化分享
        initShareSDK();
    }

    /**
     * @param payType 1 Alipay; 2 wxPay; 3 wxMinProg
     */
    public void pay(int payType, String param) {

        // Any payType other than the three constants matches no case and does nothing.
        switch (payType) {

            case PayFactory.PAY_TYPE_ALI:
                alipay.asyncPay(param);
                break;
            case PayFactory.PAY_TYPE_WX_APP_NATIVE:
                wxPay.asyncPay(param);
                break;
            case PayFactory.PAY_TYPE_WX_MIN_PROG:
                wxMinProgPay.asyncPay(param);
                break;
        }
    }

    /**
     * 获取设备Identifier
     */
    public void startGetDevid(){
        // Reading the array happens inside the try. If it is too short, or the callback itself
        // throws, the callback is called again with the exception text in place of the two IDs.
        String[] devInfo = DeviceIdUtil.GetDeviceId(this);
        try {
            deviceInfoCallback.onDeviceInfo("android", devInfo[0], devInfo[1]);
        }catch (Exception e){
            deviceInfoCallback.onDeviceInfo("android", e.toString(), e.getMessage());
        }
    }

    public void startGetAllDevIds(){
        String[] devInfos = DeviceIdUtil.GetAllDeviceIds(this);
        try {
            deviceInfoCallback.onAllDeviceIds(devInfos);
        }catch (Exception e){
            // On failure the game still gets an array: "error" followed by the exception message.
            deviceInfoCallback.onAllDeviceIds(new String[]{"error", e.getMessage()});
        }
    }

    /**
     * 用内置浏览器打开网页.
     */
    public void showWebView(String url) {
        // 用内置浏览器打开
        Intent intent = new Intent(mContext, WebViewActivity.class);
        // The URL travels to WebViewActivity under the extra key "url".
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * The pay and share objects fetch their callbacks through these getters, so results reach
     * whatever bindUnity stored.
     */
    @Override
    public IPayCallback getPayCallback() {
        return payCallback;
    }

    @Override
    public IShareCallback getShareCallback() {
        return shareCallback;
    }

    //
    // Bridge
    //

    @Override
    public ILoginCallback getLoginCallback() {
        return loginCallback;
    }

    @Override
    public Activity getActivity() {
        // Both this getter and getContext return this activity.
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    //
    // 分享
    //

    public void wxShare(String path, boolean sharePengyouquan) {

        // The flag chooses sharePictureToFriends when true and sharePictureToFriend when false.
        if(sharePengyouquan) {
            wxShare.sharePictureToFriends(path);
        } else {
            wxShare.sharePictureToFriend(path);
        }
    }

    public void startWxLogin() {
        wxLogin.login();
    }

    //
    // Entry
    //
    public void alipay(String parameters)
    {
        // These entry points only fix the pay type; for example, wxPay("...") runs
        // pay(PAY_TYPE_WX_APP_NATIVE, "...").
        pay(PayFactory.PAY_TYPE_ALI, parameters);
    }

    public void wxPay(String parameters)
    {
        pay(PayFactory.PAY_TYPE_WX_APP_NATIVE, parameters);
    }
    public void wxMinProgPay(String parameters)
    {
        pay(PayFactory.PAY_TYPE_WX_MIN_PROG, parameters);
    }
}
