/*
 * Connects action names sent from the game side to a third-party SDK wrapper, and sends the SDK's
 * result callbacks back to the caller. init registers PTAction handlers in actionLocalList and
 * then starts the SDK. onExecuteExtPlugin finds handlers by name. Login, channel and pay requests
 * store the caller's context in mCallbackContext, and the later SDK callbacks send an
 * HGamePluginResult on it, so a newer request replaces the context an older one would be answered
 * on. Each callback is also passed to the optional activity callback, and activity lifecycle
 * events go straight to the SDK.
 */
package org.egret.android_template;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.hoodinn.hgame.sdk.plugin.core.HGamePluginCallbackContext;
import com.hoodinn.hgame.sdk.plugin.core.HGamePluginResult;
import com.hoodinn.hgame.sdk.plugin.ext.pay.PayArguments;
import com.hoodinn.hgame.thirdsdk.HGameResultCallback;
import com.hoodinn.hgame.thirdsdk.HGameThirdSDK;
import com.hoodinn.hgame.thirdsdk.HGameThirdSDKImpl;

import java.util.ArrayList;

import org.json.JSONException;

public class ThirdPTBaseHandler implements HGameResultCallback {
    /**
     * Filled by init in registration order; nothing stops two entries from sharing a name.
     */
    private ArrayList<PTAction> actionLocalList = new ArrayList<>();
    /**
     * A named handler whose actionName is compared exactly against the incoming action string.
     */
    public abstract class PTAction {
        String actionName;
        PTAction(String actionName) {
            this.actionName = actionName;
        }
        public abstract void handleAction(String args, HGamePluginCallbackContext context);
    }

    private Activity mContext;
    private HGameThirdSDK mThirdSDK;
    private boolean isRelogin = false;

    /**
     * Context of the latest login, channel or pay request; SDK callbacks answer on it, and it is
     * null until one of those requests runs.
     */
    private HGamePluginCallbackContext mCallbackContext;
    /**
     * Optional listener; each forwarding callback checks it for null first.
     */
    private HGameResultCallback mActivityResultCallback;
    ThirdPTBaseHandler(Activity context,HGameResultCallback callback) {
        mContext = context;
        mActivityResultCallback = callback;
        // The handler passes itself as the SDK callback, so SDK results arrive in the override
        // methods below; this constructor gives the SDK a null config.
        mThirdSDK = new HGameThirdSDKImpl(context, this,null);
    }

    ThirdPTBaseHandler(Activity context,HGameResultCallback callback,String config) {
        mContext = context;
        mActivityResultCallback = callback;
        mThirdSDK = new HGameThirdSDKImpl(context, this,config);
    }

    /**
     * Runs every registered handler whose name equals action, so duplicates all run, and an
     * unknown action does nothing and sends no reply; action must not be null because equals is
     * called on it.
     */
    void onExecuteExtPlugin(String action, String rawArgs,
                         HGamePluginCallbackContext callbackContext) {
        for(PTAction registeredAction:actionLocalList){
            if(action.equals(registeredAction.actionName)){
                registeredAction.handleAction(rawArgs,callbackContext);
            }
        }
    }


    private void registerAction(PTAction action){
        actionLocalList.add(action);
    }

    @Override
    public void onInitSuccess() {
        if (mActivityResultCallback != null)
            mActivityResultCallback.onInitSuccess();
    }

    @Override
    public void onInitFail() {
        if (mActivityResultCallback != null)
            mActivityResultCallback.onInitFail();
    }

    @Override
    public void onLoginSuccess(HGameThirdSDKImpl.PTLoginData loginData) throws JSONException{
        if (mActivityResultCallback != null)
            mActivityResultCallback.onLoginSuccess(loginData);
        HGamePluginResult result = new HGamePluginResult(
                HGamePluginResult.Status.SUCCESS, "success", "showLoginView",loginData.toUrl());

        if (mCallbackContext != null) {
            mCallbackContext.sendPluginResult(result);
        }

        // Clearing the flag here ends the retry loop that onLoginCancel and onLoginFail keep going
        // during a relogin.
        if (isRelogin)
            isRelogin = false;
    }

    @Override
    public void onChannelSuccess(String channel)
    {
        HGamePluginResult result = new HGamePluginResult(
                HGamePluginResult.Status.SUCCESS, "success", "getChannelCode",channel);
        mCallbackContext.sendPluginResult(result);
    }

    @Override
    public void onLoginCancel() {
        if (mActivityResultCallback != null)
            mActivityResultCallback.onLoginCancel();
        // During a relogin, a cancelled login starts another login on the same stored context, so
        // the prompt repeats until a login succeeds.
        if (isRelogin) {
            login(mCallbackContext);
        }
    }

    @Override
    public void onLoginFail() {
        if (mActivityResultCallback != null)
            mActivityResultCallback.onLoginFail();
        // The same retry as on cancel: a failed login during a relogin starts another attempt.
        if (isRelogin) {
            login(mCallbackContext);
        }
    }

    @Override
    public void onRelogin() {
        if (mActivityResultCallback != null)
            mActivityResultCallback.onRelogin();
        // The flag is set before login, so a cancel or failure of this login triggers another
        // attempt.
        isRelogin = true;
        login(mCallbackContext);
    }

    @Override
    public void onPaySuccess() {
        if (mActivityResultCallback != null)
            mActivityResultCallback.onPaySuccess();
        HGamePluginResult result = new HGamePluginResult(
                HGamePluginResult.Status.SUCCESS, "success", "支付成功,请耐心等待游戏发货", "");
        // The reply goes to the context stored by pay, which the showPayView handler named
        // "payCallback".
        mCallbackContext.sendPluginResult(result);
    }

    @Override
    public void onPayCancel() {
        if (mActivityResultCallback != null)
            mActivityResultCallback.onPayCancel();
        HGamePluginResult result = new HGamePluginResult(
                HGamePluginResult.Status.CANCEL, "cancel", "支付取消", "");
        mCallbackContext.sendPluginResult(result);
    }

    @Override
    public void onPayFail() {
        if (mActivityResultCallback != null)
            mActivityResultCallback.onPayFail();
        HGamePluginResult result = new HGamePluginResult(
                HGamePluginResult.Status.ERROR, "fail:", "支付失败", "");
        mCallbackContext.sendPluginResult(result);
    }

    @Override
    public void onExit() {
        if (mActivityResultCallback != null)
            mActivityResultCallback.onExit();

        // Ends the activity and then the whole process, so no code in the app runs after this.
        mContext.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    @Override
    public void restart() {
        Log.d("THIRD_SDK","thirdptbase restart");
        // recreate rebuilds the activity and takes it through its lifecycle again.
        mContext.recreate();
    }

    @Override
    public void onAfterInit() {
        Log.d("THIRD_SDK","thirdptbasehandler on after init");
        if (mActivityResultCallback != null)
            mActivityResultCallback.onAfterInit();
    }

    /**
     * Must run before onExecuteExtPlugin can dispatch anything; a second call registers each
     * handler again, so each action would then run twice.
     */
    void init(){
        registerAction(new PTAction("showPayView") {
            @Override
            public void handleAction(String rawArgs, HGamePluginCallbackContext context) {
                context.setCallbackName("payCallback");
                // The JSON is parsed into PayArguments, and only its payData field is passed to
                // pay.
                PayArguments arguments = new Gson().fromJson(rawArgs, PayArguments.class);
                pay(arguments.payData,context);
            }
        });
        registerAction(new PTAction("roleInfo") {
            @Override
            public void handleAction(String rawArgs, HGamePluginCallbackContext context) {
                reportRoleInfo(rawArgs);
            }
        });
        registerAction(new PTAction("switchAccount") {
            @Override
            public void handleAction(String rawArgs, HGamePluginCallbackContext context) {
                switchAccount();
            }
        });
        registerAction(new PTAction("showLoginView") {
            @Override
            public void handleAction(String rawArgs, HGamePluginCallbackContext context) {
                // The callback name is set before login stores this context, so the login result
                // is delivered under "loginCallback".
                context.setCallbackName("loginCallback");
                login(context);
            }
        });
        registerAction(new PTAction("getChannelCode") {
            @Override
            public void handleAction(String rawArgs, HGamePluginCallbackContext context) {
                context.setCallbackName("channelCodeCallback");
                getChannel(context);
            }
        });
        mThirdSDK.init();
    }

    /**
     * Stores the context first so the later callback can find it, then queues the SDK login on the
     * UI thread and returns without waiting.
     */
    void login(HGamePluginCallbackContext context){
        this.mCallbackContext = context;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mThirdSDK.login();
            }
        });
    }

    void getChannel(HGamePluginCallbackContext context){
        this.mCallbackContext = context;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mThirdSDK.getChannel();
            }
        });
    }

    /**
     * Unlike login, this calls the SDK on the calling thread.
     */
    public void relogin() {
        mThirdSDK.relogin();
    }

    public void switchAccount() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mThirdSDK.switchAccount();
            }
        });
    }

    void initLogin() {
        mThirdSDK.initLogin();
    }

    void initPay() {
        mThirdSDK.initPay();
    }

    void onCreate(Activity context, Bundle savedInstanceState){
        mThirdSDK.onCreate(context,savedInstanceState);
    }

    void onStart() {
        mThirdSDK.onStart();
    }

    void onResume(){
        mThirdSDK.onResume();
    }

    void onRestart() {
        mThirdSDK.onRestart();
    }

    void onPause(){
        mThirdSDK.onPause();
    }

    void onStop(){
        mThirdSDK.onStop();
    }

    void onDestroy(){
        mThirdSDK.onDestroy();
    }

    void onNewIntent(Intent intent) {
        mThirdSDK.onNewIntent(intent);
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        mThirdSDK.onActivityResult(requestCode,resultCode,data);
    }

    void onSaveInstanceState(Bundle outState) {
        mThirdSDK.onSaveInstanceState(outState);
    }

    void onConfigurationChanged(Configuration newConfig) {
        mThirdSDK.onConfigurationChanged(newConfig);
    }

    void onRestoreInstanceState(Bundle savedInstanceState) {
        mThirdSDK.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Null or empty payData is ignored: no SDK call, no reply, and the stored context is not
     * replaced.
     */
    void pay(final String payData,HGamePluginCallbackContext context) {
        if (!TextUtils.isEmpty(payData)) {
            mCallbackContext = context;
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mThirdSDK.pay(payData);
                }
            });
        }
    }

    /**
     * Appends loginData.toUrl() directly to url with no separator, so any '?' or '&' must already
     * be in one of the two strings.
     */
    String createIndexUrl(String url, HGameThirdSDKImpl.PTLoginData loginData) {
        StringBuilder indexUrl = new StringBuilder(url);
        indexUrl.append(loginData.toUrl());

        return indexUrl.toString();
    }

    /**
     * A null or empty role string is dropped without calling the SDK.
     */
    void reportRoleInfo(final String roleInfoStr) {
        if (!TextUtils.isEmpty(roleInfoStr)) {
            mThirdSDK.reportRoleInfo(roleInfoStr);
        }
    }

    void exitApplication() {
        mThirdSDK.exitApplication();
    }

    /**
     * Public, unlike the other lifecycle pass-throughs; permission results are forwarded
     * unchanged.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        mThirdSDK.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
}
