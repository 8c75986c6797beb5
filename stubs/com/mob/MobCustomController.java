// Stand-in for MobSDK's privacy controller (not served here): the app overrides these to keep
// app-list and location collection off; the stand-in collects neither.
package com.mob;

public abstract class MobCustomController {
    public boolean isAppListDataEnable() {
        return true;
    }

    public boolean isLocationDataEnable() {
        return true;
    }
}
