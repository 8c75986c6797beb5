package org.nordaren.easyads.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A GroMore media (app), the networks (ADNs) configured under it and its code ids.
 */
public class GroMoreMedia {
    private boolean enabled;
    private String appId;
    /**
     * Both lists start empty rather than null. The setters still accept null, so readers check for
     * it, as resolveCodeId does for the code list.
     */
    private List<GroMoreADN> adnList = new ArrayList<>();
    private List<NormalAdCode> codeList = new ArrayList<>();

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public List<GroMoreADN> getAdnList() {
        return adnList;
    }

    public void setAdnList(List<GroMoreADN> adnList) {
        this.adnList = adnList;
    }

    /**
     * GroMore code ids of the media by ad type ("splash", "feed", "interstitial_vertical",
     * "reward_vertical", ...), used when the option names none.
     */
    public List<NormalAdCode> getCodeList() {
        return codeList;
    }

    public void setCodeList(List<NormalAdCode> codeList) {
        this.codeList = codeList;
    }
}
