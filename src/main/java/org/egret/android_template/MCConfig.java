/*
 * Holds one process-wide set of game settings, created on the first getInstance call. The
 * constructor copies build-time constants from BuildConfig and reads the installed version name
 * and code from PackageManager. Setters then override these values in memory only, since nothing
 * here writes them back to storage. A free-form prefs map stores every typed value as a string
 * under a lower-cased key, and the typed getters parse it back, falling back to a default when the
 * key is absent. Share and pay items are kept in separate maps keyed by each item's name.
 */
package org.egret.android_template;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;

public class MCConfig {
    
    /**
     * Created lazily by getInstance and kept for the life of the process; mContext is the Context
     * passed on that first call.
     */
    private static MCConfig mInstance;

    private String mcGame;

    private String mcName;

    private String mcVersion;

    private String mcVersionCode;

    /**
     * Description, app version, core type, the icon fields and open-game type have no BuildConfig
     * source, so they stay null until a setter fills them.
     */
    private String mcDescription;

    private String mcAppVersion;

    private String mcGameId;

    private String mcAppId;

    private String mcIndexUrl;

    private String mcCoreType;

    private String iconName;

    private String mcOpenGameType;

    private String iconType;

    private String iconSuffix;

    private String mcPtName;

    private String mcThirdPt;

    private String mcOrientation;

    private String thirdConfigJson;

    /**
     * Public and mutable: setPref lower-cases keys before storing. An entry put here directly with
     * upper-case letters, e.g. "Sound", is never found by getBoolean or the other getters, because
     * they look up "sound".
     */
    public HashMap<String, String> prefs = new HashMap<String, String>();

    /**
     * Keyed by MCShareItem.getName() and filled through addShareItem.
     */
    private HashMap<String, MCShareItem> sharePrefs = new HashMap<>();

    /**
     * Keyed by MCPayItem.getName() and filled through addPayItem.
     */
    private HashMap<String, MCPayItem> payPrefs = new HashMap<>();
    
    private Context mContext;

    /**
     * Private, so instances come only from getInstance; initConfigs runs after mContext is set
     * because the version lookups need its PackageManager.
     */
    private MCConfig(Context context){
        this.mContext = context;
        //从构建配置读取相关配置
        initConfigs();
    }

    /**
     * Every later call returns the same instance and ignores its context argument, so values
     * changed through setters or setPref are seen by all callers.
     */
    public static MCConfig getInstance(Context context){
        if(mInstance == null){
            mInstance = new MCConfig(context);
        }
        return mInstance;
    }
    
    /**
     * Version name and code come from the installed package rather than BuildConfig; the code is
     * kept as a string, e.g. 7 becomes "7".
     */
    private void initConfigs(){
        this.mcGame = BuildConfig.GAME;
        this.mcName = BuildConfig.GAME_NAME;
        this.mcVersion = getVersionOfMC();
        this.mcVersionCode = String.valueOf(getVersionCodeOfMC());
        this.mcGameId = BuildConfig.GAME_ID;
        this.mcAppId = BuildConfig.APP_ID;
        this.mcIndexUrl = BuildConfig.INDEX_URL;
        this.mcPtName = BuildConfig.PT;
        this.mcThirdPt = BuildConfig.THIRD_PT;
        this.mcOrientation = BuildConfig.ORIENTATION;
        this.thirdConfigJson = BuildConfig.HGAME_THIRD_BASE_CONFIG;
    }

    /**
     * Looks up this app's own package. If the lookup throws NameNotFoundException, the trace is
     * printed and 0 is returned, which initConfigs stores as "0".
     */
    private int getVersionCodeOfMC(){
        int versionCode = 0;
        try{
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
    
    /**
     * Same lookup as getVersionCodeOfMC; on NameNotFoundException the version stays the empty
     * string.
     */
    private String getVersionOfMC(){
        String version = "";
        try{
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            version = packageInfo.versionName;
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public String getMcName() {
        return mcName;
    }

    public void setMcName(String mcName) {
        this.mcName = mcName;
    }

    public String getMcVersion() {
        return mcVersion;
    }

    public void setMcVersion(String mcVersion) {
        this.mcVersion = mcVersion;
    }

    public String getMcDescription() {
        return mcDescription;
    }

    public void setMcDescription(String mcDescription) {
        this.mcDescription = mcDescription;
    }

    public String getMcAppVersion() {
        return mcAppVersion;
    }

    public void setMcAppVersion(String mcAppVersion) {
        this.mcAppVersion = mcAppVersion;
    }

    public String getMcGameId() {
        return mcGameId;
    }

    public void setMcGameId(String mcGameId) {
        this.mcGameId = mcGameId;
    }

    public String getMcAppId() {
        return mcAppId;
    }

    public void setMcAppId(String mcAppId) {
        this.mcAppId = mcAppId;
    }

    public String getMcIndexUrl() {
        return mcIndexUrl;
    }

    public void setMcIndexUrl(String mcIndexUrl) {
        this.mcIndexUrl = mcIndexUrl;
    }

    public String getMcCoreType() {
        return mcCoreType;
    }

    public void setMcCoreType(String mcCoreType) {
        this.mcCoreType = mcCoreType;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getMcOpenGameType() {
        return mcOpenGameType;
    }

    public void setMcOpenGameType(String mcOpenGameType) {
        this.mcOpenGameType = mcOpenGameType;
    }

    public String getIconType() {
        return iconType;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    public String getIconSuffix() {
        return iconSuffix;
    }

    public void setIconSuffix(String iconSuffix) {
        this.iconSuffix = iconSuffix;
    }

    /**
     * Returns the live map, not a copy, so entries added or removed through it affect
     * getShareItem; getPayPrefs works the same way for pay items.
     */
    public HashMap<String, MCShareItem> getSharePrefs() {
        return sharePrefs;
    }

    public HashMap<String, MCPayItem> getPayPrefs() {
        return payPrefs;
    }

    /**
     * A later item with the same name replaces the earlier one; shareItem must be non-null because
     * its name is read for the key.
     */
    public void addShareItem(MCShareItem shareItem){
        if(sharePrefs != null){
            sharePrefs.put(shareItem.getName(), shareItem);
        }
    }

    /**
     * Returns null when no item was added under shareName.
     */
    public MCShareItem getShareItem(String shareName){
        return sharePrefs != null? sharePrefs.get(shareName) : null;
    }

    /**
     * Same replace-on-duplicate-name rule as addShareItem.
     */
    public void addPayItem(MCPayItem payItem){
        if(payPrefs != null){
            payPrefs.put(payItem.getName(), payItem);
        }
    }

    public MCPayItem getPayItem(String payName){
        return payPrefs != null? payPrefs.get(payName) : null;
    }

    public String getMcGame() {
        return mcGame;
    }

    public void setMcGame(String mcGame) {
        this.mcGame = mcGame;
    }

    public String getMcVersionCode() {
        return mcVersionCode;
    }

    public void setMcVersionCode(String mcVersionCode) {
        this.mcVersionCode = mcVersionCode;
    }

    public String getMcPtName() {
        return mcPtName;
    }

    public void setMcPtName(String mcPtName) {
        this.mcPtName = mcPtName;
    }

    public String getMcThirdPt() {
        return mcThirdPt;
    }

    public void setMcThirdPt(String mcThirdPt) {
        this.mcThirdPt = mcThirdPt;
    }

    public String getMcOrientation() {
        return mcOrientation;
    }

    public void setMcOrientation(String mcOrientation) {
        this.mcOrientation = mcOrientation;
    }

    /**
     * Value holder: all five fields are set once in the constructor, and only getters are exposed.
     */
    public static class MCShareItem{
        private String name;

        private String id;

        private String key;

        private String callback;

        private String scope;

        public MCShareItem(String name, String id, String key, String callback, String scope) {
            this.name = name;
            this.id = id;
            this.key = key;
            this.callback = callback;
            this.scope = scope;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public String getCallback() {
            return callback;
        }

        public String getScope() {
            return scope;
        }
    }

    /**
     * Same shape as MCShareItem, without the callback field.
     */
    public static class MCPayItem{
        private String name;

        private String id;

        private String key;

        private String scope;

        public MCPayItem(String name, String id, String key, String scope) {
            this.name = name;
            this.id = id;
            this.key = key;
            this.scope = scope;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public String getScope() {
            return scope;
        }
    }

    /**
     * 设置boolean类型的配置
     *
     * @param name
     *      配置项名称
     * @param value
     *      配置项值
     */
    public void setPref(String name, boolean value){
        // Stored as "true" or "false" through the String overload, so getBoolean reads it back and
        // getString returns the text.
        setPref(name, String.valueOf(value));
    }

    /**
     * 设置Integer类型的配置
     *
     * @param name
     *      配置项名称
     * @param value
     *      配置项值
     */
    public void setPref(String name, int value){
        // For example, 42 is stored as "42", which getDouble can also read back as 42.0.
        setPref(name, String.valueOf(value));
    }

    /**
     * 设置double类型的配置
     *
     * @param name
     *      配置项名称
     * @param value
     *      配置项值
     */
    public void setPref(String name, double value){
        // String.valueOf gives forms like "1.5", which getInt cannot parse, so read such values
        // with getDouble or getString.
        setPref(name, String.valueOf(value));
    }

    /**
     * 设置string类型的配置
     *
     * @param name
     *      配置项名称
     * @param value
     *      配置项值
     */
    public void setPref(String name, String value){
        // Every overload ends here. The key is lower-cased so lookups ignore case, name must be
        // non-null, and a later call with the same key in any case replaces the old value.
        this.prefs.put(name.toLowerCase(), value);
    }

    /**
     * 读取boolean类型的配置
     *
     * @param name
     *      配置项名称
     * @param defaultValue
     *      默认值，当无法获得配置项的值的时候，会返回这个默认值
     * @return
     *      配置项的值；当config中不存在相关配置项的时候，会返回默认值defaultValue
     */
    public boolean getBoolean(String name, boolean defaultValue){
        // Boolean.parseBoolean returns true only for "true" in any case, so a stored "yes" or "1"
        // gives false rather than the default; the default applies only when the key is absent.
        name = name.toLowerCase();
        String v = this.prefs.get(name);
        return v != null ? Boolean.parseBoolean(v) : defaultValue;
    }

    /**
     * 读取int类型的配置
     *
     * @param name
     *      配置项名称
     * @param defaultValue
     *      默认值，当无法获得配置项的值的时候，会返回这个默认值
     * @return
     *      配置项的值；当config中不存在相关配置项的时候，会返回默认值defaultValue
     */
    public int getInt(String name, int defaultValue){
        name = name.toLowerCase();
        String v = this.prefs.get(name);
        // A stored value that is not an integer, such as "1.5", makes Integer.parseInt throw
        // NumberFormatException instead of returning the default.
        return v != null ? Integer.parseInt(v) : defaultValue;
    }

    /**
     * 读取double类型的配置
     *
     * @param name
     *      配置项名称
     * @param defaultValue
     *      默认值，当无法获得配置项的值的时候，会返回这个默认值
     * @return
     *      配置项的值；当config中不存在相关配置项的时候，会返回默认值defaultValue
     */
    public double getDouble(String name, double defaultValue){
        name = name.toLowerCase();
        String v = this.prefs.get(name);
        // Double.parseDouble likewise throws on non-numeric text, while a missing key returns
        // defaultValue.
        return v != null ? Double.parseDouble(v) : defaultValue;
    }

    /**
     * 读取string类型的配置
     *
     * @param name
     *      配置项名称
     * @param defaultValue
     *      默认值，当无法获得配置项的值的时候，会返回这个默认值
     * @return
     *      配置项的值；当config中不存在相关配置项的时候，会返回默认值defaultValue
     */
    public String getString(String name, String defaultValue){
        name = name.toLowerCase();
        String v = this.prefs.get(name);
        // A key stored with a null value also falls through to defaultValue, because the map
        // returns null for it.
        return v != null ? v : defaultValue;
    }

    /**
     * Holds the JSON copied from BuildConfig.HGAME_THIRD_BASE_CONFIG in initConfigs; there is no
     * setter, so it stays fixed at runtime.
     */
    public String getThirdConfigJson() {
        return thirdConfigJson;
    }
}
