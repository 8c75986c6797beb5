package org.nordaren.easyads;

/**
 * Build constants of the ad module: the SDK and adapter versions it was built against (compared
 * with the versions found at run time, see {@link EasyAds#getBuildFieldValue(String)}).
 */
public final class BuildConfig {
    public static final String PANGLE_SDK_VERSION = "6.8.0.9";
    public static final String MINTEGRAL_SDK_VERSION = "16.8.91";
}
