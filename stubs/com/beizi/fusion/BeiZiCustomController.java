// Stand-in for the BeiZi ad SDK's privacy controller BeiZiCustomController (not served here); the
// app overrides the answers, the stand-in collects nothing.
package com.beizi.fusion;

public abstract class BeiZiCustomController {
    public String getDevOaid() {
        return null;
    }

    public boolean isCanUseAppList() {
        return true;
    }

    public boolean isCanUseLocation() {
        return true;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }
}
