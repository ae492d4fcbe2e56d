/*
 * Record for the signed-in user, kept in an HttpPojo subclass and so Serializable. It holds an id,
 * an account type code, a display name, a token value, a token expiry and an avatar URL, each
 * behind plain getters and setters.
 */
package com.tellevel.heroescapelib.pojo;

/**
 * 登录用户
 */
public class User extends HttpPojo {

    private String userId;

    /**
     * 1：Facebook，3：Twitter
     */
    private int userType;

    private String name;

    /**
     * The token is a plain String field, so it is serialized along with the rest of the object.
     */
    private String tokenValue;

    /**
     * This class only stores the expiry and never compares it with the clock.
     */
    private long tokenExpiresAt;

    private String avatarUrl;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * An int field defaults to 0, which matches none of the codes listed for it, until setUserType
     * is called.
     */
    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTokenValue() {
        return tokenValue;
    }

    public void setTokenValue(String tokenValue) {
        this.tokenValue = tokenValue;
    }

    public long getTokenExpiresAt() {
        return tokenExpiresAt;
    }

    public void setTokenExpiresAt(long tokenExpiresAt) {
        this.tokenExpiresAt = tokenExpiresAt;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
