/*
 * Stand-in for the Egret Native game engine and its renderer, which no registry serves and which
 * is not rebuilt here. It keeps the game URL and the interfaces registered for the game's script,
 * renders nothing, and logs what the app sends to the script.
 */
package org.egret.egretnativeandroid;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.HashMap;

public class EgretNativeAndroid {

    private static final String TAG = "EgretNative";

    /**
     * No setting here is read by this stub, and pause and resume only log, whereas Egret Native
     * applies these settings and pauses and resumes the running game.
     */
    public final Config config = new Config();

    private final Context context;
    private final FrameLayout rootFrameLayout;
    private final HashMap<String, INativePlayer.INativeInterface> externalInterfaces = new HashMap<>();
    private String url;

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
    }

    public EgretNativeAndroid(Context context) {
        this.context = context;
        this.rootFrameLayout = new FrameLayout(context);
    }

    /** True when the device reports OpenGL ES 2.0 or later. */
    public boolean checkGlEsVersion() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }

    public boolean initialize(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        this.url = url;
        Log.d(TAG, "initialize " + url);
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        externalInterfaces.put(name, callback);
    }

    /** The app calls a function of the game's script. */
    public void callExternalInterface(String name, String value) {
        Log.d(TAG, "callExternalInterface " + name + " " + value);
    }

    /** The game's script calls an interface that the app registered; an unknown name does nothing. */
    public void callFromScript(String name, String message) {
        INativePlayer.INativeInterface callback = externalInterfaces.get(name);
        if (callback != null) {
            callback.callback(message);
        }
    }

    public void pause() {
        Log.d(TAG, "pause " + url);
    }

    public void resume() {
        Log.d(TAG, "resume " + url);
    }
}
