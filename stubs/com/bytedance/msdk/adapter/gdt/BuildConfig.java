// Stand-in for the BuildConfig of GroMore's gdt adapter (not served here, and no adapter is
// present: the project's own custom adapters take its place). Its ADAPTER_VERSION is read only
// when the adapter is present.
package com.bytedance.msdk.adapter.gdt;

public final class BuildConfig {
    private BuildConfig() {
    }
}
