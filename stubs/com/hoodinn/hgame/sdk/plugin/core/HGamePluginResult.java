/*
 * Stand-in for the micro-client SDK's plugin result, which no registry serves: the JSON that the
 * game's script receives, code "1" for success.
 */
package com.hoodinn.hgame.sdk.plugin.core;

import org.json.JSONException;
import org.json.JSONObject;

public class HGamePluginResult {

    public enum Status {
        SUCCESS("1"), CANCEL("2"), ERROR("0");

        private final String code;

        Status(String code) {
            this.code = code;
        }
    }

    private final JSONObject json = new JSONObject();

    public HGamePluginResult(Status status, String message, String showMessage, String data) {
        try {
            json.put("code", status.code).put("message", message).put("showMessage", showMessage).put("data", data);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
