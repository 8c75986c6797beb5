// Stand-in for the Kuaishou ad SDK's privacy controller KsCustomController (not served here); the
// app overrides the answers, the stand-in collects nothing.
package com.kwad.sdk.api;

import android.location.Location;
import java.util.List;

public abstract class KsCustomController {
    public boolean canReadInstalledPackages() {
        return true;
    }

    public boolean canReadLocation() {
        return true;
    }

    public boolean canUseMacAddress() {
        return true;
    }

    public boolean canUseOaid() {
        return true;
    }

    public boolean canUsePhoneState() {
        return true;
    }

    public boolean canUseStoragePermission() {
        return true;
    }

    public String getAndroidId() {
        return "";
    }

    public String getImei() {
        return "";
    }

    public List<String> getInstalledPackages() {
        return null;
    }

    public KsLocation getKsLocation() {
        return null;
    }

    public Location getLocation() {
        return null;
    }

    public String getMacAddress() {
        return "";
    }

    public String getOaid() {
        return "";
    }
}
