package org.nordaren.easyads;

/**
 * Build constants of the ad module: the SDK versions it was built against (compared with the
 * versions found at run time and logged, see {@link EasyAds#getBuildFieldValue(String)}).
 */
public final class BuildConfig {
    public static final String PANGLE_SDK_VERSION = "6.8.0.9";
    public static final String BAIDU_SDK_VERSION = "9.30";
    public static final String BEIZI_FUSION_SDK_VERSION = "4.90.0";
    public static final String GDT_SDK_VERSION = "4.600.0";
    public static final String KS_SDK_VERSION = "3.3.0";
    public static final String MINTEGRAL_SDK_VERSION = "16.8.91";
    public static final String SIGMOB_SDK_VERSION = "4.20.0";
}
