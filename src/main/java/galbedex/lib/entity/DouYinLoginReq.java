package galbedex.lib.entity;

/**
 * Douyin login request; clientKey is the Douyin app key.
 */
public class DouYinLoginReq extends OpenPlatformUserInfo {
    /**
     * Only clientKey is added here. The user fields come from OpenPlatformUserInfo.
     */
    private String clientKey;

    public String getClientKey() { return clientKey; }
    public void setClientKey(String clientKey) { this.clientKey = clientKey; }
}
