/*
 * Stand-in shop server: a small working replacement, on this machine, for the ticket shop's backend
 * (at/upstream/salsa/api/SalsaApi.kt, app/auth/AuthApi.kt, app/payment2/PaymentApi.kt, app/zensavik/ZensaVikApi.kt),
 * whose real base URL is a placeholder (FlavorModule's SalsaConfig) that a run points at base/salsa/ through the
 * app's debug setting "salsa.api". Products, prices, the user and the payment options come from
 * stubs/server/data/shop.json; offers and prices are computed from them and the request; orders, the profile's
 * changes, checkout sessions and linked companies are kept in memory.
 * It never takes money: every payment is declined (as the card-payment SDK stand-in declines every transaction),
 * the Saferpay and SEPA ones too, and an order whose payment is declined ends REJECTED.
 * Requests that need a signed-in user carry "x-auth: login360 <token>" with a token of the stand-in sign-in
 * service (SignIn.java); without one they get 401.
 */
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class Shop {

    private static final ZoneId ZONE = ZoneId.of("Europe/Vienna");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ISO_OFFSET_DATE_TIME;

    /** Per signed-in user: "profile" (the data file's user with the changes put), "orders", "companies". */
    private static final Map<String, Map<String, Object>> accounts = new ConcurrentHashMap<>();

    private Shop() {
    }

    static void reset() {
        accounts.clear();
    }

    /** p: the path below salsa/. */
    static Object route(HttpExchange x, String method, String[] p, Map<String, String> q, String base) throws IOException {
        Map<String, Object> data = BackendServer.data("shop.json");
        String path = String.join("/", p);
        String call = method + " " + path;
        // reachable without a user (the app's "x-SAL-Authorized: local" calls)
        if (call.equals("GET grouped-configurators")) return groupedConfigurators(data);
        if (method.equals("GET") && p.length == 2 && p[0].equals("configurators")) return configurator(data, find(data, p[1], null));
        if (call.equals("GET configurators")) return configurator(data, find(data, null, q.get("productId")));
        if (call.equals("GET configurable-offers")) return configurableOffers(data, find(data, q.get("configuratorId"), null));
        if (method.equals("GET") && p.length == 2 && p[0].equals("offers")) return offer(data, p[1], q.get("validFrom"));
        if (call.equals("GET announcements/current")) return null;
        if (call.equals("GET enabled-payment-options")) return Map.of("enabledPaymentOptions", Json.list(data.get("paymentOptions")));
        if (method.equals("GET") && p.length == 2 && p[0].equals("saferpay")) return declinedPage(p[1]);

        Map<String, Object> account = account(x, data);
        switch (call) {
            case "GET profile": return account.get("profile");
            case "PUT profile": {
                Map<String, Object> changed = new LinkedHashMap<>(Json.obj(account.get("profile")));
                changed.putAll(body(x));
                account.put("profile", changed);
                return changed;
            }
            case "POST checkout-sessions": return Map.of("id", UUID.randomUUID().toString());
            case "POST orders": return createOrder(data, account, body(x), base);
            case "GET orders": return Map.of("orders", ordersJson(account), "paging", Map.of("limit", intOf(q.get("limit"), 20)));
            case "GET tickets":
            case "GET tickethistory":
                // tickets come only from paid orders, and no payment is ever taken
                return Map.of("tickets", List.of());
            case "GET payment-options":
                return Map.of("paymentOptions", List.of());
            case "POST payment-options": return preparePaymentOption(data, body(x), base);
            case "GET dvp/my/group-company-links": return Map.of("myGroupCompanyLinks", companies(account));
            case "POST dvp/my/group-company-links": return linkCompany(data, account, body(x));
            default:
        }
        if (method.equals("GET") && p.length == 2 && p[0].equals("orders")) return orderJson(order(account, p[1]));
        if (method.equals("POST") && p.length == 3 && p[2].equals("verifications")) {
            // a card's verification or a payment's confirmation: the stand-in takes no money
            if (p[0].equals("payments")) decline(account, p[1]);
            throw BackendServer.error(402, "payment declined");
        }
        if (method.equals("POST") && p.length == 2 && p[0].equals("saferpay")) {
            decline(account, p[1]);
            return Map.of("RedirectUrl", base + "salsa/saferpay/" + p[1]);
        }
        if (method.equals("DELETE") && p.length == 2 && p[0].equals("payment-options")) throw BackendServer.notFound("unknown payment option " + p[1]);
        if (method.equals("DELETE") && p.length == 4 && p[2].equals("group-company-links")) {
            if (!companies(account).removeIf(c -> p[3].equals(Json.obj(c).get("id")))) throw BackendServer.notFound("unknown company link " + p[3]);
            return null;
        }
        throw BackendServer.notFound("no such shop endpoint: " + method + " /salsa/" + path);
    }

    // ---- catalogue and offers ----

    private static Map<String, Object> groupedConfigurators(Map<String, Object> data) {
        List<Object> categories = new ArrayList<>();
        for (Object o : Json.list(data.get("categories"))) {
            Map<String, Object> c = Json.obj(o);
            List<Object> groups = new ArrayList<>();
            for (Object id : Json.list(c.get("configurators"))) {
                Map<String, Object> conf = find(data, (String) id, null);
                long from = Long.MAX_VALUE;
                for (Object pr : Json.list(conf.get("products"))) from = Math.min(from, longOf(Json.obj(pr).get("gross")));
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("configuratorId", conf.get("id"));
                g.put("displayPrice", Map.of("gross", from, "netto", net(data, from), "tax", from - net(data, from),
                        "currency", data.get("currency"), "pricePrefix", Json.list(conf.get("products")).size() > 1 ? "from" : ""));
                g.put("image", "");
                g.put("name", conf.get("name"));
                g.put("shortDescription", conf.get("shortDescription"));
                groups.add(g);
            }
            categories.add(Map.of("categoryId", c.get("categoryId"), "name", c.get("name"), "order", c.get("order"), "configurators", groups));
        }
        return Map.of("categories", categories, "externalCategories", Json.list(data.get("externalCategories")));
    }

    /** The configurator with that id, or the one selling that product. */
    private static Map<String, Object> find(Map<String, Object> data, String id, String productId) {
        for (Object o : Json.list(data.get("configurators"))) {
            Map<String, Object> c = Json.obj(o);
            if (id != null && id.equals(c.get("id"))) return c;
            if (productId != null && product(c, productId) != null) return c;
        }
        throw BackendServer.notFound("unknown configurator " + (id != null ? id : "for product " + productId));
    }

    private static Map<String, Object> product(Map<String, Object> configurator, String productId) {
        for (Object o : Json.list(configurator.get("products"))) if (productId.equals(Json.obj(o).get("id"))) return Json.obj(o);
        return null;
    }

    private static Map<String, Object> product(Map<String, Object> data, String productId, boolean required) {
        for (Object c : Json.list(data.get("configurators"))) {
            Map<String, Object> pr = product(Json.obj(c), productId);
            if (pr != null) return pr;
        }
        if (required) throw BackendServer.badRequest("unknown product " + productId);
        return null;
    }

    private static Map<String, Object> configurator(Map<String, Object> data, Map<String, Object> c) {
        Map<String, Object> j = new LinkedHashMap<>(c);
        j.remove("validityType");
        List<Object> products = new ArrayList<>();
        for (Object o : Json.list(c.get("products"))) {
            Map<String, Object> pr = new LinkedHashMap<>(Json.obj(o));
            pr.put("displayValidity", pr.remove("validity"));
            pr.remove("gross");
            products.add(pr);
        }
        j.put("products", products);
        return j;
    }

    private static Map<String, Object> configurableOffers(Map<String, Object> data, Map<String, Object> c) {
        OffsetDateTime now = now();
        List<Object> offers = new ArrayList<>();
        for (Object o : Json.list(c.get("products"))) {
            Map<String, Object> pr = Json.obj(o);
            Map<String, Object> vc = new LinkedHashMap<>();
            vc.put("validityType", c.getOrDefault("validityType", "NOW"));
            vc.put("validityDuration", pr.get("validity"));
            vc.put("earliest", now.format(TIME));
            vc.put("latest", now.plusDays(60).format(TIME));
            vc.put("validities", validities(c, pr, now));
            vc.put("productId", pr.get("id"));
            offers.add(Map.of("productId", pr.get("id"), "validityConfigurator", vc, "prices", List.of(price(data, pr, now))));
        }
        return Map.of("offers", offers);
    }

    /** A DATE_LIST configurator's validities: the product bought from the first of each of the next two months. */
    private static List<Object> validities(Map<String, Object> c, Map<String, Object> product, OffsetDateTime now) {
        if (!"DATE_LIST".equals(c.get("validityType"))) return List.of();
        List<Object> list = new ArrayList<>();
        OffsetDateTime start = now.truncatedTo(ChronoUnit.DAYS).withDayOfMonth(1).plusMonths(1);
        for (int i = 0; i < 2; i++, start = start.plusMonths(1)) {
            list.add(Map.of("validFrom", start.format(TIME), "validTo", validTo(product, start).format(TIME)));
        }
        return list;
    }

    /** The offer for a product bought from validFrom: its validity (validFrom plus the product's duration) and price. */
    private static Map<String, Object> offer(Map<String, Object> data, String productId, String validFrom) {
        Map<String, Object> pr = product(data, productId, false);
        if (pr == null) throw BackendServer.notFound("unknown product " + productId);
        OffsetDateTime from;
        try {
            from = validFrom == null ? now() : OffsetDateTime.parse(validFrom).atZoneSameInstant(ZONE).toOffsetDateTime();
        } catch (RuntimeException e) {
            throw BackendServer.badRequest("bad validFrom: " + validFrom);
        }
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("productId", productId);
        j.put("validity", Map.of("validFrom", from.format(TIME), "validTo", validTo(pr, from).format(TIME)));
        j.put("prices", List.of(price(data, pr, from)));
        j.put("expiration", now().plusMinutes(30).format(TIME));
        return j;
    }

    private static OffsetDateTime validTo(Map<String, Object> product, OffsetDateTime from) {
        Map<String, Object> v = Json.obj(product.get("validity"));
        return from.plus(longOf(v.get("amount")), ChronoUnit.valueOf(String.valueOf(v.get("unit"))));
    }

    private static Map<String, Object> price(Map<String, Object> data, Map<String, Object> product, OffsetDateTime around) {
        long gross = longOf(product.get("gross"));
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("gross", gross);
        j.put("net", net(data, gross));
        j.put("tax", gross - net(data, gross));
        j.put("currency", data.get("currency"));
        j.put("validFrom", around.truncatedTo(ChronoUnit.DAYS).minusDays(1).format(TIME));
        j.put("validTo", around.truncatedTo(ChronoUnit.DAYS).plusDays(366).format(TIME));
        return j;
    }

    private static long net(Map<String, Object> data, long gross) {
        long percent = longOf(data.get("taxPercent"));
        return Math.round(gross * 100.0 / (100 + percent));
    }

    // ---- orders and payments ----

    /**
     * Checks each ordered product against the data file, sums price times quantity, refuses an order whose stated
     * total differs, keeps it and names the payment step its brand takes.
     */
    private static Map<String, Object> createOrder(Map<String, Object> data, Map<String, Object> account, Map<String, Object> request, String base) {
        List<Object> products = Json.list(request.get("products"));
        if (products.isEmpty()) throw BackendServer.badRequest("an order needs products");
        long sum = 0;
        for (Object o : products) {
            Map<String, Object> item = Json.obj(o);
            Object id = item.get("product") == null ? null : Json.obj(item.get("product")).get("id");
            if (id == null) throw BackendServer.badRequest("order product without product id");
            long quantity = item.get("quantity") == null ? 1 : longOf(item.get("quantity"));
            if (quantity < 1) throw BackendServer.badRequest("bad quantity " + quantity + " of " + id);
            sum += longOf(product(data, (String) id, true).get("gross")) * quantity;
        }
        Map<String, Object> price = request.get("price") == null ? Map.of() : Json.obj(request.get("price"));
        if (price.get("gross") == null || longOf(price.get("gross")) != sum) {
            throw BackendServer.error(409, "order total " + price.get("gross") + " differs from the prices' sum " + sum);
        }
        Map<String, Object> payment = request.get("payment") == null ? Map.of() : Json.obj(request.get("payment"));
        String brand = String.valueOf(payment.get("paymentBrand"));
        String provider = null;
        for (Object o : Json.list(data.get("paymentOptions"))) {
            Map<String, Object> opt = Json.obj(o);
            if (brand.equals(opt.get("paymentBrand")) && Boolean.TRUE.equals(opt.get("enabled"))) provider = (String) opt.get("paymentProvider");
        }
        if (provider == null) throw BackendServer.badRequest("payment brand not offered: " + brand);

        String orderId = UUID.randomUUID().toString();
        String paymentId = UUID.randomUUID().toString();
        Map<String, Object> order = new ConcurrentHashMap<>();
        order.put("id", orderId);
        order.put("externalId", String.valueOf(100000 + orders(account).size() + 1));
        order.put("paymentId", paymentId);
        order.put("status", "CREATED");
        order.put("date", now().format(TIME));
        order.put("gross", sum);
        order.put("currency", price.getOrDefault("currency", data.get("currency")));
        order.put("paymentBrand", brand);
        if (request.get("billingAddress") != null) order.put("address", request.get("billingAddress"));
        order.put("products", products);
        orders(account).add(order);

        Map<String, Object> next = new LinkedHashMap<>();
        if (provider.equals("PAY_UNITY")) {
            // the card-payment SDK takes it from here; its stand-in declines, so the order is never paid
            next.put("type", "USE_PAYUNITY_SDK");
            next.put("checkoutId", paymentId);
            next.put("paymentMeansRequired", true);
            next.put("redirectRequired", false);
        } else if (brand.equals("SEPA_DEBIT")) {
            // a direct debit is declined at once; the app polls and finds the order rejected
            order.put("status", "REJECTED");
            next.put("type", "POLL_ORDER_STATUS");
        } else {
            next.put("type", "USE_SAFERPAY");
            next.put("redirectUrl", base + "salsa/saferpay/" + paymentId);
            next.put("redirectRequired", true);
            next.put("paymentMeansRequired", false);
        }
        return Map.of("paymentId", paymentId, "orderId", orderId, "nextAction", next);
    }

    /** A payment of one of the account's orders is declined: that order ends REJECTED. */
    private static void decline(Map<String, Object> account, String paymentId) {
        for (Object o : orders(account)) {
            Map<String, Object> order = Json.obj(o);
            if (paymentId.equals(order.get("paymentId"))) order.put("status", "REJECTED");
        }
    }

    private static String declinedPage(String paymentId) {
        for (Map<String, Object> account : accounts.values()) decline(account, paymentId);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Payment declined</title></head>"
                + "<body><h1>Payment declined</h1><p>No payment was taken.</p></body></html>";
    }

    private static Map<String, Object> preparePaymentOption(Map<String, Object> data, Map<String, Object> request, String base) {
        Object brand = request.get("paymentBrand");
        for (Object o : Json.list(data.get("paymentOptions"))) {
            Map<String, Object> opt = Json.obj(o);
            if (brand != null && brand.equals(opt.get("paymentBrand")) && Boolean.TRUE.equals(opt.get("enabled"))) {
                String id = UUID.randomUUID().toString();
                Map<String, Object> j = new LinkedHashMap<>();
                j.put("id", id);
                j.put("registrationId", id);
                j.put("paymentProvider", opt.get("paymentProvider"));
                boolean redirect = "SAFER_PAY".equals(opt.get("paymentProvider"));
                if (redirect) j.put("redirectUrl", base + "salsa/saferpay/" + id);
                j.put("redirectRequired", redirect);
                j.put("paymentMeansRequired", !redirect);
                return j;
            }
        }
        throw BackendServer.badRequest("payment brand not offered: " + brand);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> orders(Map<String, Object> account) {
        return (List<Object>) account.computeIfAbsent("orders", k -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    private static Map<String, Object> order(Map<String, Object> account, String id) {
        for (Object o : orders(account)) if (id.equals(Json.obj(o).get("id"))) return Json.obj(o);
        throw BackendServer.notFound("unknown order " + id);
    }

    private static List<Object> ordersJson(Map<String, Object> account) {
        List<Object> out = new ArrayList<>();
        for (Object o : orders(account)) out.add(orderJson(Json.obj(o)));
        return out;
    }

    private static Map<String, Object> orderJson(Map<String, Object> order) {
        Map<String, Object> billing = new LinkedHashMap<>();
        if (order.get("address") != null) billing.put("address", order.get("address"));
        billing.put("date", order.get("date"));
        billing.put("email", order.getOrDefault("email", ""));
        billing.put("paymentBrand", order.get("paymentBrand"));
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("billingData", billing);
        j.put("externalId", order.get("externalId"));
        j.put("id", order.get("id"));
        j.put("status", order.get("status"));
        j.put("price", Map.of("gross", order.get("gross"), "net", order.get("gross"), "currency", order.get("currency")));
        j.put("tickets", List.of());
        return j;
    }

    // ---- the signed-in user ----

    static Map<String, Object> account(HttpExchange x, Map<String, Object> data) {
        String auth = x.getRequestHeaders().getFirst("x-auth");
        String user = auth != null && auth.startsWith("login360 ") ? SignIn.userOf(auth.substring(9)) : null;
        if (user == null) throw BackendServer.error(401, "not signed in");
        return accounts.computeIfAbsent(user, u -> {
            Map<String, Object> a = new ConcurrentHashMap<>();
            Object profile = Json.obj(data.get("users")).get(u);
            if (profile == null) throw BackendServer.notFound("unknown user " + u);
            a.put("profile", profile);
            return a;
        });
    }

    @SuppressWarnings("unchecked")
    private static List<Object> companies(Map<String, Object> account) {
        return (List<Object>) account.computeIfAbsent("companies", k -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    private static Map<String, Object> linkCompany(Map<String, Object> data, Map<String, Object> account, Map<String, Object> request) {
        Object company = request.get("groupCompanyId");
        Object number = request.get("employeeNumber");
        if (!Json.list(data.get("linkableCompanies")).contains(company)) throw BackendServer.badRequest("unknown group company " + company);
        if (!(number instanceof String) || ((String) number).isBlank()) throw BackendServer.badRequest("employee number expected");
        Map<String, Object> link = new LinkedHashMap<>();
        link.put("id", UUID.randomUUID().toString());
        link.put("employeeNumber", number);
        link.put("groupCompanyId", company);
        companies(account).add(link);
        return link;
    }

    // ---- helpers ----

    private static OffsetDateTime now() {
        return ZonedDateTime.now(ZONE).toOffsetDateTime().truncatedTo(ChronoUnit.SECONDS);
    }

    private static Map<String, Object> body(HttpExchange x) throws IOException {
        String text = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            return Json.obj(Json.parse(text));
        } catch (IllegalArgumentException e) {
            throw BackendServer.badRequest("bad request body: " + e.getMessage());
        }
    }

    private static long longOf(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        throw BackendServer.badRequest("number expected: " + o);
    }

    private static int intOf(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
