/*
 * Checks the one MCConfig instance that getInstance returns for the application. Its fields come
 * from BuildConfig and the package's version, its typed preferences take keys regardless of case,
 * and its share and pay items are looked up by exact name.
 */
package org.egret.android_template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MCConfigTest {

    /**
     * Tests share this instance through getInstance, so each test that adds items clears them at
     * its end.
     */
    private final MCConfig config = MCConfig.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void oneInstanceFilledFromTheBuildAndThePackage() {
        assertSame(config, MCConfig.getInstance(RuntimeEnvironment.getApplication()));
        assertEquals(BuildConfig.INDEX_URL, config.getMcIndexUrl());
        assertEquals(BuildConfig.GAME_NAME, config.getMcName());
        assertEquals(BuildConfig.HGAME_THIRD_BASE_CONFIG, config.getThirdConfigJson());
        // The version name and code expected from the package.
        assertEquals("1.0.7", config.getMcVersion());
        assertEquals("7", config.getMcVersionCode());
    }

    @Test
    public void prefsAreTypedUnderLowercasedKeys() {
        // Keys are lowercased both when stored and when read, so "Volume" is found as "VOLUME" and
        // "Scale" as "scale".
        config.setPref("Volume", 3);
        config.setPref("Scale", 1.5);
        config.setPref("Music", true);
        config.setPref("Sound", "yes");
        assertEquals(3, config.getInt("VOLUME", 0));
        assertEquals(1.5, config.getDouble("scale", 0), 0);
        assertTrue(config.getBoolean("music", false));
        // A stored string "yes" reads as false through getBoolean, not as the default true, while
        // getString still returns "yes".
        assertFalse(config.getBoolean("sound", true));
        assertEquals("yes", config.getString("SOUND", null));

        // Absent keys give back each getter's default.
        assertEquals(7, config.getInt("absent", 7));
        assertEquals(2.5, config.getDouble("absent", 2.5), 0);
        assertTrue(config.getBoolean("absent", true));
        assertEquals("none", config.getString("absent", "none"));
    }

    @Test
    public void shareAndPayItemsAreKeptByNameTheLaterReplacing() {
        MCConfig.MCShareItem second = new MCConfig.MCShareItem("wx", "id2", "key2", null, null);
        config.addShareItem(new MCConfig.MCShareItem("wx", "id1", "key1", null, null));
        config.addShareItem(second);
        assertSame(second, config.getShareItem("wx"));
        // Item names keep their case, unlike preference keys, so "WX" finds nothing.
        assertNull(config.getShareItem("WX"));

        MCConfig.MCPayItem pay = new MCConfig.MCPayItem("alipay", "id2", "key2", null);
        config.addPayItem(new MCConfig.MCPayItem("alipay", "id1", "key1", null));
        config.addPayItem(pay);
        assertSame(pay, config.getPayItem("alipay"));
        // Cleared so that later tests see no share or pay items.
        config.getSharePrefs().clear();
        config.getPayPrefs().clear();
    }
}
