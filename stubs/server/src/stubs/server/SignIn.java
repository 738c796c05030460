/*
 * Stand-in sign-in service: a plain replacement, on this machine, for the shop's OpenID Connect
 * provider (FlavorModule's AuthConfig, a placeholder address that a run points here through the app's debug
 * setting "auth.api"). The app signs in through AppAuth, which speaks only HTTPS, so this service runs its own
 * HTTPS server on 127.0.0.1 with a certificate made at start (JDK keytool) and makes this process trust it.
 * It serves the discovery document, authorize (no login form: it signs in the one user that
 * stubs/server/data/shop.json names, for the client id and redirect prefix given there, and redirects back with a
 * code), token (authorization code with PKCE, refresh token) and logout. Issued tokens are kept in memory; the
 * stand-in shop server (Shop.java) accepts them.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class SignIn {

    private static final String REALM = "auth/realms/main/";
    private static final long TOKEN_SECONDS = 3600;

    private static HttpsServer server;
    private static String issuer;
    /** code -> {user, clientId, redirectUri, challenge} */
    private static final Map<String, Map<String, String>> codes = new ConcurrentHashMap<>();
    /** access token -> user */
    private static final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    /** refresh token -> user */
    private static final Map<String, String> refreshTokens = new ConcurrentHashMap<>();

    private SignIn() {
    }

    /** Starts the service on a free port of 127.0.0.1 and returns its issuer, https://127.0.0.1:port/auth/realms/main/. */
    public static synchronized String start() {
        if (server != null) throw new IllegalStateException("stand-in sign-in service already running");
        try {
            char[] pass = "stand-in".toCharArray();
            Path dir = Files.createTempDirectory("stand-in-sign-in");
            Path keys = dir.resolve("keys.p12");
            Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "sign-in", "-keyalg", "EC", "-validity", "2", "-dname", "CN=127.0.0.1",
                    "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", keys.toString(),
                    "-storepass", new String(pass), "-keypass", new String(pass)).redirectErrorStream(true).start();
            p.getInputStream().readAllBytes();
            if (p.waitFor() != 0) throw new IOException("keytool failed");
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keys.toFile())) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext serverContext = SSLContext.getInstance("TLS");
            serverContext.init(kmf.getKeyManagers(), null, null);

            // this process (the app under Robolectric) trusts the stand-in's certificate, as a test device
            // would trust a test authority: for AppAuth's HttpsURLConnection and for OkHttp's default trust
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, pass);
            trust.setCertificateEntry("sign-in", ks.getCertificate("sign-in"));
            Path trustFile = dir.resolve("trust.p12");
            try (OutputStream out = new FileOutputStream(trustFile.toFile())) {
                trust.store(out, pass);
            }
            System.setProperty("javax.net.ssl.trustStore", trustFile.toString());
            System.setProperty("javax.net.ssl.trustStorePassword", new String(pass));
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trust);
            SSLContext clientContext = SSLContext.getInstance("TLS");
            clientContext.init(null, tmf.getTrustManagers(), null);
            SSLContext.setDefault(clientContext);
            HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.getSocketFactory());

            HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(serverContext));
            s.createContext("/", SignIn::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-sign-in");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
            issuer = "https://127.0.0.1:" + s.getAddress().getPort() + "/" + REALM;
            return issuer;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in sign-in service could not start: " + e, e);
        }
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
        codes.clear();
        accessTokens.clear();
        refreshTokens.clear();
        Shop.reset();
        ShopLinked.reset();
        ShopTickets.reset();
    }

    /** The user an access token was issued to, or null. */
    static String userOf(String accessToken) {
        return accessTokens.get(accessToken);
    }

    private static void handle(HttpExchange x) throws IOException {
        int code = 200;
        String location = null;
        Object answer;
        String path = x.getRequestURI().getPath();
        try {
            if (!path.startsWith("/" + REALM)) throw new Failure(404, "not_found", "no such endpoint " + path);
            String rest = path.substring(REALM.length() + 1);
            String method = x.getRequestMethod();
            Map<String, String> q = form(x.getRequestURI().getRawQuery());
            Map<String, Object> signIn = Json.obj(BackendServer.data("shop.json").get("signIn"));
            if (method.equals("GET") && rest.equals(".well-known/openid-configuration")) {
                answer = discovery();
            } else if (method.equals("GET") && rest.equals("protocol/openid-connect/auth")) {
                location = authorize(signIn, q);
                code = 302;
                answer = null;
            } else if (method.equals("POST") && rest.equals("protocol/openid-connect/token")) {
                answer = token(signIn, form(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } else if (method.equals("POST") && rest.equals("protocol/openid-connect/logout")) {
                String refresh = form(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("refresh_token");
                String user = refresh == null ? null : refreshTokens.remove(refresh);
                if (user != null) accessTokens.values().removeIf(user::equals);
                code = 204;
                answer = null;
            } else {
                throw new Failure(404, "not_found", "no such endpoint " + method + " " + path);
            }
        } catch (Failure f) {
            code = f.code;
            answer = Map.of("error", f.error, "error_description", f.getMessage());
        } catch (Exception e) {
            code = 500;
            answer = Map.of("error", "server_error", "error_description", String.valueOf(e));
        }
        System.out.println("[stand-in sign-in] " + x.getRequestMethod() + " " + path + " -> " + code);
        if (location != null) x.getResponseHeaders().set("Location", location);
        byte[] body = answer == null ? null : Json.write(answer).getBytes(StandardCharsets.UTF_8);
        if (body != null) x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) try (OutputStream o = x.getResponseBody()) { o.write(body); }
        x.close();
    }

    private static Map<String, Object> discovery() {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("issuer", issuer);
        d.put("authorization_endpoint", issuer + "protocol/openid-connect/auth");
        d.put("token_endpoint", issuer + "protocol/openid-connect/token");
        d.put("end_session_endpoint", issuer + "protocol/openid-connect/logout");
        // The certs endpoint is advertised here, but handle answers it with 404 and no token is
        // signed. A real OpenID Connect provider serves its signing keys at this address.
        d.put("jwks_uri", issuer + "protocol/openid-connect/certs");
        d.put("response_types_supported", List.of("code"));
        d.put("subject_types_supported", List.of("public"));
        d.put("id_token_signing_alg_values_supported", List.of("RS256"));
        d.put("code_challenge_methods_supported", List.of("S256", "plain"));
        d.put("scopes_supported", List.of("openid", "profile"));
        return d;
    }

    /** Signs in the data file's user for a known client and redirect URI; returns where the browser goes next. */
    private static String authorize(Map<String, Object> signIn, Map<String, String> q) {
        String redirect = q.get("redirect_uri");
        if (redirect == null || !redirect.startsWith(String.valueOf(signIn.get("redirectPrefix")))) {
            throw new Failure(400, "invalid_request", "redirect_uri not allowed: " + redirect);
        }
        String state = q.get("state");
        String error = null;
        if (!String.valueOf(signIn.get("clientId")).equals(q.get("client_id"))) error = "unauthorized_client";
        else if (!"code".equals(q.get("response_type"))) error = "unsupported_response_type";
        String sep = redirect.contains("?") ? "&" : "?";
        if (error != null) return redirect + sep + "error=" + error + (state == null ? "" : "&state=" + enc(state));
        String code = UUID.randomUUID().toString();
        Map<String, String> grant = new HashMap<>();
        grant.put("user", String.valueOf(signIn.get("user")));
        grant.put("clientId", q.get("client_id"));
        grant.put("redirectUri", redirect);
        if (q.get("code_challenge") != null) {
            grant.put("challenge", q.get("code_challenge"));
            grant.put("method", q.getOrDefault("code_challenge_method", "plain"));
        }
        codes.put(code, grant);
        return redirect + sep + "code=" + enc(code) + (state == null ? "" : "&state=" + enc(state));
    }

    private static Map<String, Object> token(Map<String, Object> signIn, Map<String, String> f) throws NoSuchAlgorithmException {
        if (!String.valueOf(signIn.get("clientId")).equals(f.get("client_id"))) throw new Failure(401, "invalid_client", "unknown client");
        String user;
        switch (String.valueOf(f.get("grant_type"))) {
            case "authorization_code": {
                Map<String, String> grant = f.get("code") == null ? null : codes.remove(f.get("code"));
                if (grant == null) throw new Failure(400, "invalid_grant", "unknown or used code");
                if (!grant.get("redirectUri").equals(f.get("redirect_uri"))) throw new Failure(400, "invalid_grant", "redirect_uri differs");
                String challenge = grant.get("challenge");
                if (challenge != null) {
                    String verifier = f.get("code_verifier");
                    if (verifier == null) throw new Failure(400, "invalid_grant", "code_verifier missing");
                    String computed = "S256".equals(grant.get("method"))
                            ? Base64.getUrlEncoder().withoutPadding().encodeToString(
                                    MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII)))
                            : verifier;
                    if (!computed.equals(challenge)) throw new Failure(400, "invalid_grant", "code_verifier does not match");
                }
                user = grant.get("user");
                break;
            }
            case "refresh_token": {
                user = f.get("refresh_token") == null ? null : refreshTokens.remove(f.get("refresh_token"));
                if (user == null) throw new Failure(400, "invalid_grant", "unknown refresh token");
                break;
            }
            default:
                throw new Failure(400, "unsupported_grant_type", "grant type " + f.get("grant_type"));
        }
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, user);
        refreshTokens.put(refresh, user);
        // The answer has no id_token, although the scope says openid. An OpenID Connect provider
        // returns one for a code grant with that scope.
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("access_token", access);
        t.put("token_type", "Bearer");
        // Only expires_in is reported. The access token stays in accessTokens until logout or
        // stop, and userOf never checks its age, so it does not expire after TOKEN_SECONDS as it
        // would at a real provider.
        t.put("expires_in", TOKEN_SECONDS);
        t.put("refresh_token", refresh);
        t.put("scope", "openid profile");
        return t;
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String kv : raw.split("&")) {
            int e = kv.indexOf('=');
            if (e < 0) m.put(URLDecoder.decode(kv, StandardCharsets.UTF_8), "");
            else m.put(URLDecoder.decode(kv.substring(0, e), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final String error;

        Failure(int code, String error, String message) {
            super(message);
            this.code = code;
            this.error = error;
        }
    }
}
