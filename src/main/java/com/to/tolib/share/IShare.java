/*
 * Contract for sharing a picture file, with a bridge that supplies the host activity and the
 * result callback.
 */
package com.to.tolib.share;

import android.app.Activity;

public interface IShare
{
    void sharePictureToFriends(String picturePath);
    void sharePictureToFriend( String picturePath);

    public interface Bridge {
        IShareCallback getShareCallback();
        Activity getActivity();
    }
}
