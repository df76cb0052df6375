package org.egret.android_template;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "org.egret.android_template";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "1.0.7";
  public static final String APP_ID = "YOUR_APP_ID";
  public static final String GAME = "hzjy";
  public static final String GAME_ID = "YOUR_GAME_ID";
  public static final String GAME_NAME = "魂之纪元";
  public static final String HGAME_THIRD_BASE_CONFIG = "{\"GAME_ID\":\"YOUR_GAME_ID\",\"GAME_KEY\":\"YOUR_GAME_KEY\"}";
  public static final String INDEX_URL = "http://gamesvr.dev.game.example/demo_qa.php";
  public static final String ORIENTATION = "portrait";
  public static final String PT = "";
  public static final String SERVER_GROUP = "qj1hudiehf&channelid=100895&v=13";
  public static final String THIRD_PT = "quick";
}
