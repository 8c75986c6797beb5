// Part of the GroMore (Pangle mediation) stand-in, no outside class: what the custom-network
// bridge classes share, handing their events to the app-side ad that wraps them.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import adstandin.Placeholder;

public abstract class MediationBridgeEvents {
    volatile GroMoreMediation.Sink bridgeSink;

    /** Passes an event ("show", "click", "close", ...) to the app-side ad, on the main thread. */
    protected final void bridgeEvent(String event, Object arg) {
        GroMoreMediation.Sink sink = bridgeSink;
        if (sink != null) Placeholder.post(() -> sink.onAdEvent(event, arg));
    }
}
