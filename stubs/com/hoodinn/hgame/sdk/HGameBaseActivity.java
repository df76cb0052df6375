/*
 * Stand-in for the micro-client SDK's base activity, which no registry serves: it shows a page in
 * a plain WebView, bridges the game script's plugin calls to onExecuteExtPlugin, and leaves that
 * entry empty.
 */
package com.hoodinn.hgame.sdk;

import android.app.Activity;
import android.webkit.WebView;

import com.hoodinn.hgame.sdk.browser.base.HGameBaseFactory;
import com.hoodinn.hgame.sdk.plugin.core.HGamePluginCallbackContext;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class HGameBaseActivity extends Activity {

    public Activity getActivity() {
        return this;
    }

    public void loadUrl(String url, HGameBaseFactory.HGameCoreType coreType, boolean flag) {
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(url);
    }

    /**
     * Registers the SDK's plugin bridge on the engine: the game's script sends
     * {"action": ..., "args": ...} under "hgamePlugin", and each result goes back to the script
     * under its callback's name. A message that is not JSON is dropped.
     */
    public void gainEgret(final EgretNativeAndroid engine) {
        engine.setExternalInterface("hgamePlugin", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    JSONObject call = new JSONObject(message);
                    onExecuteExtPlugin(call.getString("action"), call.optString("args"),
                            new HGamePluginCallbackContext(engine));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Called by the SDK's script bridge for each plugin action that the game's page runs. */
    public void onExecuteExtPlugin(String action, String rawArgs, HGamePluginCallbackContext callbackContext) {
    }
}
