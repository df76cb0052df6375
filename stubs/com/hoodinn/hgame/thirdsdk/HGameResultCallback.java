/*
 * Stand-in for the channel SDK's result callback, which no registry serves: the events that the
 * SDK reports to the app.
 */
package com.hoodinn.hgame.thirdsdk;

import org.json.JSONException;

public interface HGameResultCallback {

    void onInitSuccess();

    void onInitFail();

    void onLoginSuccess(HGameThirdSDKImpl.PTLoginData loginData) throws JSONException;

    void onChannelSuccess(String channel);

    void onLoginCancel();

    void onLoginFail();

    void onRelogin();

    void onPaySuccess();

    void onPayCancel();

    void onPayFail();

    void onExit();

    void restart();

    void onAfterInit();
}
