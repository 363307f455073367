// Stand-in for the SDK core: the signed-in user.
package com.elbeto.sdk.union.bridge;

public class UserInfo {
    public final String userId;
    public final String userName;
    public final String token;

    public UserInfo(String userId, String userName, String token) {
        this.userId = userId;
        this.userName = userName;
        this.token = token;
    }

    @Override
    public String toString() {
        return "UserInfo{userId=" + userId + ", userName=" + userName + ", token=" + token + "}";
    }
}
