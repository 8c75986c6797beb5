/*
 * Shared string constants: the first ten are plain keys and the last three are dotted action
 * names. Fields of an interface are implicitly public, static and final, so these values are
 * compile-time constants that other classes can reference directly.
 */
package top.valvanix.airvibration;

public interface AppKeys {

    String FROM_USER = "from_user";

    String URL = "url";

    String TITLE = "title";

    String VALUE = "value";

    String CAN_OPEN_IN_BROWSER = "can_open_in_browser";

    String PERSONAL_ADS_ENABLED = "personal_ads_enabled";

    String SHOW_CUSTOM_SPLASH_ONLY = "show_custom_splash_only";

    String POLICY_SHOWN = "policy_shown";

    String MAIN_INST_AD_SHOWING_MILLIS = "main_inst_ad_showing_millis";

    String MAIN_SPLASH_AD_SHOWING_MILLIS = "main_splash_ad_showing_millis";

    String ACTION_ON_BIND_STATE_CHANGE = "cn.mkcx.loc.ACTION_ON_BIND_STATE_CHANGE";

    String ACTION_STOP_MAIN_VIBRATE = "cn.mkcx.loc.ACTION_STOP_MAIN_VIBRATE";

    String ACTION_ON_PAY_PAGE_OPENED = "io.aegon.vibrate.ACTION_ON_PAY_PAGE_OPENED";

}
