/*
 * Stand-in for the channel SDK's interface, which no registry serves: the calls that the app makes
 * for sign-in, pay, role reports, exit and the activity's lifecycle.
 */
package com.hoodinn.hgame.thirdsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface HGameThirdSDK {

    void init();

    void initLogin();

    void initPay();

    void login();

    void relogin();

    void switchAccount();

    void getChannel();

    void pay(String payData);

    void reportRoleInfo(String roleInfo);

    void exitApplication();

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onRestart();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Bundle outState);

    void onConfigurationChanged(Configuration newConfig);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
