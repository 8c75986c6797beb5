package galbedex.lib.iter;

import galbedex.lib.entity.UpdateInfo;

/**
 * Supplies the newest version info to AppUpdateHelper. Java so callers can read it as the
 * property updateInfo and override getUpdateInfo().
 */
public interface UpdateInfoProvider {
    /**
     * May return null. AppUpdateHelper then reports no update and does not download.
     */
    UpdateInfo getUpdateInfo();
}
