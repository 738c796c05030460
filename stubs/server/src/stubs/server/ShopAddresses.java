/*
 * Stand-in shop server, the signed-in user's addresses (part of the stand-in for the ticket shop's backend, see
 * Shop.java): the profile holds the main address and the annual ticket's address (data/shop.json's user). A profile
 * put with an address that has no id gets one (the address is saved and listed again with it); DELETE
 * addresses/{id} removes that address from the profile. The rest of the put profile is Shop.java's.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class ShopAddresses {

    static final Object PASS = ShopAccount.PASS;
    private static final String[] KINDS = {"mainAddress", "evnoBexAddress"};
    private static final AtomicInteger next = new AtomicInteger(100);

    private ShopAddresses() {
    }

    /** p: the path below salsa/. */
    static Object route(HttpExchange x, String method, String[] p) throws IOException {
        if (method.equals("PUT") && p.length == 1 && p[0].equals("profile")) {
            Map<String, Object> changed = Json.obj(Json.parse(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            for (String kind : KINDS) {
                if (!(changed.get(kind) instanceof Map)) continue;
                Map<String, Object> address = new LinkedHashMap<>(Json.obj(changed.get(kind)));
                if (address.get("id") == null) address.put("id", "addr-" + next.getAndIncrement());
                changed.put(kind, address);
            }
            // Shop.java stores the profile from the body, now with the addresses' ids
            x.setStreams(new ByteArrayInputStream(Json.write(changed).getBytes(StandardCharsets.UTF_8)), null);
            return PASS;
        }
        if (method.equals("DELETE") && p.length == 2 && p[0].equals("addresses")) {
            Map<String, Object> account = Shop.account(x, BackendServer.data("shop.json"));
            Map<String, Object> profile = new LinkedHashMap<>(Json.obj(account.get("profile")));
            for (String kind : KINDS) {
                if (profile.get(kind) instanceof Map && p[1].equals(Json.obj(profile.get(kind)).get("id"))) {
                    profile.remove(kind);
                    account.put("profile", profile);
                    return null;
                }
            }
            throw BackendServer.notFound("unknown address " + p[1]);
        }
        return PASS;
    }
}
