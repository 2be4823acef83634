/*
 * Bean that pairs an access token and its expiry with a Corporation. Every field is a plain
 * property that is set and read without checks.
 */
package cn.gov.zenvimex.portal.mode.jsqynb;

import java.io.Serializable;

/**
 * 联络员登录或刷新令牌的结果
 */
public class LoginResult implements Serializable {
    private String accessToken;
    /**
     * Kept as a string. Nothing here parses it or compares it with the current time.
     */
    private String expiry;
    private Corporation corporation;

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

    public Corporation getCorporation() {
        return corporation;
    }

    public void setCorporation(Corporation corporation) {
        this.corporation = corporation;
    }
}
