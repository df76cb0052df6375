/*
 * Covers what a user meets before the game screen: MCApplication's start, the privacyMain gate,
 * and the terms and policy pages, all under Robolectric. On first use the gate shows a dialog
 * whose text holds two blue clickable keys that open TermsActivity and PrivacyPolicyActivity. Its
 * No button closes the gate without saving anything. Its OK button saves isFirstUse as false and
 * starts privacyMain again, which from then on goes straight to MainActivity. Each page shows a
 * WebView inside web_view_container, and the terms page picks its address by channel.
 */
package org.egret.android_template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The application's start, the launch gate with its privacy dialog, and the terms and policy pages. */
@RunWith(RobolectricTestRunner.class)
public class GateTest {

    /**
     * Keeps a channel set by the terms test from reaching later tests, since system properties
     * last for the whole JVM.
     */
    @After
    public void clearChannel() {
        System.clearProperty("channel.type");
    }

    /**
     * Gives "" when nothing was logged under the tag, so a startsWith check fails instead of
     * throwing.
     */
    private static String lastLog(String tag) {
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }

    private static String startedClass(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so successive calls walk through
        // the started activities in order. With none started it gives null, and this line throws
        // NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void applicationStartSavesAgreementAndInitsTheSdk() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MCApplication);
        // By the time the application has started, it has already stored the agreement flag as
        // true.
        assertTrue(app.getSharedPreferences("device_shared_preferences", Context.MODE_PRIVATE)
                .getBoolean("saveServiceAgreement", false));
        java.util.List<ShadowLog.LogItem> sdk = ShadowLog.getLogsForTag("HGameThirdSDK");
        // Order matters here: attachBaseContext must be the first SDK line, and initInApplication,
        // carrying the build's config, the second.
        assertTrue(sdk.get(0).msg.startsWith("attachBaseContext"));
        assertEquals("initInApplication " + BuildConfig.HGAME_THIRD_BASE_CONFIG, sdk.get(1).msg);
        // A configuration change on the application must be passed on to the SDK.
        app.onConfigurationChanged(new Configuration());
        assertTrue(lastLog("HGameThirdSDK").startsWith("onApplicationConfigurationChanged"));
    }

    @Test
    public void firstLaunchShowsTheDialogWhoseKeysOpenTermsAndPolicy() {
        privacyMain gate = Robolectric.buildActivity(privacyMain.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView tips = dialog.findViewById(R.id.tv_sprint_content);
        Spanned text = (Spanned) tips.getText();
        assertEquals(gate.getString(R.string.privacy_tips), text.toString());
        int blue = gate.getResources().getColor(R.color.colorBlue);
        String[] keys = {gate.getString(R.string.privacy_tips_key1), gate.getString(R.string.privacy_tips_key2)};
        String[] pages = {TermsActivity.class.getName(), PrivacyPolicyActivity.class.getName()};
        // For each key, its first occurrence in the text must be blue, and a click on its
        // ClickableSpan must start its page. Because startedClass consumes each intent, the second
        // pass sees the policy page rather than the terms page again.
        for (int i = 0; i < keys.length; i++) {
            int start = text.toString().indexOf(keys[i]);
            ForegroundColorSpan[] colours = text.getSpans(start, start + keys[i].length(), ForegroundColorSpan.class);
            assertEquals(blue, colours[0].getForegroundColor());
            text.getSpans(start, start + keys[i].length(), ClickableSpan.class)[0].onClick(tips);
            assertEquals(pages[i], startedClass(gate));
        }
        int screenWidth = gate.getResources().getDisplayMetrics().widthPixels;
        // The dialog is 80% of the screen width, truncated by the cast; a 1080-pixel screen would
        // give 864.
        assertEquals((int) (screenWidth * 0.8), dialog.getWindow().getAttributes().width);
    }

    @Test
    public void exitClosesTheGateAndTheNextLaunchAsksAgain() {
        privacyMain gate = Robolectric.buildActivity(privacyMain.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_dialog_no).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(gate.isFinishing());
        // No writes no isFirstUse entry at all, so the gate built next shows a fresh dialog.
        assertFalse(gate.getSharedPreferences("isFirstUse", Context.MODE_PRIVATE).contains("isFirstUse"));
        Robolectric.buildActivity(privacyMain.class).setup();
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void agreeSavesAndEveryLaterLaunchOpensTheGame() {
        privacyMain gate = Robolectric.buildActivity(privacyMain.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        assertFalse(gate.getSharedPreferences("isFirstUse", Context.MODE_PRIVATE).getBoolean("isFirstUse", true));
        // OK relaunches the gate itself rather than MainActivity. Only the relaunched gate, now
        // reading isFirstUse as false, opens the game, and this is the path GameScreenTest's
        // openGame relies on.
        assertEquals(privacyMain.class.getName(), startedClass(gate));
        assertTrue(gate.isFinishing());

        privacyMain relaunched = Robolectric.buildActivity(privacyMain.class).setup().get();
        assertEquals(MainActivity.class.getName(), startedClass(relaunched));
        assertTrue(relaunched.isFinishing());
    }

    private static WebView page(Activity activity) {
        // The page is the container's first child; any other view there throws ClassCastException.
        return (WebView) ((FrameLayout) activity.findViewById(R.id.web_view_container)).getChildAt(0);
    }

    @Test
    public void termsPageLoadsTheChannelsTermsAndBackCloses() {
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
        assertEquals("https://privacy.publisher.example/mu_yinsi.html", shadowOf(page(terms)).getLastLoadedUrl());
        terms.findViewById(R.id.web_backbtn).performClick();
        assertTrue(terms.isFinishing());

        // Channel 32 makes the terms page load a different address from the default channel's.
        System.setProperty("channel.type", "32");
        terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
        assertEquals("https://privacy.publisher.example/mu_yyb.html", shadowOf(page(terms)).getLastLoadedUrl());
    }

    @Test
    public void policyPageLoadsThePolicyInItsOwnClientAndBackCloses() {
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals("https://privacy.publisher.example/mu_yh.html", shadowOf(page(policy)).getLastLoadedUrl());
        // The policy page must install a WebViewClient of its own.
        assertNotNull(shadowOf(page(policy)).getWebViewClient());
        policy.findViewById(R.id.web_backbtn).performClick();
        assertTrue(policy.isFinishing());
    }
}
