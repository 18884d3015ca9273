// Stand-in for the Unity engine's UnityPlayerActivity (the engine is not rebuilt): a plain Activity
// for the game's host page to extend; no player, no rendering.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("UnityPlayer", "Unity player stand-in started: " + getClass().getName());
    }
}
