/*
 * Sends a picture from a file path to WeChat through the OpenSDK, either to a chat or to the
 * timeline, and routes the result back to the caller. The constructor registers the app id and
 * stores itself in the static Relay. A separate entry activity then uses Relay to pass incoming
 * intents and results to the API and bridge of the most recently built instance. Results arrive
 * later through that path, not as return values of the share calls.
 */
package com.to.tolib.share.impl.wx;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.tolib.share.IShare;

import java.io.ByteArrayOutputStream;

public class TOWxShare  implements IShare {

    private static final String Tag = TOWxShare.class.getSimpleName();
    private IWXAPI api;
    private Bridge bridge;

    public TOWxShare(String appId, Bridge iBridge) {
        api = WXAPIFactory.createWXAPI(iBridge.getActivity(), appId, true);
        api.registerApp(appId);
        bridge = iBridge;

        // Overwrites any earlier instance, so results for an older share object go to this one's
        // callback.
        Relay.instance = this;
    }


    private void sharePicture(String picturePath, int scene) {

        Bitmap bmp = BitmapFactory.decodeFile(picturePath);
        // An unreadable file only logs and returns, so no callback fires for this share.
        if (bmp == null) {
            Log.e(Tag, "TOWxShare ==> sharePictureToFriends bmp null");
            return;
        }
        // 初始化 WXImageObject 和 WXMediaMessage 对象
        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // 设置压缩图
        Bitmap small = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        msg.thumbData = BmpToBArray(small);

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = BuildTransaction("toimgshare");
        req.message = msg;
        // WXSceneSession 发送到好友会话， WXSceneTimeline 发送到朋友圈
        req.scene = scene;

        api.sendReq(req);

        Log.d(Tag, "TOWxShare ==> sharePictureToFriends req send");
    }


    @Override
    public void sharePictureToFriends(String picturePath) {

        sharePicture(picturePath, SendMessageToWX.Req.WXSceneTimeline);
    }

    @Override
    public void sharePictureToFriend(String picturePath) {
        sharePicture(picturePath, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * Recycles the bitmap it is given, so callers must not use it afterwards; only the small
     * thumbnail copy is passed here, never the full-size image.
     */
    private static byte[] BmpToBArray(final Bitmap bmp) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 50, output);
        bmp.recycle();
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    private static String BuildTransaction(final String prefix) {
        // A prefix of "toimgshare" yields that text followed by the current millisecond count; a
        // null prefix yields the count alone.
        return (prefix == null) ? String.valueOf(System.currentTimeMillis()) : prefix + System.currentTimeMillis();
    }


    public static class Relay {
        static TOWxShare instance;

        public static void HandleIntent(Intent intent, IWXAPIEventHandler eh) {
            Log.d(Tag, ">>> TOWxShare HandleIntent");
            // Intents that arrive before any instance exists are dropped without notice.
            if (instance != null) instance.api.handleIntent(intent, eh);
        }

        public static void HandleResult(boolean success, String info) {
            Log.d(Tag, ">>> TOWxShare HandleResult " + success + ", " + info);
            // The callback is read from the bridge when the result arrives, not cached at
            // construction.
            if (instance != null){
                if (success) {
                    instance.bridge.getShareCallback().onSuccess();
                }
                else {
                    instance.bridge.getShareCallback().onFailed(info);
                }
            }
        }
    }
}
