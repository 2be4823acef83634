/*
 * Serializable bean pairing an access token and its expiry with the nested User.
 */
package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;

/**
 * 登录应答的 data: 令牌、到期时间 (毫秒) 与用户资料
 */
public class UserBean implements Serializable {
    private String accessToken;
    /**
     * Milliseconds as text; Long.parseLong turns it into a number to compare with
     * System.currentTimeMillis(), and it throws on null or non-digits.
     */
    private String expiry;
    private User user;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
