/*
 * Stand-in for the ticket shop's direct debit account (below salsa/, for the signed-in user): an IBAN's check
 * (ISO 13616 check digits; at/upstream/salsa/api/SalsaApi.kt's iban/{iban}/validation) and the profile's account
 * (profiles/iban: the profile keeps its last four characters, as the app shows it). route answers PASS for a call it
 * does not serve. The orders and their declined payments are Shop.java's.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class ShopCheckout {

    static final Object PASS = ShopAccount.PASS;

    private ShopCheckout() {
    }

    /** p: the path below salsa/. */
    static Object route(HttpExchange x, String method, String[] p) throws IOException {
        if (method.equals("GET") && p.length == 3 && p[0].equals("iban") && p[2].equals("validation")) {
            if (!validIban(p[1])) throw BackendServer.badRequest("INVALID_IBAN");
            return null;
        }
        if (method.equals("PUT") && p.length == 2 && p[0].equals("profiles") && p[1].equals("iban")) {
            Map<String, Object> account = Shop.account(x, BackendServer.data("shop.json"));
            String iban = String.valueOf(Json.obj(Json.parse(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))).get("iban"));
            if (!validIban(iban)) throw BackendServer.badRequest("INVALID_IBAN");
            Map<String, Object> profile = new LinkedHashMap<>(Json.obj(account.get("profile")));
            profile.put("iban", iban.substring(iban.length() - 4));
            account.put("profile", profile);
            return null;
        }
        return PASS;
    }

    /** ISO 13616: country code, check digits and account, the first four moved to the end, letters as 10..35, mod 97 is 1. */
    private static boolean validIban(String iban) {
        if (!iban.matches("[A-Z]{2}[0-9]{2}[A-Z0-9]{10,30}")) return false;
        StringBuilder digits = new StringBuilder();
        for (char c : (iban.substring(4) + iban.substring(0, 4)).toCharArray()) digits.append(Character.digit(c, 36));
        return new BigInteger(digits.toString()).mod(BigInteger.valueOf(97)).intValue() == 1;
    }
}
