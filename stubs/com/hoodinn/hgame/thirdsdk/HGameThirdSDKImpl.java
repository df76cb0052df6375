/*
 * Stand-in for the channel SDK's sign-in and pay service, which no registry serves and which is
 * not rebuilt here. A local guest account signs in; pay answers unpaid unless a test's own call
 * set another outcome; the other calls write a log line.
 */
package com.hoodinn.hgame.thirdsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.hdhdxiaomi.Extend;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class HGameThirdSDKImpl implements HGameThirdSDK {

    private static final String TAG = "HGameThirdSDK";

    public static final String SUCCESS = "success";
    public static final String CANCEL = "cancel";
    public static final String FAIL = "fail";

    /** Outcome of the next login, then success again; only a test sets it. */
    private static String nextLogin = SUCCESS;
    /** Outcome of the next pay, then unpaid again; only a test sets it. */
    private static String nextPay = FAIL;

    private Activity activity;
    private HGameResultCallback callback;
    private String config;
    private String roleInfo;

    public static void setNextLogin(String outcome) {
        nextLogin = outcome;
    }

    public static void setNextPay(String outcome) {
        nextPay = outcome;
    }

    public HGameThirdSDKImpl() {
    }

    public HGameThirdSDKImpl(Activity activity, HGameResultCallback callback, String config) {
        this.activity = activity;
        this.callback = callback;
        this.config = config;
    }

    public void initInApplication(Application application, String config) {
        log("initInApplication " + config);
    }

    public void attachBaseContext(Context context) {
        log("attachBaseContext " + context);
    }

    public void onApplicationConfigurationChanged(Configuration newConfig) {
        log("onApplicationConfigurationChanged " + newConfig);
    }

    @Override
    public void init() {
        JSONObject json;
        try {
            json = new JSONObject(config == null ? "{}" : config);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        if (json.optString("GAME_ID").isEmpty() || json.optString("GAME_KEY").isEmpty()) {
            callback.onInitFail();
            return;
        }
        callback.onInitSuccess();
        callback.onAfterInit();
    }

    @Override
    public void initLogin() {
        log("initLogin");
    }

    @Override
    public void initPay() {
        log("initPay");
    }

    @Override
    public void login() {
        String outcome = nextLogin;
        nextLogin = SUCCESS;
        if (CANCEL.equals(outcome)) {
            callback.onLoginCancel();
        } else if (FAIL.equals(outcome)) {
            callback.onLoginFail();
        } else {
            SharedPreferences guest = activity.getSharedPreferences("hgame_guest", Context.MODE_PRIVATE);
            String uid = guest.getString("uid", null);
            if (uid == null) {
                uid = UUID.randomUUID().toString();
                guest.edit().putString("uid", uid).apply();
            }
            try {
                callback.onLoginSuccess(new PTLoginData(uid, UUID.randomUUID().toString()));
            } catch (JSONException e) {
                callback.onLoginFail();
            }
        }
    }

    @Override
    public void relogin() {
        callback.onRelogin();
    }

    @Override
    public void switchAccount() {
        callback.onRelogin();
    }

    @Override
    public void getChannel() {
        callback.onChannelSuccess(String.valueOf(Extend.getInstance().getChannelType()));
    }

    @Override
    public void pay(String payData) {
        String outcome = nextPay;
        nextPay = FAIL;
        log("pay " + payData + " " + outcome);
        if (SUCCESS.equals(outcome)) {
            callback.onPaySuccess();
        } else if (CANCEL.equals(outcome)) {
            callback.onPayCancel();
        } else {
            callback.onPayFail();
        }
    }

    @Override
    public void reportRoleInfo(String roleInfo) {
        this.roleInfo = roleInfo;
        log("reportRoleInfo " + roleInfo);
    }

    /** Asks on the activity; only a confirmed exit reports onExit. */
    @Override
    public void exitApplication() {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExit();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        log("onCreate " + activity);
    }

    @Override
    public void onStart() {
        log("onStart");
    }

    @Override
    public void onResume() {
        log("onResume");
    }

    @Override
    public void onRestart() {
        log("onRestart");
    }

    @Override
    public void onPause() {
        log("onPause");
    }

    @Override
    public void onStop() {
        log("onStop");
    }

    @Override
    public void onDestroy() {
        log("onDestroy");
    }

    @Override
    public void onNewIntent(Intent intent) {
        log("onNewIntent " + intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        log("onSaveInstanceState");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        log("onConfigurationChanged " + newConfig);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        log("onRestoreInstanceState");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult " + requestCode);
    }

    private static void log(String message) {
        Log.d(TAG, message);
    }

    /** The signed-in account. */
    public static class PTLoginData {
        private final String uid;
        private final String token;

        PTLoginData(String uid, String token) {
            this.uid = uid;
            this.token = token;
        }

        /** The account as query parameters that can follow the game's index URL. */
        public String toUrl() {
            return "?uid=" + uid + "&token=" + token;
        }
    }
}
