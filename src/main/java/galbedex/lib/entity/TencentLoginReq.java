package galbedex.lib.entity;

/**
 * WeChat / QQ login request; clientId is the platform app id.
 */
public class TencentLoginReq extends OpenPlatformUserInfo {
    /**
     * This class inherits the profile fields, so Gson writes clientId together with them as one
     * flat object under "req".
     */
    private String clientId;

    public String getClientId() { return clientId; }
    public void setClientId(String clientId) { this.clientId = clientId; }
}
