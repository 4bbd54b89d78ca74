// Stand-in for the publisher's platform SDK (not available here): a signed-in user.
package com.oversgame.mobile.net.status;

public class Lhwl_UserInfo {

    private final String uid;
    private final String token;

    public Lhwl_UserInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
