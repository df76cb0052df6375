/*
 * Application subclass that, after the GameApplication parent handles each step, forwards
 * base-context attach, creation and configuration changes to a new HGameThirdSDKImpl instance each
 * time.
 */
package org.egret.android_template;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;

import com.hdhdxiaomi.GameApplication;
import com.hoodinn.hgame.thirdsdk.HGameThirdSDKImpl;

public class MCApplication extends GameApplication{

    /**
     * 应用程序入口，进行全局数据初始化。
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("THIRDSDK","mcapplication create");
        SharedPreferences preferences = getSharedPreferences("device_shared_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Set to true on every app start, before the SDK is initialised; commit writes
        // synchronously rather than in the background.
        editor.putBoolean("saveServiceAgreement",true);
        editor.commit();
        Log.e("MCApplication","onCreate");
        // The SDK gets its JSON settings straight from BuildConfig.
        new HGameThirdSDKImpl().initInApplication(this,BuildConfig.HGAME_THIRD_BASE_CONFIG);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        new HGameThirdSDKImpl().attachBaseContext(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        new HGameThirdSDKImpl().onApplicationConfigurationChanged(newConfig);
    }
}
