/*
 * Login and session record; strings start empty, session starts null and connected starts false
 * until a caller fills them in.
 */
package app.text;

public class SessionData {
    public String account; 
    public String user;
    public String password;
    public String token;
    public String region;
    public TaggedStreamDecoder session;
    public boolean connected;

    public SessionData() {
        account = "";
        user = "";
        password = "";
        token = "";
        region = "";
        session = null;
        connected = false;
    }
}
