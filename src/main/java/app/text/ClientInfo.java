/*
 * Client profile record whose constructor gives every field a non-null starting value, so readers
 * can call methods on any string field without a null check.
 */
package app.text;

import java.util.Vector;

public class ClientInfo {
    public byte[] raw;
    public String appId;
    public String userId;
    public String token;
    public String secret;
    public String phone;
    public String email;
    public String nickname;
    public String country;
    public String language;
    public String version;
    public String platform;
    public boolean debug;
    public String carrier;
    public String region;
    /**
     * Raw Vector, created empty; the element type is not fixed by this class.
     */
    public Vector items;

    public ClientInfo() {
        raw = ByteConstants.EMPTY_BYTES;
        appId = "";
        userId = "";
        token = "";
        secret = "";
        phone = "";
        email = "";
        nickname = "";
        country = "";
        language = "";
        version = "";
        platform = "";
        debug = false;
        carrier = "";
        region = "";
        items = new Vector();
    }
    
}
