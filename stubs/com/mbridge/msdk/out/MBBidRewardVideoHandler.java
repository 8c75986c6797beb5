// Stand-in for the Mintegral ad SDK's bidding reward ad MBBidRewardVideoHandler (not served
// here): loads from the bid token BidManager gave, then behaves as MBRewardVideoHandler.
package com.mbridge.msdk.out;

import android.content.Context;

public class MBBidRewardVideoHandler {
    private final MBRewardVideoHandler handler;

    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        handler = new MBRewardVideoHandler(context, placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        handler.setRewardVideoListener(listener);
    }

    public void playVideoMute(int mute) {
    }

    public boolean isBidReady() {
        return handler.isReady();
    }

    public void loadFromBid(String bidToken) {
        // The token is ignored here; the real SDK loads that bid.
        handler.load();
    }

    public void showFromBid() {
        handler.show();
    }
}
