/*
 * Stand-in for the micro-client SDK's static entry points, which no registry serves: share
 * platforms, client info and the game view are not rebuilt; each call logs what it was given.
 */
package com.hoodinn.hgame.sdk;

import android.content.Context;
import android.util.Log;

public final class HGameSDKAndroid {

    private static final String TAG = "HGameSDK";

    private HGameSDKAndroid() {
    }

    public static void initWX(String appId, String appKey) {
        Log.d(TAG, "initWX " + appId + " " + appKey);
    }

    public static void initWeibo(String appKey, String callback, String scope) {
        Log.d(TAG, "initWeibo " + appKey + " " + callback + " " + scope);
    }

    public static void initQQ(String appId, String scope) {
        Log.d(TAG, "initQQ " + appId + " " + scope);
    }

    public static void setMicroClientInfo(String name, String appVersion, String gameId, String appId,
                                          String coreType, String openGameType) {
        Log.d(TAG, "setMicroClientInfo " + name + " " + appVersion + " " + gameId + " " + appId + " "
                + coreType + " " + openGameType);
    }

    public static void setIcon(int iconResId) {
        Log.d(TAG, "setIcon " + iconResId);
    }

    public static void openGameView(Context context, String url, int openGameType, boolean flag) {
        Log.d(TAG, "openGameView " + url + " " + openGameType + " " + flag);
    }
}
