// Stand-in for the Pangle SDK's TTAdLoadType (not served here).
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}
