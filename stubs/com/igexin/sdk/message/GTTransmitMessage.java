// Stand-in for GeTui's pass-through message (GeTui is not served here): carries the payload bytes
// the app's GTIntentService reads. PushManager.deliverTransmitMessage builds one.
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
