/*
 * Hosts the Egret native player as the game screen and links it to the micro-client layer.
 * onCreate sets up a fullscreen window, configures the player and registers its callbacks. It then
 * builds a channel query string from the channel type and the PTChannelData table and loads the
 * entrance page with that string as its pfId parameter. The micro-client is created in onCreate
 * but is started only when the page's script calls the initSDK interface. Lifecycle, intent,
 * activity-result, permission, configuration, saved-state and plugin callbacks are all forwarded
 * to MicroClientManager, and its status changes go back to the script through
 * callExternalInterface.
 */
package org.egret.android_template;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.hdhdxiaomi.Extend;
import com.hoodinn.hgame.sdk.HGameBaseActivity;
import com.hoodinn.hgame.sdk.plugin.core.HGamePluginCallbackContext;

import java.util.HashMap;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;

public class MainActivity extends HGameBaseActivity implements MicroClientManager.MicroClientStatusChangeListener {


    private final String TAG= "MainActivity";
    public EgretNativeAndroid nativeAndroid;
    private MicroClientManager mMicroClientManager;
    SharedPreferences preferences;
    Bundle savedInstanceStateWindow;
    /**
     * Appended as the v= value of every channel string built in initPts and in the channel-0 and
     * fallback cases of onCreate.
     */
    private String versionNum = "14";
    /**
     * Maps "pt" plus a channel number to a channel string; initPts fills it before onCreate reads
     * it.
     */
    private PTChannelData pts;
    private boolean isFirstUse;
    private boolean isQuickInit = false;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        savedInstanceStateWindow=savedInstanceState;
        super.onCreate(savedInstanceState);
        // requestFeature must run before any content view is set, otherwise Android throws, which
        // is why the window setup comes before setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The layout is found by the name "main" at runtime and shows only until the player's root
        // layout replaces it further down.
        setContentView(getResources().getIdentifier("main", "layout", getPackageName()));
        // 创建nativeAndroid
        nativeAndroid = new EgretNativeAndroid(this);
        // 检查支持Gl
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            // The micro-client never starts here, but the lifecycle callbacks below still call it.
            mMicroClientManager = new MicroClientManager(this);
            return;
        }

        /**
         * 下面的option非必须设置，不需要可以不添加。
         */
        // 显示帧率，用于调试。
        nativeAndroid.config.showFPS = false;
        // 帧率显示到Log中的时间间隔，单位为秒，用于调试。
        nativeAndroid.config.fpsLogTime = 30;
        // 不渲染任何图像的模式
        nativeAndroid.config.disableNativeRender = true;
        // 清除缓存，用于调试。
        nativeAndroid.config.clearCache = false;
        // 加载超时
        nativeAndroid.config.loadingTimeout = 0;
        // 是否开启沉浸式
        nativeAndroid.config.immersiveMode = true;
        // 是否开启刘海屏适配
        nativeAndroid.config.useCutout = true;
        /**
         * 注册Egret回调
         */
        gainEgret(nativeAndroid);
        /**
         * 与Egret互通的接口
         */
        setExternalInterfaces(savedInstanceState);

        /**
         * 初始化微端
         */
        mMicroClientManager = new MicroClientManager(this);
        // Registered before the page loads, so status changes raised once initSDK starts the
        // micro-client reach onMicroClientStatusChange.
        mMicroClientManager.setMicroClientStatusChangeListener(this);

        String channelStr = "";
        initPts();
        // Channel type 0 uses the default channel string; any other value is looked up as "pt"
        // plus the number.
        Integer channelNo = Extend.getInstance().getChannelType();
        if (channelNo == 0) {
            channelStr = "qj1hudiehf&channelid=100895&v=" + versionNum;
        } else {
            // For example, channel 17 builds the key "pt17" and yields
            // "qj1hudiehf&channelid=103544&v=14". Channel 5 has no entry, so the default with
            // channelid=100895 is used, which is the same string that "pt23" maps to.
            String ptChannelData = "pt"+channelNo;
            String ptValue = pts.getValue(ptChannelData);
            if (ptValue != null && !ptValue.isEmpty()){
                channelStr = ptValue;
            } else {
                channelStr = "qj1hudiehf&channelid=100895&v=" + versionNum;
            }
        }
        Log.d("channelInfo", channelStr);

        /**
         * 初始化游戏URL
         */
        if(!nativeAndroid.initialize("https://cdn.game.example/waiwang2/entrance/mu_hudieAz_zs.html?pfId=" + channelStr)) {
            // Returning here leaves the template layout on screen; the micro-client already
            // exists, so the lifecycle forwards still have a target.
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }
        // Swaps the placeholder layout for the player's frame only after initialize has accepted
        // the URL.
        setContentView(nativeAndroid.getRootFrameLayout());
        
   }

    /**
     * Builds a new table on each call; every value differs only in its channelid and ends with v=
     * versionNum. It must run before the lookup in onCreate, which would otherwise read a null
     * pts.
     */
    public void initPts(){
        pts = new PTChannelData();
        pts.setValue("pt1003","qj1hudiehf&channelid=104379&v="+versionNum);
        pts.setValue("pt23","qj1hudiehf&channelid=100895&v="+versionNum);
        pts.setValue("pt17","qj1hudiehf&channelid=103544&v="+versionNum);
        pts.setValue("pt24","qj1hudiehf&channelid=103386&v="+versionNum);
        pts.setValue("pt15","qj1hudiehf&channelid=100781&v="+versionNum);
        pts.setValue("pt32","qj1hudiehf&channelid=100715&v="+versionNum);
        pts.setValue("pt9","qj1hudiehf&channelid=102880&v="+versionNum);
        pts.setValue("pt26065","qj1hudiehf&channelid=104339&v="+versionNum);
        pts.setValue("pt26","qj1hudiehf&channelid=104314&v="+versionNum);
        pts.setValue("pt70","qj1hudiehf&channelid=100980&v="+versionNum);
        pts.setValue("pt43","qj1hudiehf&channelid=104316&v="+versionNum);
        pts.setValue("pt29","qj1hudiehf&channelid=104330&v="+versionNum);
        pts.setValue("pt12","qj1hudiehf&channelid=104334&v="+versionNum);
        pts.setValue("pt14","qj1hudiehf&channelid=104335&v="+versionNum);
        pts.setValue("pt445","qj1hudiehf&channelid=104336&v="+versionNum);
        pts.setValue("pt26081","qj1hudiehf&channelid=103414&v="+versionNum);
        pts.setValue("pt131","qj1hudiehf&channelid=104337&v="+versionNum);
        pts.setValue("pt1576","qj1hudiehf&channelid=104338&v="+versionNum);
        pts.setValue("pt114","qj1hudiehf&channelid=104385&v="+versionNum);
        pts.setValue("pt27","qj1hudiehf&channelid=104381&v="+versionNum);
        pts.setValue("pt1050","qj1hudiehf&channelid=104380&v="+versionNum);
        pts.setValue("pt200","qj1hudiehf&channelid=104378&v="+versionNum);
        pts.setValue("pt90","qj1hudiehf&channelid=101964&v="+versionNum);
    }
    /**
     * 注册JS可调用的外部接口 initSDK，收到调用后启动微端
     * @param savedInstanceState
     */
    private void setExternalInterfaces(final Bundle savedInstanceState){
        nativeAndroid.setExternalInterface("initSDK", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // The micro-client is started before its onCreate is called, and the bundle passed
                // is the one captured when the activity was created, even if the script calls
                // initSDK much later; each initSDK call repeats both steps.
                mMicroClientManager.startMicroClient();
                mMicroClientManager.onCreate(MainActivity.this.getActivity(), savedInstanceState);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e(TAG,"onKeyDown");
        boolean handled = false;
        // Back is always consumed here and handed to exitApplication, so the default back handling
        // in super never runs; all other keys go to super.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Log.e(TAG,"onKeyDown222");
            mMicroClientManager.exitApplication();
            handled = true;
        }else{
            handled = super.onKeyDown(keyCode,event);
        }
        return handled;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mMicroClientManager.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mMicroClientManager.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMicroClientManager.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is paused before the micro-client, and in onResume it is resumed before it.
        nativeAndroid.pause();
        mMicroClientManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        nativeAndroid.resume();
        mMicroClientManager.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMicroClientManager.onStop();
    }

    // 将 onNewIntent 回调给微端
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mMicroClientManager.onNewIntent(intent);
    }

    // 将 onActivityResult 回调给微端
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mMicroClientManager.onActivityResult(requestCode, resultCode, data);
    }

    // 将扩展插件调用转发给微端
    @Override
    public void onExecuteExtPlugin(String action, String rawArgs, HGamePluginCallbackContext callbackContext) {
        mMicroClientManager.onExecuteExtPlugin(action, rawArgs, callbackContext);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mMicroClientManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mMicroClientManager.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mMicroClientManager.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMicroClientManager.onSaveInstanceState(outState);
    }

    /**
     * Thin wrapper over a HashMap: getValue returns null for a key that was never set, and
     * onCreate treats that the same as an empty value.
     */
    public class PTChannelData{
        private HashMap<String,String> keyValueMap = new HashMap<>();

        public void setValue(String keyStr, String valueStr){
            keyValueMap.put(keyStr,valueStr);
        }
        public String getValue(String keyStr){
            return keyValueMap.get(keyStr);
        }
    }

    /**
     * 监听微端的当前状态变化
     * @param newState 微端当前状态
     */
    @Override
    public void onMicroClientStatusChange(int newState) {
        // Only init success and relogin are acted on. Other states are ignored without a message.
        switch (newState){
            case MicroClientManager.MICRO_CLIENT_STATE_INIT_SUCCESS:
                Log.d("THIRD_SDK","ask js start login");
                isQuickInit = true;
                // Records that init succeeded and tells the page script through
                // showPrivacyCallback, passing an empty JSON object.
                nativeAndroid.callExternalInterface("showPrivacyCallback","{}");
                break;
            case MicroClientManager.MICRO_CLIENT_STATE_RELOGIN:
                Log.d("THIRD_SDK","ask cp relogin mainactivity");
                // Sends the page a fixed success payload through loginCallback; nothing from the
                // micro-client is included in it.
                nativeAndroid.callExternalInterface("loginCallback","{\"code\":\"1\",\"data\":\",1\",\"showMessage\":\"getChannelCode\",\"message\":\"success\"}");
                break;
        }
    }
}
