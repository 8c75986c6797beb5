// Stand-in for GroMore's MediationCustomInitConfig (Pangle mediation, not served here), handed to
// a custom network's init loader; the project's init loaders read nothing from it.
package com.bytedance.sdk.openadsdk.mediation.custom;

public class MediationCustomInitConfig {
}
