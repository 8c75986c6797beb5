package org.nordaren.easyads.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A GroMore media (app) and the networks (ADNs) configured under it.
 */
public class GroMoreMedia {
    private boolean enabled;
    private String appId;
    private List<GroMoreADN> adnList = new ArrayList<>();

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
}
