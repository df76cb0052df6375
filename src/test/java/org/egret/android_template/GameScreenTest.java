/*
 * Drives MainActivity under Robolectric the way a user reaches it, through the privacyMain gate,
 * and then plays the game's script by calling nativeAndroid.callFromScript. What the app did is
 * read back from ShadowLog. Lines tagged "EgretNative" record the engine's initialize, pause and
 * resume and every callExternalInterface into the script, while "HGameSDK" and "HGameThirdSDK"
 * record calls into the two SDKs. openGame opens the screen, startSdk adds the script's initSDK
 * call, and plugin sends SDK actions after that. Login and pay outcomes come from
 * HGameThirdSDKImpl's static setNextLogin and setNextPay, each used by one call and then reset,
 * and the channel comes from the channel.type system property.
 */
package org.egret.android_template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.hoodinn.hgame.thirdsdk.HGameThirdSDKImpl;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The game screen as the gate opens it, with the game's script calling in through the engine. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    /**
     * The entrance page the engine is initialized with; the app appends the pfId value, channelid
     * and v, and the assertions append the same tail for each channel.
     */
    private static final String ENTRANCE = "https://cdn.game.example/waiwang2/entrance/mu_hudieAz_zs.html?pfId=";
    /**
     * The exact loginCallback body expected after a cancelled or failed login. It is compared as a
     * whole string, so its key order and its ",1" data must match what the app sends.
     */
    private static final String RELOGIN_PAYLOAD =
            "{\"code\":\"1\",\"data\":\",1\",\"showMessage\":\"getChannelCode\",\"message\":\"success\"}";

    /**
     * System properties last for the whole JVM, so a channel.type set by one test would otherwise
     * pick the channel of every later one.
     */
    @After
    public void clearChannel() {
        System.clearProperty("channel.type");
    }

    /**
     * The message text of each line logged under the tag, in logging order; the helpers below
     * filter and parse these.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The calls the app made into the game's script, each as its name and value. */
    private static List<String> scriptCalls() {
        List<String> calls = new ArrayList<>();
        for (String message : logs("EgretNative")) {
            // The engine logs each call into the script as "callExternalInterface <callback>
            // <value>". Only the part after the prefix is kept, and other engine lines such as
            // "initialize ..." are skipped.
            if (message.startsWith("callExternalInterface ")) {
                calls.add(message.substring("callExternalInterface ".length()));
            }
        }
        return calls;
    }

    /**
     * Fails if the newest script call went to another callback, so a stale answer from an earlier
     * step cannot pass; with no calls at all, get throws. For "payCallback {...}" the name is 11
     * characters long, so the JSON starts at index 12, just after the space.
     */
    private static JSONObject lastResult(String callbackName) throws JSONException {
        List<String> calls = scriptCalls();
        String last = calls.get(calls.size() - 1);
        assertTrue(last, last.startsWith(callbackName + " "));
        return new JSONObject(last.substring(callbackName.length() + 1));
    }

    /**
     * reqGlEsVersion keeps the major version in the upper 16 bits and the minor version in the
     * lower 16, so 0x20000 is 2.0 and 0x10000 is 1.0. The shadowed ActivityManager hands this
     * value back to the app's device check.
     */
    private static void reportGlEs(int version) {
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = version;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
    }

    /**
     * Marks the privacy dialog as already answered so the gate goes straight on. It then builds
     * MainActivity from the exact intent the gate started, so anything the gate put into that
     * intent reaches the game screen. The controller is returned after setup, with the activity
     * created, started and resumed.
     */
    private static ActivityController<MainActivity> openGame() {
        reportGlEs(0x20000);
        Application app = RuntimeEnvironment.getApplication();
        // commit writes at once, so the flag is in place before the gate reads it during its
        // setup.
        app.getSharedPreferences("isFirstUse", Context.MODE_PRIVATE).edit().putBoolean("isFirstUse", false).commit();
        privacyMain gate = Robolectric.buildActivity(privacyMain.class).setup().get();
        return Robolectric.buildActivity(MainActivity.class, shadowOf(gate).getNextStartedActivity()).setup();
    }

    private static MainActivity startSdk() {
        // Every test that runs plugin actions begins here, after the script's own start call,
        // which carries an empty message.
        MainActivity game = openGame().get();
        game.nativeAndroid.callFromScript("initSDK", "");
        return game;
    }

    /** The game's script runs a plugin action through the SDK's bridge. */
    private static void plugin(MainActivity game, String action, String args) {
        // JSONObject.quote turns args into a JSON string, so the arguments travel as text inside
        // the message. For example, it sends
        // {"action":"showPayView","args":"{\"payData\":\"order-1\"}"}, and empty args become "".
        game.nativeAndroid.callFromScript("hgamePlugin",
                "{\"action\":\"" + action + "\",\"args\":" + JSONObject.quote(args) + "}");
    }

    private static String shownUrl(Activity activity) {
        // The first child of the content view, where loadUrl placed its page; any view there other
        // than a WebView throws ClassCastException.
        WebView page = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void gameScreenStartsTheEngineAtTheChannelsEntrance() {
        MainActivity game = openGame().get();
        // Checks that the window is fullscreen, that the engine's native render is off, and that
        // the engine's root layout fills the content view.
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(game.nativeAndroid.config.disableNativeRender);
        assertSame(game.nativeAndroid.getRootFrameLayout(),
                ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));
        // With channel.type unset, the entrance carries channelid 100895.
        assertTrue(logs("EgretNative").contains("initialize " + ENTRANCE + "qj1hudiehf&channelid=100895&v=14"));

        // Channel 17 switches the entrance to channelid 103544, and channel 5 falls back to
        // 100895.
        System.setProperty("channel.type", "17");
        openGame();
        assertTrue(logs("EgretNative").contains("initialize " + ENTRANCE + "qj1hudiehf&channelid=103544&v=14"));
        System.setProperty("channel.type", "5");
        // The first launch already logged the 100895 line, so the log is cleared here; only then
        // does the last assertion prove that the channel 5 launch wrote it.
        ShadowLog.clear();
        openGame();
        assertTrue(logs("EgretNative").contains("initialize " + ENTRANCE + "qj1hudiehf&channelid=100895&v=14"));
    }

    @Test
    public void withoutGlEs2OnlyAToastShows() {
        // Reports GL ES 1.0 and runs create only. The toast shows during create, and the empty
        // EgretNative log shows that the engine was never initialized.
        reportGlEs(0x10000);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        assertEquals("This device does not support OpenGL ES 2.0.", ShadowToast.getTextOfLatestToast());
        assertTrue(logs("EgretNative").isEmpty());
        // The remaining lifecycle steps must still run without throwing when no engine was set up.
        controller.start().resume().pause().stop().destroy();
    }

    @Test
    public void initSdkRegistersTheSharePlatformsAndAsksForThePrivacyCallback() {
        // getInstance hands back one shared instance, so the share items added here are cleared in
        // finally, even if startSdk throws.
        MCConfig config = MCConfig.getInstance(RuntimeEnvironment.getApplication());
        config.addShareItem(new MCConfig.MCShareItem("wx", "wx-id", "wx-key", null, null));
        config.addShareItem(new MCConfig.MCShareItem("weibo", "wb-id", null, "wb-callback", "all"));
        config.addShareItem(new MCConfig.MCShareItem("qq", "qq-id", null, null, "get_user_info"));
        try {
            startSdk();
        } finally {
            config.getSharePrefs().clear();
        }
        // Each platform's init gets only the fields it uses: wx its id and key, weibo its id,
        // callback and scope, and qq its id and scope. setMicroClientInfo carries the build's
        // name, game id and app id, with null version, core type and open-game type.
        List<String> client = logs("HGameSDK");
        assertTrue(client.containsAll(Arrays.asList("initWX wx-id wx-key", "initWeibo wb-id wb-callback all",
                "initQQ qq-id get_user_info", "setIcon 0")));
        assertTrue(client.contains("setMicroClientInfo " + BuildConfig.GAME_NAME + " null " + BuildConfig.GAME_ID
                + " " + BuildConfig.APP_ID + " null null"));
        assertTrue(logs("HGameThirdSDK").containsAll(Arrays.asList("initLogin", "initPay")));
        // initSDK ends by asking the script for its privacy callback, so that call is the newest
        // one.
        assertEquals("showPrivacyCallback {}", scriptCalls().get(scriptCalls().size() - 1));
    }

    @Test
    public void initSdkAfterAFailedInitStartsTheSdkAgain() {
        MainActivity game = openGame().get();
        // A second manager, with the game as its status listener, reports a failed init and is
        // then started. The script sees exactly one call, showPrivacyCallback, so opening the
        // screen made no script call of its own.
        MicroClientManager manager = new MicroClientManager(game);
        manager.setMicroClientStatusChangeListener(game);
        manager.onInitFail();
        manager.startMicroClient();
        assertEquals(Arrays.asList("showPrivacyCallback {}"), scriptCalls());
    }

    @Test
    public void loginOpensTheGamePageAndAnswersTheScript() throws JSONException {
        MainActivity game = startSdk();
        plugin(game, "showLoginView", "");
        // nextLogin defaults to success, so login answers code 1 with data
        // "?uid=<id>&token=<token>", and the page shown is the index URL with that query appended.
        JSONObject result = lastResult("loginCallback");
        assertEquals("1", result.getString("code"));
        assertEquals("showLoginView", result.getString("showMessage"));
        assertTrue(result.getString("data").startsWith("?uid="));
        assertEquals(BuildConfig.INDEX_URL + result.getString("data"), shownUrl(game));
    }

    @Test
    public void cancelledOrFailedLoginSendsTheReloginPayload() {
        MainActivity game = startSdk();
        // Each outcome serves one login and then resets to success, so the loop sets it again on
        // every pass.
        for (String outcome : new String[] {HGameThirdSDKImpl.CANCEL, HGameThirdSDKImpl.FAIL}) {
            HGameThirdSDKImpl.setNextLogin(outcome);
            plugin(game, "showLoginView", "");
            assertEquals("loginCallback " + RELOGIN_PAYLOAD, scriptCalls().get(scriptCalls().size() - 1));
        }
    }

    @Test
    public void switchAccountSignsInAgainRetryingACancelledLogin() throws JSONException {
        MainActivity game = startSdk();
        plugin(game, "showLoginView", "");
        // The first login succeeds. The next login is set to cancel before switchAccount, which
        // makes the SDK report onRelogin.
        HGameThirdSDKImpl.setNextLogin(HGameThirdSDKImpl.CANCEL);
        plugin(game, "switchAccount", "");
        // After switchAccount, the second-newest call is the relogin payload from the cancelled
        // login. The newest is a successful loginCallback, because nextLogin had already gone back
        // to success, and its query is what the page now shows.
        List<String> calls = scriptCalls();
        assertEquals("loginCallback " + RELOGIN_PAYLOAD, calls.get(calls.size() - 2));
        assertEquals(BuildConfig.INDEX_URL + lastResult("loginCallback").getString("data"), shownUrl(game));
    }

    @Test
    public void payAnswersThePayCallback() throws JSONException {
        MainActivity game = startSdk();
        plugin(game, "showPayView", "{\"payData\":\"order-1\"}");
        // nextPay defaults to fail and returns to fail after every pay. So the first pay answers
        // code 0 with its failure message, and only the pay right after setNextPay answers code 1.
        JSONObject unpaid = lastResult("payCallback");
        assertEquals("0", unpaid.getString("code"));
        assertEquals("支付失败", unpaid.getString("showMessage"));

        HGameThirdSDKImpl.setNextPay(HGameThirdSDKImpl.SUCCESS);
        plugin(game, "showPayView", "{\"payData\":\"order-2\"}");
        JSONObject paid = lastResult("payCallback");
        assertEquals("1", paid.getString("code"));
        assertEquals("支付成功,请耐心等待游戏发货", paid.getString("showMessage"));

        // An empty payData produces no script call at all, so the count stays the same.
        int calls = scriptCalls().size();
        plugin(game, "showPayView", "{\"payData\":\"\"}");
        assertEquals(calls, scriptCalls().size());
    }

    @Test
    public void roleInfoReachesTheSdkAndTheChannelCodeTheScript() throws JSONException {
        // Channel 17 is what getChannelCode reads back at the end.
        System.setProperty("channel.type", "17");
        MainActivity game = startSdk();
        plugin(game, "roleInfo", "{\"roleId\":\"r1\"}");
        // A roleInfo with empty args must not reach the SDK, so the newest HGameThirdSDK line is
        // still the r1 report.
        plugin(game, "roleInfo", "");
        List<String> sdk = logs("HGameThirdSDK");
        assertEquals("reportRoleInfo {\"roleId\":\"r1\"}", sdk.get(sdk.size() - 1));

        plugin(game, "getChannelCode", "");
        assertEquals("17", lastResult("channelCodeCallback").getString("data"));
    }

    @Test
    public void backKeyAsksTheSdkToConfirmTheExit() {
        MainActivity game = startSdk();
        // onKeyDown returns true, so the back key is consumed. The SDK's confirmation dialog
        // shows, and the activity stays open until the exit is confirmed.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(game.isFinishing());
    }

    @Test
    public void lifecycleReachesTheEngineAndTheSdk() {
        ActivityController<MainActivity> controller = openGame();
        MainActivity game = controller.get();
        game.nativeAndroid.callFromScript("initSDK", "");
        // Drops the lines from setup and initSDK so that only the lifecycle calls below are
        // counted.
        ShadowLog.clear();
        // restart runs onRestart and then onStart, which is why both come before onResume in the
        // expected list.
        controller.pause().stop().restart().resume();
        controller.newIntent(new Intent());
        game.onActivityResult(1, Activity.RESULT_OK, null);
        game.onRequestPermissionsResult(2, new String[0], new int[0]);
        Configuration landscape = new Configuration(game.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        controller.saveInstanceState(new Bundle()).restoreInstanceState(new Bundle());
        controller.destroy();
        // Only the first word of each SDK line is compared, because some lines add the intent, the
        // configuration or the request code.
        List<String> sdk = new ArrayList<>();
        for (String message : logs("HGameThirdSDK")) {
            sdk.add(message.split(" ")[0]);
        }
        assertEquals(Arrays.asList("onPause", "onStop", "onRestart", "onStart", "onResume", "onNewIntent",
                "onActivityResult", "onRequestPermissionsResult", "onConfigurationChanged", "onSaveInstanceState",
                "onRestoreInstanceState", "onDestroy"), sdk);
        // The engine logs only pause and resume, each with the default channel's entrance.
        // newIntent, the configuration change and destroy leave no engine line.
        String url = ENTRANCE + "qj1hudiehf&channelid=100895&v=14";
        assertEquals(Arrays.asList("pause " + url, "resume " + url), logs("EgretNative"));
    }

    @Test
    public void restartFromTheSdkRecreatesTheActivity() {
        ActivityController<MainActivity> controller = openGame();
        MainActivity before = controller.get();
        // restart is called with a null second argument. Idling the main looper then runs any work
        // it posted, and afterwards the controller holds a different activity instance.
        new ThirdPTBaseHandler(before, null).restart();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotSame(before, controller.get());
    }

    @Test
    public void startGameImmediatelyOpensTheGameViewAndFinishes() {
        MainActivity game = openGame().get();
        new MicroClientManager(game).startGameImmediately();
        // The first HGameSDK line must be the game view opened at the index URL, with open type 2
        // and flag false, and the activity must be finishing.
        assertEquals("openGameView " + BuildConfig.INDEX_URL + " 2 false", logs("HGameSDK").get(0));
        assertTrue(game.isFinishing());
    }
}
