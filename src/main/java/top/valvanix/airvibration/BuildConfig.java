package top.valvanix.airvibration;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "top.valvanix.airvibration";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "aliapp";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "1.9.07042521";
  public static final String APP_CHANNEL = "aliapp";
  public static final String OPENSDK_VERSION = "6.8.30";
  public static final String MOB_APP_KEY = "YOUR_MOB_APP_KEY";
  public static final String MOB_APP_SECRET = "YOUR_MOB_APP_SECRET";
  public static final String MOB_TEMP_CODE = "YOUR_MOB_TEMP_CODE";
  public static final String APP_CHANNEL_CODE = "07";
  public static final String BUILD_VERSION = "b2504252126";
}
