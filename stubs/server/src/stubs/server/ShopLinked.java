/*
 * Stand-in for the ticket shop's linked cards (below salsa/, for the signed-in user): the climate ticket
 * (app/dalrebex/DalreBexApi.kt: link by ticket number, birth date and postal code, checked against
 * data/shop-linked.json; unlink; its e-ticket page, which is "not found" until the ticket is linked) and the
 * senior exchange of an annual ticket (app/evnobex/EvnoBexApi.kt's ticket-exchanges, app/document/ProofOfAgeApi.kt's
 * proof-of-age upload): the IBAN is checked (ISO 13616 check digits) when the user has none on record, the proof
 * of age when the ticket's passenger has no birth date, and an exchange is made once per ticket.
 * Links, uploads and exchanges are kept in memory. route answers PASS for a call it does not serve.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class ShopLinked {

    static final Object PASS = ShopAccount.PASS;
    /** Per user: the linked climate tickets' numbers, the proof-of-age uploads' content types, the exchanged tickets. */
    private static final Map<String, Set<String>> climateLinks = new ConcurrentHashMap<>();
    private static final Map<String, List<String>> proofsOfAge = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, Object>> exchanges = new ConcurrentHashMap<>();

    private ShopLinked() {
    }

    static void reset() {
        climateLinks.clear();
        proofsOfAge.clear();
        exchanges.clear();
    }

    /** p: the path below salsa/. */
    static Object route(HttpExchange x, String method, String[] p, Map<String, String> q, String base) throws IOException {
        String path = String.join("/", p);
        boolean climatePage = method.equals("GET") && p.length == 3 && p[0].equals("climate-tickets") && p[2].equals("html");
        boolean served = climatePage || path.startsWith("my/climate-tickets/") || (method.equals("POST")
                && (path.equals("ticket-exchanges") || path.equals("documents/proof-of-age")));
        if (!served) return PASS;
        String user = user(x);
        Set<String> links = climateLinks.computeIfAbsent(user, k -> ConcurrentHashMap.newKeySet());
        if (climatePage) {
            Map<String, Object> card = climateTicket(user, "ticketId", p[1]);
            if (card == null || !links.contains(card.get("ticketNumber"))) throw shopError(404, "UNKNOWN", "climate ticket " + p[1] + " is not linked");
            String page = "<html><body><h1>Climate ticket " + card.get("ticketNumber") + "</h1><p>" + card.get("holder")
                    + "</p><p>" + card.get("birthdate") + "</p></body></html>";
            return Map.of("ticketId", p[1], "htmlTicketPayload", page);
        }
        switch (method + " " + path) {
            case "POST my/climate-tickets/link": {
                Map<String, Object> request = body(x);
                Map<String, Object> card = climateTicket(user, "ticketNumber", String.valueOf(request.get("ticketNumber")));
                // the card is found only with its holder's birth date and postal code
                if (card == null || !card.get("birthdate").equals(request.get("birthdate")) || !card.get("zip").equals(request.get("zip"))) {
                    throw shopError(404, "UNKNOWN", "no climate ticket " + request.get("ticketNumber") + " for that birth date and postal code");
                }
                if (!links.add((String) card.get("ticketNumber"))) throw shopError(409, "UNKNOWN", "climate ticket already linked");
                return null;
            }
            case "POST my/climate-tickets/unlink":
                links.clear();
                return null;
            case "POST documents/proof-of-age": {
                String type = partType(x);
                if (type == null || !(type.equals("application/pdf") || type.startsWith("image/"))) {
                    throw shopError(415, "PROOF_OF_AGE_UNSUPPORTED_CONTENT_TYPE", "proof of age must be a PDF or an image, not " + type);
                }
                proofsOfAge.computeIfAbsent(user, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(type);
                return null;
            }
            case "POST ticket-exchanges":
                return exchange(user, body(x));
            default:
                return PASS;
        }
    }

    private static Map<String, Object> exchange(String user, Map<String, Object> request) throws IOException {
        Map<String, Object> account = Json.obj(Json.obj(BackendServer.data("shop-account.json").get("users")).getOrDefault(user, Map.of()));
        Map<String, Object> ticket = null;
        for (Object t : Json.list(account.getOrDefault("tickets", List.of()))) if (Json.obj(t).get("id").equals(request.get("ticketId"))) ticket = Json.obj(t);
        if (ticket == null || !Json.list(ticket.get("availableActions")).contains("CHANGE_TO_SENIOR_ANNUAL_TICKET")) {
            throw shopError(400, "EXCHANGE_TICKET_FAILED", "ticket " + request.get("ticketId") + " cannot be exchanged");
        }
        if (exchanges.containsKey(user + "/" + ticket.get("id"))) throw shopError(409, "EXCHANGE_PRODUCT_PROCESS_EXISTING", "an exchange of this ticket is in progress");
        String iban = request.get("iban") == null ? "" : ((String) request.get("iban")).replace(" ", "");
        if (account.get("iban") == null && !validIban(iban)) throw shopError(400, "INVALID_IBAN", "invalid IBAN");
        boolean birthdateKnown = Json.obj(ticket.getOrDefault("passenger", Map.of())).get("birthdate") != null;
        if (!birthdateKnown && proofsOfAge.getOrDefault(user, List.of()).isEmpty()) throw shopError(400, "PROOF_OF_AGE_REQUIRED", "proof of age required");
        Map<String, Object> exchange = new LinkedHashMap<>();
        exchange.put("ticketId", ticket.get("id"));
        exchange.put("process", request.get("process"));
        exchange.put("iban", iban.isEmpty() ? account.get("iban") : iban);
        exchange.put("status", "CREATED");
        exchanges.put(user + "/" + ticket.get("id"), exchange);
        return exchange;
    }

    /** An error as the shop's API reports it (ApiServerError: status, server time, code and message). */
    private static RuntimeException shopError(int status, String code, String message) {
        return BackendServer.error(status, message, Map.of("httpStatusCode", status,
                "server", Map.of("time", java.time.OffsetDateTime.now().toString()), "error", Map.of("code", code, "message", message)));
    }

    /** ISO 13616: country code, check digits and account, the first four moved to the end, letters as 10..35, mod 97 is 1. */
    private static boolean validIban(String iban) {
        if (!iban.matches("[A-Z]{2}[0-9]{2}[A-Z0-9]{10,30}")) return false;
        StringBuilder digits = new StringBuilder();
        for (char c : (iban.substring(4) + iban.substring(0, 4)).toCharArray()) digits.append(Character.digit(c, 36));
        return new BigInteger(digits.toString()).mod(BigInteger.valueOf(97)).intValue() == 1;
    }

    private static Map<String, Object> climateTicket(String user, String key, String value) throws IOException {
        for (Object o : Json.list(BackendServer.data("shop-linked.json").get("climateTickets"))) {
            Map<String, Object> card = Json.obj(o);
            if (user.equals(card.get("user")) && value.equals(card.get(key))) return card;
        }
        return null;
    }

    private static String user(HttpExchange x) {
        String auth = x.getRequestHeaders().getFirst("x-auth");
        String user = auth != null && auth.startsWith("login360 ") ? SignIn.userOf(auth.substring(9)) : null;
        if (user == null) throw BackendServer.error(401, "not signed in");
        return user;
    }

    /** The content type of the multipart body's first part. */
    private static String partType(HttpExchange x) throws IOException {
        String text = new String(x.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String line : text.split("\r\n")) {
            if (line.isEmpty()) break;
            if (line.regionMatches(true, 0, "Content-Type:", 0, 13)) return line.substring(13).trim();
        }
        return null;
    }

    private static Map<String, Object> body(HttpExchange x) throws IOException {
        return Json.obj(Json.parse(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
    }
}
