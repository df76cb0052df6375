package org.egret.android_template;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start, with Robolectric as its Android host: MCApplication, then the manifest's
 * launcher activity, on a device that reports OpenGL ES 2.0. Prints what the screen shows.
 * Run it with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        ConfigurationInfo glEs2 = new ConfigurationInfo();
        // 0x20000 is OpenGL ES 2.0, with the major version in the upper 16 bits and the minor in
        // the lower 16.
        glEs2.reqGlEsVersion = 0x20000;
        // Set before the launcher activity is built, so its start already sees a GL ES 2.0 device.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(glEs2);

        // getLaunchIntentForPackage gives null when the manifest has no launcher activity, and the
        // next line then throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(launcher, launch).setup();

        // Null when the launch showed no dialog, so the loop then throws instead of printing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int id : new int[] {R.id.tv_sprint_content, R.id.tv_dialog_no, R.id.tv_dialog_ok}) {
            System.out.println(((TextView) dialog.findViewById(id)).getText());
        }
    }
}
