package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the shop's ticket display and annual ticket endpoints (below salsa/), on data/shop-tickets.json and the
 * tickets that ShopAccount answers: a ticket's e-ticket page (Base64 HTML), linking an annual ticket by its number and
 * the holder's birth date (the linked ticket joins the user's tickets), the annual ticket's contract, its cancellation
 * dates and reasons, cancelling it (simulated or for real: the charge or refund is the started months at the monthly
 * price less what was paid; a cancelled ticket's subscription shows as cancelled from then on) and its
 * contract termination, and the portraits (the photo on the card, a plain placeholder of the data's colour, and a
 * newly uploaded one). State is kept in memory for the run. route answers ShopAccount.PASS for a call it does not serve.
 */
final class ShopTickets {

    private static final ZoneId ZONE = ZoneId.of("Europe/Vienna");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ISO_OFFSET_DATE_TIME;
    /** Cancelled annual tickets: ticket id -> {charge, terminationAt, reasonId}. */
    private static final Map<String, Map<String, Object>> cancellations = new ConcurrentHashMap<>();
    /** Annual ticket numbers linked per user. */
    private static final Map<String, List<String>> linked = new ConcurrentHashMap<>();
    /** Uploaded portraits per user (image bytes). */
    private static final Map<String, byte[]> portraits = new ConcurrentHashMap<>();

    private ShopTickets() {
    }

    static void reset() {
        cancellations.clear();
        linked.clear();
        portraits.clear();
    }

    /** p: the path below salsa/. */
    static Object route(HttpExchange x, String method, String[] p, Map<String, String> q, String base) throws IOException {
        String path = String.join("/", p);
        boolean get = method.equals("GET");
        boolean post = method.equals("POST");
        if (get && (path.equals("tickets") || path.equals("tickethistory"))) {
            Map<String, Object> answer = new LinkedHashMap<>(Json.obj(ShopAccount.route(x, method, p, q, base)));
            List<Object> tickets = new ArrayList<>();
            if (q.get("after") == null) tickets.addAll(linkedTickets(user(x)));
            for (Object t : Json.list(answer.get("tickets"))) tickets.add(withCancellation(Json.obj(t)));
            answer.put("tickets", tickets);
            return answer;
        }
        if (get && p.length == 3 && p[0].equals("tickets") && p[2].equals("html")) {
            String page = page(ticket(x, base, p[1]));
            return Map.of("ticketId", p[1], "htmlTicketPayload", Base64.getEncoder().encodeToString(page.getBytes(StandardCharsets.UTF_8)));
        }
        if (get && p.length == 3 && p[0].equals("tickets") && p[2].equals("cancellation-reasons")) {
            annual(ticket(x, base, p[1]));
            return Map.of("reasons", data().get("cancellationReasons"));
        }
        if (get && p.length == 3 && p[0].equals("tickets") && p[2].equals("cancellation-dates")) {
            return Map.of("cancellationDates", cancellationDates(annual(ticket(x, base, p[1]))));
        }
        if (get && p.length == 3 && p[0].equals("tickets") && p[2].equals("contract-termination")) {
            Map<String, Object> cancellation = cancellations.get(annual(ticket(x, base, p[1])).get("id"));
            if (cancellation == null) throw BackendServer.notFound("no termination for ticket " + p[1]);
            return Map.of("charge", cancellation.get("charge"), "terminationAt", cancellation.get("terminationAt"));
        }
        if (post && path.equals("annual-ticket-cancellations")) return cancel(x, base, body(x));
        if (get && path.equals("annual-tickets")) return contract(annual(ticket(x, base, String.valueOf(q.get("ticketId")))));
        if (post && path.equals("annual-ticket-registrations")) return register(user(x), body(x));
        if (get && path.equals("documents/portraits")) {
            byte[] image = "LOCAL".equals(q.get("source")) ? cardPhoto(user(x)) : portraits.get(user(x));
            if (image == null) throw BackendServer.notFound("no portrait");
            return Map.of("image", Base64.getEncoder().encodeToString(image));
        }
        if (post && path.equals("documents/portraits")) {
            portraits.put(user(x), multipartFile(x));
            return null;
        }
        return ShopAccount.PASS;
    }

    private static String user(HttpExchange x) {
        String auth = x.getRequestHeaders().getFirst("x-auth");
        String user = auth != null && auth.startsWith("login360 ") ? SignIn.userOf(auth.substring(9)) : null;
        if (user == null) throw BackendServer.error(401, "not signed in");
        return user;
    }

    private static Map<String, Object> data() throws IOException {
        return BackendServer.data("shop-tickets.json");
    }

    /** One of the user's tickets, with its cancellation, from all tickets of the history and the linked ones. */
    private static Map<String, Object> ticket(HttpExchange x, String base, String id) throws IOException {
        Map<String, String> all = new HashMap<>(Map.of("limit", "1000"));
        List<Object> tickets = new ArrayList<>(linkedTickets(user(x)));
        tickets.addAll(Json.list(Json.obj(ShopAccount.route(x, "GET", new String[] {"tickethistory"}, all, base)).get("tickets")));
        for (Object t : tickets) if (id.equals(Json.obj(t).get("id"))) return withCancellation(Json.obj(t));
        throw BackendServer.notFound("unknown ticket " + id);
    }

    private static Map<String, Object> annual(Map<String, Object> ticket) {
        if (!Json.list(ticket.get("availableActions")).contains("CANCEL_ANNUAL_TICKET")) {
            throw BackendServer.notFound("ticket " + ticket.get("id") + " is no annual ticket");
        }
        return ticket;
    }

    /** A cancelled annual ticket's subscription is cancelled, and it ends at the termination. */
    private static Map<String, Object> withCancellation(Map<String, Object> ticket) {
        Map<String, Object> cancellation = cancellations.get(ticket.get("id"));
        if (cancellation == null) return ticket;
        Map<String, Object> t = new LinkedHashMap<>(ticket);
        t.put("subscription", Map.of("evnoBex", true, "canceled", true, "cancelAt", cancellation.get("terminationAt")));
        t.put("validTo", cancellation.get("terminationAt"));
        return t;
    }

    /** The annual tickets the user linked, each with its product's name, price and validity from its start day. */
    private static List<Map<String, Object>> linkedTickets(String user) throws IOException {
        Map<String, Object> shop = BackendServer.data("shop.json");
        List<Map<String, Object>> out = new ArrayList<>();
        for (String number : linked.getOrDefault(user, List.of())) {
            Map<String, Object> t = new LinkedHashMap<>(Json.obj(annualTicket(number).get("ticket")));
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
        return out;
    }

    private static Map<String, Object> product(Map<String, Object> shop, String id) {
        for (Object c : Json.list(shop.get("configurators")))
            for (Object p : Json.list(Json.obj(c).get("products")))
                if (id.equals(Json.obj(p).get("id"))) return Json.obj(p);
        throw BackendServer.notFound("unknown product " + id);
    }

    private static Map<String, Object> annualTicket(String number) throws IOException {
        for (Object a : Json.list(data().get("annualTickets"))) if (number.equals(Json.obj(a).get("number"))) return Json.obj(a);
        return null;
    }

    /** Links the annual ticket of the given number whose holder has the given birth date. */
    private static Map<String, Object> register(String user, Map<String, Object> request) throws IOException {
        Object number = request.get("evnoBexNumber");
        if (number == null) return Map.of();
        Map<String, Object> annual = annualTicket(String.valueOf(number));
        if (annual == null || !String.valueOf(annual.get("birthdate")).equals(String.valueOf(request.get("birthdate")))) {
            throw BackendServer.notFound("no annual ticket " + number + " for this birth date");
        }
        for (Map.Entry<String, List<String>> e : linked.entrySet()) {
            if (e.getValue().contains(number)) {
                if (e.getKey().equals(user)) return Map.of();
                throw BackendServer.error(410, "annual ticket " + number + " is already linked");
            }
        }
        linked.computeIfAbsent(user, u -> new ArrayList<>()).add(String.valueOf(number));
        return Map.of();
    }

    /** The last day of each month from this month on, while the ticket is still valid after it. */
    private static List<Object> cancellationDates(Map<String, Object> ticket) {
        LocalDate end = OffsetDateTime.parse((String) ticket.get("validTo")).atZoneSameInstant(ZONE).toLocalDate();
        List<Object> dates = new ArrayList<>();
        for (LocalDate d = now().toLocalDate().withDayOfMonth(1).plusMonths(1).minusDays(1); d.isBefore(end);
             d = d.plusDays(1).plusMonths(1).minusDays(1)) {
            dates.add(Map.of("date", d.toString()));
        }
        return dates;
    }

    /**
     * Cancels an annual ticket at the end of the given day, or at its end without one. The charge is the started months
     * at the monthly price, at most the yearly price, less what was paid: the yearly price, or the started
     * months when paid monthly (negative: a refund).
     */
    private static Map<String, Object> cancel(HttpExchange x, String base, Map<String, Object> request) throws IOException {
        Map<String, Object> ticket = annual(ticket(x, base, String.valueOf(request.get("ticketId"))));
        boolean known = false;
        for (Object r : Json.list(data().get("cancellationReasons"))) known |= Json.obj(r).get("id").equals(request.get("reasonId"));
        if (!known) throw BackendServer.badRequest("unknown cancellation reason " + request.get("reasonId"));
        if (cancellations.containsKey(ticket.get("id"))) throw BackendServer.error(409, "ticket " + ticket.get("id") + " is already cancelled");
        OffsetDateTime from = OffsetDateTime.parse((String) ticket.get("validFrom"));
        OffsetDateTime end = OffsetDateTime.parse((String) ticket.get("validTo"));
        long charge = 0;
        if (request.get("cancelAt") != null) {
            end = LocalDate.parse((String) request.get("cancelAt")).plusDays(1).atStartOfDay(ZONE).toOffsetDateTime();
            long whole = Math.max(0, ChronoUnit.MONTHS.between(from, end));
            long months = whole + (end.isAfter(from.plusMonths(whole)) ? 1 : 0);
            long yearly = ((Number) Json.obj(ticket.get("price")).get("gross")).longValue();
            Map<String, Object> contract = contractData(ticket);
            long monthly = ((Number) contract.get("grossMonthly")).longValue();
            long paid = Boolean.TRUE.equals(contract.get("paidMonthly")) ? months * monthly : yearly;
            charge = Math.min(months * monthly, yearly) - paid;
        }
        boolean simulate = Boolean.TRUE.equals(request.get("simulate"));
        if (!simulate) {
            cancellations.put((String) ticket.get("id"), Map.of("charge", charge, "terminationAt", TIME.format(end), "reasonId", request.get("reasonId")));
        }
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("charge", charge);
        j.put("simulated", simulate);
        j.put("validTo", TIME.format(end));
        return j;
    }

    private static Map<String, Object> contractData(Map<String, Object> ticket) throws IOException {
        Object contract = Json.obj(data().get("contracts")).get(ticket.get("id"));
        if (contract == null) throw BackendServer.notFound("no contract for ticket " + ticket.get("id"));
        return Json.obj(contract);
    }

    private static Map<String, Object> contract(Map<String, Object> ticket) throws IOException {
        Map<String, Object> contract = contractData(ticket);
        Map<String, Object> price = Json.obj(ticket.get("price"));
        Map<String, Object> p = new LinkedHashMap<>();
        if (Boolean.TRUE.equals(contract.get("paidMonthly"))) p.put("grossMonthly", contract.get("grossMonthly"));
        p.put("grossYearly", price.get("gross"));
        p.put("currency", price.get("currency"));
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("contractNumber", contract.get("contractNumber"));
        j.put("validFrom", ticket.get("validFrom"));
        j.put("validTo", ticket.get("validTo"));
        j.put("sepaMandateId", contract.get("sepaMandateId"));
        j.put("validityArea", contract.get("validityArea"));
        j.put("price", p);
        return j;
    }

    private static String page(Map<String, Object> t) {
        Map<String, Object> passenger = Json.obj(t.getOrDefault("passenger", Map.of()));
        Map<String, Object> subscription = Json.obj(t.getOrDefault("subscription", Map.of()));
        String state = Boolean.TRUE.equals(subscription.get("canceled")) ? "<p>Cancelled as of " + subscription.get("cancelAt") + "</p>" : "";
        return "<html><body><h1>" + t.get("name") + "</h1><p>" + passenger.get("firstname") + " " + passenger.get("lastname")
                + "</p><p>" + t.get("validFrom") + " - " + t.get("validTo") + "</p>" + state + "</body></html>";
    }

    /** The photo on the user's card: a plain placeholder of the data's colour, none without one. */
    private static byte[] cardPhoto(String user) throws IOException {
        Object colour = Json.obj(data().get("cardPhotos")).get(user);
        if (colour == null) return null;
        BufferedImage image = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(Color.decode((String) colour));
        g.fillRect(0, 0, 60, 80);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The content of the first part of a multipart/form-data body. */
    private static byte[] multipartFile(HttpExchange x) throws IOException {
        String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0) throw BackendServer.badRequest("no multipart body");
        byte[] body = x.getRequestBody().readAllBytes();
        byte[] end = ("\r\n--" + type.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        if (start < 0) throw BackendServer.badRequest("no part in the body");
        start += 4;
        int stop = indexOf(body, end, start);
        if (stop < 0) throw BackendServer.badRequest("unterminated part");
        return java.util.Arrays.copyOfRange(body, start, stop);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static OffsetDateTime now() {
        return ZonedDateTime.now(ZONE).toOffsetDateTime().truncatedTo(ChronoUnit.SECONDS);
    }

    private static Map<String, Object> body(HttpExchange x) throws IOException {
        return Json.obj(Json.parse(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
    }
}
