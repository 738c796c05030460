/*
 * Stand-in shop server, the annual ticket configurator's calls (part of the stand-in for the ticket shop's backend,
 * see Shop.java), on data/shop-annual.json and the annual configurator that data/shop.json lists:
 * GET configurable-offers for that configurator offers the first days of the next months as start dates, each with
 * one price per payment variant (paid at once by card, yearly or monthly by SEPA direct debit), raised by the data's
 * percentage for start dates later than its number of months; POST annual-ticket-order-check answers 204 when the
 * requested start date is not within the annual ticket that the signed-in user already holds, else 400 with the
 * shop's error body (OVERLAPPING_ANNUAL_TICKET).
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

final class ShopAnnual {

    private static final ZoneId ZONE = ZoneId.of("Europe/Vienna");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ISO_OFFSET_DATE_TIME;

    private ShopAnnual() {
    }

    /** p: the path below salsa/; ShopAccount.PASS when the call is not one of these. */
    static Object route(HttpExchange x, String method, String[] p, Map<String, String> q) throws IOException {
        if (p.length != 1) return ShopAccount.PASS;
        Map<String, Object> data = BackendServer.data("shop-annual.json");
        if (method.equals("GET") && p[0].equals("configurable-offers") && data.get("configuratorId").equals(q.get("configuratorId"))) {
            return offers(data, BackendServer.data("shop.json"));
        }
        if (method.equals("POST") && p[0].equals("annual-ticket-order-check")) return orderCheck(x, data);
        return ShopAccount.PASS;
    }

    private static Map<String, Object> offers(Map<String, Object> data, Map<String, Object> shop) {
        ZonedDateTime month = ZonedDateTime.now(ZONE).truncatedTo(ChronoUnit.DAYS).withDayOfMonth(1);
        int startDates = ((Number) data.get("startDates")).intValue();
        List<Object> offers = new ArrayList<>();
        for (Map<String, Object> product : products(data, shop)) {
            Map<String, Object> duration = Json.obj(product.get("validity"));
            List<Object> validities = new ArrayList<>(), prices = new ArrayList<>();
            for (int ahead = 1; ahead <= startDates; ahead++) {
                ZonedDateTime from = month.plusMonths(ahead);
                ZonedDateTime to = from.plus(((Number) duration.get("amount")).longValue(), ChronoUnit.valueOf(String.valueOf(duration.get("unit"))));
                validities.add(Map.of("validFrom", from.toOffsetDateTime().format(TIME), "validTo", to.toOffsetDateTime().format(TIME)));
                for (Object v : Json.list(data.get("variants"))) prices.add(price(data, shop, Json.obj(v), from, ahead));
            }
            Map<String, Object> vc = new LinkedHashMap<>();
            vc.put("validityType", "DATE_LIST");
            vc.put("validityDuration", duration);
            vc.put("earliest", month.plusMonths(1).toOffsetDateTime().format(TIME));
            vc.put("latest", month.plusMonths(startDates).toOffsetDateTime().format(TIME));
            vc.put("validities", validities);
            vc.put("productId", product.get("id"));
            offers.add(Map.of("productId", product.get("id"), "validityConfigurator", vc, "prices", prices));
        }
        return Map.of("offers", offers);
    }

    /** One variant's price for the start date "from", "ahead" months from now; it covers that start day alone. */
    private static Map<String, Object> price(Map<String, Object> data, Map<String, Object> shop, Map<String, Object> variant, ZonedDateTime from, int ahead) {
        long gross = ((Number) variant.get("gross")).longValue();
        if (ahead > ((Number) data.get("raiseAfterMonths")).intValue()) gross = Math.round(gross * (100 + ((Number) data.get("raisePercent")).doubleValue()) / 100);
        long net = Math.round(gross * 100.0 / (100 + ((Number) shop.get("taxPercent")).doubleValue()));
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("gross", gross);
        j.put("net", net);
        j.put("tax", gross - net);
        j.put("currency", shop.get("currency"));
        j.put("validFrom", from.toOffsetDateTime().format(TIME));
        j.put("validTo", from.plusDays(1).minusSeconds(1).toOffsetDateTime().format(TIME));
        j.put("paymentMethod", variant.get("paymentMethod"));
        if (variant.get("paymentPeriod") != null) j.put("paymentPeriod", variant.get("paymentPeriod"));
        return j;
    }

    private static List<Map<String, Object>> products(Map<String, Object> data, Map<String, Object> shop) {
        for (Object o : Json.list(shop.get("configurators"))) {
            Map<String, Object> c = Json.obj(o);
            if (data.get("configuratorId").equals(c.get("id"))) return Json.list(c.get("products")).stream().map(Json::obj).toList();
        }
        throw BackendServer.notFound("shop.json lists no configurator " + data.get("configuratorId"));
    }

    /** The held annual ticket runs from the first day of a month some months ago for its number of months. */
    private static Object orderCheck(HttpExchange x, Map<String, Object> data) throws IOException {
        Shop.account(x, BackendServer.data("shop.json"));
        Map<String, Object> request = Json.obj(Json.parse(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        OffsetDateTime validFrom;
        try {
            validFrom = OffsetDateTime.parse(String.valueOf(request.get("validFrom")));
        } catch (RuntimeException e) {
            throw BackendServer.badRequest("bad validFrom: " + request.get("validFrom"));
        }
        Map<String, Object> held = Json.obj(data.get("heldAnnualTicket"));
        ZonedDateTime heldFrom = ZonedDateTime.now(ZONE).truncatedTo(ChronoUnit.DAYS).withDayOfMonth(1)
                .minusMonths(((Number) held.get("startMonthsAgo")).longValue());
        ZonedDateTime heldTo = heldFrom.plusMonths(((Number) held.get("months")).longValue());
        if (validFrom.isBefore(heldFrom.toOffsetDateTime()) || !validFrom.isBefore(heldTo.toOffsetDateTime())) return null;
        String message = "An annual ticket runs until " + heldTo.toOffsetDateTime().format(TIME);
        throw BackendServer.error(400, message, Map.of("httpStatusCode", 400,
                "server", Map.of("time", OffsetDateTime.now(ZONE).format(TIME)),
                "error", Map.of("code", "OVERLAPPING_ANNUAL_TICKET", "message", message)));
    }
}
