// Stand-in for GroMore's per-ad mediation manager (Pangle mediation, not served here): the bids of
// the load that gave the ad, best first, and the one shown.
package com.bytedance.sdk.openadsdk.mediation.manager;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.GroMoreMediation;
import java.util.ArrayList;
import java.util.List;

public class MediationBaseManager {
    private final GroMoreMediation.Bid winner;
    private final List<GroMoreMediation.Bid> bids;

    public MediationBaseManager(GroMoreMediation.Bid winner, List<GroMoreMediation.Bid> bids) {
        this.winner = winner;
        this.bids = bids;
    }

    private static MediationAdEcpmInfo info(GroMoreMediation.Bid bid) {
        return new MediationAdEcpmInfo(bid.adnName, bid.slotId, String.valueOf(bid.getEcpm()));
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return info(winner);
    }

    public List<MediationAdEcpmInfo> getMultiBiddingEcpm() {
        List<MediationAdEcpmInfo> list = new ArrayList<>();
        for (GroMoreMediation.Bid bid : bids) list.add(info(bid));
        return list;
    }
}
