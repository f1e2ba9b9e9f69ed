package io.rong.push;

/** Stand-in for the vendor push SDK's token record, which no registry serves. */
public class TokenBean {
    public final PushType pushType;
    public final String token;

    public TokenBean(PushType pushType, String token) {
        this.pushType = pushType;
        this.token = token;
    }
}
