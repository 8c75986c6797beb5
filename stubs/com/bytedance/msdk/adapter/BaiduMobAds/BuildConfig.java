// Stand-in for the BuildConfig of GroMore's BaiduMobAds adapter (not served here, and no adapter is
// present: the project's own custom adapters take its place). Its ADAPTER_VERSION is read only
// when the adapter is present.
package com.bytedance.msdk.adapter.BaiduMobAds;

public final class BuildConfig {
    private BuildConfig() {
    }
}
