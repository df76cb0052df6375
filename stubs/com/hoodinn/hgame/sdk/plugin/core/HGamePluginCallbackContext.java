/*
 * Stand-in for the micro-client SDK's plugin callback, which no registry serves: the result goes
 * to the game's script under the callback's name, through the engine.
 */
package com.hoodinn.hgame.sdk.plugin.core;

import org.egret.egretnativeandroid.EgretNativeAndroid;

public class HGamePluginCallbackContext {

    private final EgretNativeAndroid engine;
    private String callbackName;

    public HGamePluginCallbackContext(EgretNativeAndroid engine) {
        this.engine = engine;
    }

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }

    public void sendPluginResult(HGamePluginResult result) {
        engine.callExternalInterface(callbackName, result.toString());
    }
}
