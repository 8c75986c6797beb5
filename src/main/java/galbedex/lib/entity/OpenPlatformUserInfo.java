package galbedex.lib.entity;

/**
 * The user profile an open platform (WeChat, QQ, Douyin) gives after authorisation. Java so that
 * callers can use both property and setter style.
 */
public class OpenPlatformUserInfo {
    /**
     * Every field stays null until its setter runs, and Gson leaves null fields out by default, so
     * the JSON sent for a login carries only what the platform gave.
     */
    private String openId;
    private String unionId;
    private String figureUrl;
    private String nickname;
    private String province;
    private String city;
    /**
     * Integer rather than int, so a sex the platform did not send stays null instead of reading as
     * 0.
     */
    private Integer sex;

    public String getOpenId() { return openId; }
    public void setOpenId(String openId) { this.openId = openId; }
    public String getUnionId() { return unionId; }
    public void setUnionId(String unionId) { this.unionId = unionId; }
    public String getFigureUrl() { return figureUrl; }
    public void setFigureUrl(String figureUrl) { this.figureUrl = figureUrl; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public Integer getSex() { return sex; }
    public void setSex(Integer sex) { this.sex = sex; }
}
