// Stand-in for the Unity engine's UnityPlayer, which is not rebuilt here: only the game's current activity.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    /**
     * Only member stubbed.
     */
    public static Activity currentActivity;
}
