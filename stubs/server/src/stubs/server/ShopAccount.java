package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the ticket shop's account endpoints (below salsa/), for the signed-in user of data/shop-account.json:
 * the current tickets and the ticket history (paged by cursor), a ticket's e-ticket page and PDF address, the orders
 * (filtered by date range, with the shop's own orders of this run added) and an order's detail with its tickets,
 * invoices (requested per order, pending on the first poll, then finished with a download address) and the senior
 * exchange's requirements. Tickets' validity and prices are computed from the shop's products (data/shop.json) and
 * the current time; an order's price is the sum of its tickets. With the system property stubserver.shop.maintenance
 * set, the current announcement is the maintenance mode with that text.
 * route answers PASS for a call it does not serve, which Shop.route then answers.
 */
final class ShopAccount {

    static final Object PASS = new Object();
    private static final ZoneId ZONE = ZoneId.of("Europe/Vienna");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ISO_OFFSET_DATE_TIME;
    /** Requested invoices: id -> {orderId, polls}. */
    private static final Map<String, Map<String, Object>> invoices = new ConcurrentHashMap<>();

    private ShopAccount() {
    }

    /** p: the path below salsa/. */
    static Object route(HttpExchange x, String method, String[] p, Map<String, String> q, String base) throws IOException {
        String path = String.join("/", p);
        // the shop under maintenance: the system property stubserver.shop.maintenance holds the announcement's text
        String maintenance = System.getProperty("stubserver.shop.maintenance");
        if (maintenance != null && method.equals("GET") && path.equals("announcements/current")) {
            return Map.of("type", "MAINTENANCE_MODE", "message", maintenance);
        }
        boolean ticketCall = path.equals("tickets") || path.equals("tickethistory") || p[0].equals("tickets")
                || p[0].equals("invoices") || p[0].equals("ticket-exchanges") || p[0].equals("orders");
        if (!ticketCall || (method.equals("POST") && path.equals("orders"))) return PASS;
        if (method.equals("GET") && p.length == 3 && p[0].equals("invoices") && p[2].equals("pdf")) return invoicePage(p[1]);
        if (method.equals("GET") && p.length == 3 && p[0].equals("tickets") && p[2].equals("pdf")) return ticketPage(ticket(user(x), p[1]));
        Map<String, Object> user = user(x);
        if (method.equals("GET") && path.equals("tickets")) {
            List<Object> current = new ArrayList<>();
            for (Map<String, Object> t : tickets(user)) if (OffsetDateTime.parse((String) t.get("validTo")).isAfter(now())) current.add(t);
            return Map.of("tickets", current);
        }
        if (method.equals("GET") && path.equals("tickethistory")) return history(user, q);
        if (method.equals("POST") && p.length == 3 && p[0].equals("tickets") && p[2].equals("pdf")) {
            ticket(user, p[1]);
            return Map.of("url", base + "salsa/tickets/" + p[1] + "/pdf");
        }
        if (method.equals("GET") && p.length == 3 && p[0].equals("tickets") && p[2].equals("html")) {
            return Map.of("ticketId", p[1], "htmlTicketPayload", ticketPage(ticket(user, p[1])));
        }
        if (method.equals("POST") && path.equals("ticket-exchanges/requirements")) return exchangeRequirements(user, body(x));
        if (method.equals("GET") && path.equals("orders")) {
            Map<String, Object> shop = Json.obj(Shop.route(x, method, p, q, base));
            List<Object> all = new ArrayList<>(Json.list(shop.get("orders")));
            OffsetDateTime from = q.get("fromDate") == null ? null : OffsetDateTime.parse(q.get("fromDate"));
            OffsetDateTime to = q.get("toDate") == null ? null : OffsetDateTime.parse(q.get("toDate"));
            for (Map<String, Object> o : orders(user, false)) {
                OffsetDateTime date = OffsetDateTime.parse((String) Json.obj(o.get("billingData")).get("date"));
                if ((from == null || !date.isBefore(from)) && (to == null || date.isBefore(to))) all.add(o);
            }
            return Map.of("orders", all, "paging", Map.of("limit", BackendServer.intParam(q, "limit") == null ? 20 : BackendServer.intParam(q, "limit")));
        }
        if (method.equals("GET") && p.length == 2 && p[0].equals("orders")) {
            for (Map<String, Object> o : orders(user, true)) if (p[1].equals(o.get("id"))) return o;
            return PASS;
        }
        if (p.length == 3 && p[0].equals("orders") && p[2].equals("pdf")) {
            for (Map<String, Object> o : orders(user, true)) {
                if (!p[1].equals(o.get("id"))) continue;
                if (method.equals("POST")) return Map.of("url", base + "salsa/orders/" + p[1] + "/pdf");
                StringBuilder page = new StringBuilder("<html><body><h1>Order " + o.get("externalId") + "</h1>");
                for (Object t : Json.list(o.get("tickets"))) page.append(ticketPage(Json.obj(t)));
                return page.append("</body></html>").toString();
            }
            return PASS;
        }
        if (method.equals("POST") && p.length == 3 && p[0].equals("orders") && p[2].equals("invoices")) {
            boolean known = orders(user, false).stream().anyMatch(o -> p[1].equals(o.get("id")));
            if (!known) return PASS;
            String id = "inv-" + p[1] + "-" + (invoices.size() + 1);
            Map<String, Object> invoice = new ConcurrentHashMap<>();
            invoice.put("orderId", p[1]);
            invoice.put("polls", 0);
            invoices.put(id, invoice);
            return Map.of("invoiceId", id);
        }
        if (method.equals("GET") && p.length == 2 && p[0].equals("invoices")) {
            Map<String, Object> invoice = invoices.get(p[1]);
            if (invoice == null) throw BackendServer.notFound("unknown invoice " + p[1]);
            // made on request: pending when first asked for, finished from the next poll on
            int polls = (Integer) invoice.merge("polls", 1, (a, b) -> (Integer) a + (Integer) b);
            Map<String, Object> j = new LinkedHashMap<>();
            j.put("id", p[1]);
            j.put("orderId", invoice.get("orderId"));
            j.put("status", polls > 1 ? "FINISHED" : "PENDING");
            j.put("invoiceLocation", polls > 1 ? base + "salsa/invoices/" + p[1] + "/pdf" : "");
            return j;
        }
        return PASS;
    }

    private static Map<String, Object> user(HttpExchange x) throws IOException {
        String auth = x.getRequestHeaders().getFirst("x-auth");
        String user = auth != null && auth.startsWith("login360 ") ? SignIn.userOf(auth.substring(9)) : null;
        if (user == null) throw BackendServer.error(401, "not signed in");
        Object data = Json.obj(BackendServer.data("shop-account.json").get("users")).get(user);
        return data == null ? Map.of() : Json.obj(data);
    }

    /** The user's tickets, each with its product's name, price and validity from its start day. */
    private static List<Map<String, Object>> tickets(Map<String, Object> user) throws IOException {
        Map<String, Object> shop = BackendServer.data("shop.json");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : Json.list(user.getOrDefault("tickets", List.of()))) {
            Map<String, Object> t = new LinkedHashMap<>(Json.obj(o));
            Map<String, Object> product = product(shop, (String) t.get("productId"));
            OffsetDateTime from = now().truncatedTo(ChronoUnit.DAYS).plusDays(((Number) t.remove("startDays")).longValue());
            Map<String, Object> validity = Json.obj(product.get("validity"));
            OffsetDateTime to = from.plus(((Number) validity.get("amount")).longValue(), ChronoUnit.valueOf((String) validity.get("unit")));
            long gross = ((Number) product.get("gross")).longValue();
            long net = Math.round(gross * 100.0 / (100 + ((Number) shop.get("taxPercent")).doubleValue()));
            t.put("name", product.get("title"));
            t.put("validFrom", TIME.format(from));
            t.put("validTo", TIME.format(to));
            t.put("price", Map.of("gross", gross, "net", net, "tax", gross - net, "currency", shop.get("currency")));
            out.add(t);
        }
        out.sort(Comparator.comparing((Map<String, Object> t) -> (String) t.get("validFrom")).reversed());
        return out;
    }

    private static Map<String, Object> product(Map<String, Object> shop, String id) {
        for (Object c : Json.list(shop.get("configurators")))
            for (Object p : Json.list(Json.obj(c).get("products")))
                if (id.equals(Json.obj(p).get("id"))) return Json.obj(p);
        throw BackendServer.notFound("unknown product " + id);
    }

    private static Map<String, Object> ticket(Map<String, Object> user, String id) throws IOException {
        for (Map<String, Object> t : tickets(user)) if (id.equals(t.get("id"))) return t;
        throw BackendServer.notFound("unknown ticket " + id);
    }

    /** All tickets, newest first; the cursor "after" is the index of the next ticket. */
    private static Map<String, Object> history(Map<String, Object> user, Map<String, String> q) throws IOException {
        List<Map<String, Object>> all = tickets(user);
        int start = q.get("after") == null ? 0 : Integer.parseInt(q.get("after"));
        Integer asked = BackendServer.intParam(q, "limit");
        int limit = asked == null ? 5 : asked;
        int end = Math.min(all.size(), start + limit);
        Map<String, Object> cursors = new LinkedHashMap<>();
        if (end < all.size()) cursors.put("after", String.valueOf(end));
        return Map.of("tickets", new ArrayList<>(all.subList(Math.min(start, end), end)), "paging", Map.of("cursors", cursors, "limit", limit));
    }

    /** The user's orders with their date and the sum of their tickets' prices; withTickets embeds the tickets. */
    private static List<Map<String, Object>> orders(Map<String, Object> user, boolean withTickets) throws IOException {
        Map<String, Object> shop = BackendServer.data("shop.json");
        List<Map<String, Object>> tickets = tickets(user);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : Json.list(user.getOrDefault("orders", List.of()))) {
            Map<String, Object> order = Json.obj(o);
            List<Object> own = new ArrayList<>();
            long gross = 0;
            long net = 0;
            for (Map<String, Object> t : tickets) {
                if (!order.get("id").equals(t.get("orderId"))) continue;
                own.add(t);
                gross += ((Number) Json.obj(t.get("price")).get("gross")).longValue();
                net += ((Number) Json.obj(t.get("price")).get("net")).longValue();
            }
            Map<String, Object> billing = new LinkedHashMap<>();
            billing.put("date", TIME.format(now().minusDays(((Number) order.get("daysAgo")).longValue())));
            billing.put("email", "");
            billing.put("paymentBrand", order.get("paymentBrand"));
            billing.put("last4Digits", order.get("last4Digits"));
            Map<String, Object> j = new LinkedHashMap<>();
            j.put("billingData", billing);
            j.put("externalId", order.get("externalId"));
            j.put("id", order.get("id"));
            j.put("status", order.get("status"));
            j.put("price", Map.of("gross", gross, "net", net, "tax", gross - net, "currency", shop.get("currency")));
            j.put("tickets", withTickets ? own : List.of());
            out.add(j);
        }
        return out;
    }

    private static Map<String, Object> exchangeRequirements(Map<String, Object> user, Map<String, Object> request) throws IOException {
        Map<String, Object> ticket = ticket(user, String.valueOf(request.get("ticketId")));
        if (!Json.list(ticket.get("availableActions")).contains("CHANGE_TO_SENIOR_ANNUAL_TICKET")) {
            throw BackendServer.badRequest("ticket " + ticket.get("id") + " cannot be exchanged");
        }
        Map<String, Object> j = new LinkedHashMap<>();
        if (Boolean.TRUE.equals(ticket.get("jobTicket"))) j.put("error", "JOB_TICKET_NOT_SUPPORTED");
        else if (Boolean.TRUE.equals(ticket.get("foreignPayer"))) j.put("error", "FOREIGN_PAYER_NOT_SUPPORTED");
        else {
            j.put("iban", user.get("iban") == null);
            // the age is proven by the passenger's birth date on record; without one a document is asked for
            j.put("proofOfAgeDocument", Json.obj(ticket.getOrDefault("passenger", Map.of())).get("birthdate") == null);
        }
        return j;
    }

    private static String ticketPage(Map<String, Object> t) {
        Map<String, Object> passenger = Json.obj(t.getOrDefault("passenger", Map.of()));
        return "<html><body><h1>" + t.get("name") + "</h1><p>" + passenger.get("firstname") + " " + passenger.get("lastname")
                + "</p><p>" + t.get("validFrom") + " - " + t.get("validTo") + "</p></body></html>";
    }

    private static String invoicePage(String id) {
        Map<String, Object> invoice = invoices.get(id);
        if (invoice == null) throw BackendServer.notFound("unknown invoice " + id);
        return "<html><body><h1>Invoice " + id + "</h1><p>Order " + invoice.get("orderId") + "</p></body></html>";
    }

    private static OffsetDateTime now() {
        return ZonedDateTime.now(ZONE).toOffsetDateTime().truncatedTo(ChronoUnit.SECONDS);
    }

    private static Map<String, Object> body(HttpExchange x) throws IOException {
        String text = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return Json.obj(Json.parse(text));
    }
}
