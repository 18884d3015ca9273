/*
 * Builds a share implementation for a numeric type code; SHARE_WX is the only code it recognises.
 */
package com.to.tolib.share;

import com.to.tolib.share.impl.wx.TOWxShare;

public class ShareFactory {

    private ShareFactory() {

    }


    public static final int SHARE_WX = 1;

    public static IShare CreateShare(int shareType, String wxAppId, IShare.Bridge bridge) {
        if (SHARE_WX == shareType)
            return new TOWxShare(wxAppId, bridge);
        // Any other type yields null, so callers must check the result.
        return null;
    }
}
