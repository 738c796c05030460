/*
 * Stand-in for the digital-voucher backend (at/upstream/digitalvoucher/VoucherApi.kt and RedemptionApi.kt, paths
 * /dvp/...): vouchers filtered by category, zip code and wheelchair access, sorted and paged as asked; a voucher's
 * details; categories, zip codes and the FAQ banner; and per client (the app's x-beam-client-id header) the
 * redemption precheck, redemptions and their history. Vouchers, categories and zip codes come from
 * data/vouchers.json; a voucher may be redeemed while it is valid and once per its redemption interval. Images are
 * plain one-colour PNGs (data: URLs); a redemption's code image shows the bits of its code's hash.
 * JSON names follow the app's Moshi *JsonAdapter classes in at/upstream/digitalvoucher/response.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

/**
 * Answers the /dvp requests from the data that BackendServer.data gives for vouchers.json, keeping
 * each client's redemptions only in memory in a static map keyed by the x-beam-client-id header
 * (no header shares the key ""). Each client's list is locked so that its precheck and the append
 * of a new redemption happen together. Listings are filtered, then sorted (by validTo ascending,
 * or by validFrom newest first), then paged with offset and limit clamped to the list size. In
 * precheck, "Monthly" counts as 30 days, and any other interval allows only one redemption.
 * Unmatched paths throw notFound.
 */
final class Vouchers {

    private static final ZoneId VIENNA = ZoneId.of("Europe/Vienna");
    /** Redemptions per client, newest last. */
    private static final Map<String, List<Map<String, Object>>> redemptions = new ConcurrentHashMap<>();

    private Vouchers() {
    }

    /** Answers a request under /dvp (the path's segments in p, the query in q). */
    static Object answer(HttpExchange x, String method, String[] p, Map<String, String> q) throws IOException {
        Map<String, Object> data = BackendServer.data("vouchers.json");
        String path = String.join("/", p);
        String client = x.getRequestHeaders().getFirst("x-beam-client-id");
        List<Map<String, Object>> mine = redemptions.computeIfAbsent(client == null ? "" : client, k -> new ArrayList<>());
        boolean get = method.equals("GET");
        if (get && path.equals("dvp/vouchers")) return vouchers(data, q);
        if (get && p.length == 3 && p[1].equals("vouchers")) return Map.of("voucher", details(data, voucher(data, p[2])));
        if (get && path.equals("dvp/categories")) return Map.of("categories", Json.list(data.get("categories")));
        if (get && path.equals("dvp/filter-options/zip-codes")) return Map.of("zipCodes", Json.list(data.get("zipCodes")));
        if (get && path.equals("dvp/static-resources/app-config")) {
            Map<String, Object> faq = Json.obj(data.get("faq"));
            String base = "http://" + x.getRequestHeaders().getFirst("Host") + "/";
            return Map.of("faqConfiguration", Map.of("imageUrl", png(faq.get("color"), 16, 8), "imageContentDescription",
                    faq.get("title"), "faqUrl", base + "dvp/static-resources/faq"));
        }
        if (get && path.equals("dvp/static-resources/faq")) {
            Map<String, Object> faq = Json.obj(data.get("faq"));
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + faq.get("title") + "</title></head><body><h1>"
                    + faq.get("title") + "</h1><p>" + faq.get("text") + "</p></body></html>";
        }
        if (method.equals("POST") && p.length == 6 && p[1].equals("my") && p[2].equals("vouchers") && p[5].equals("redemption-precheck")) {
            synchronized (mine) {
                precheck(voucher(data, p[3]), mine);
            }
            return null;
        }
        if (method.equals("POST") && path.equals("dvp/my/redemptions")) {
            Object id = body(x).get("voucherId");
            if (!(id instanceof String)) throw BackendServer.badRequest("voucherId expected");
            Map<String, Object> v = voucher(data, (String) id);
            synchronized (mine) {
                precheck(v, mine);
                OffsetDateTime now = OffsetDateTime.now(VIENNA);
                String code = v.get("id").toString().toUpperCase() + "-" + UUID.randomUUID().toString().substring(0, 8).toUpperCase();
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("id", UUID.randomUUID().toString());
                r.put("voucherId", id);
                r.put("activatedAt", now.toString());
                r.put("redeemedAt", now.toString());
                r.put("code", code);
                r.put("qrCode", codeImage(code));
                mine.add(r);
                return Map.of("redemption", without(r, "voucherId"));
            }
        }
        if (get && path.equals("dvp/my/redemptions")) {
            List<Map<String, Object>> all;
            synchronized (mine) {
                all = new ArrayList<>(mine);
            }
            java.util.Collections.reverse(all);
            List<Object> page = new ArrayList<>();
            for (Map<String, Object> r : page(all, q)) {
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("id", r.get("id"));
                e.put("activatedAt", r.get("activatedAt"));
                e.put("redeemedAt", r.get("redeemedAt"));
                e.put("voucher", summary(data, voucher(data, (String) r.get("voucherId"))));
                page.add(e);
            }
            return Map.of("pageResult", Map.of("totalElements", all.size()), "redemptions", page);
        }
        if (get && p.length == 4 && p[1].equals("my") && p[2].equals("redemptions")) {
            synchronized (mine) {
                for (Map<String, Object> r : mine) {
                    if (r.get("id").equals(p[3])) {
                        Map<String, Object> e = without(r, "voucherId");
                        e.put("voucher", details(data, voucher(data, (String) r.get("voucherId"))));
                        return Map.of("redemption", e);
                    }
                }
            }
            throw BackendServer.notFound("unknown redemption " + p[3]);
        }
        throw BackendServer.notFound("no such endpoint: " + method + " /" + path);
    }

    /** The vouchers that the filter finds (categoryIds, zipCodes: comma-separated, any matches), sorted and paged. */
    private static Map<String, Object> vouchers(Map<String, Object> data, Map<String, String> q) {
        List<String> categories = split(q.get("categoryIds")), zips = split(q.get("zipCodes"));
        boolean accessible = "true".equals(q.get("wheelchairAccessible"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Object o : Json.list(data.get("vouchers"))) {
            Map<String, Object> v = Json.obj(o);
            if (categories != null && Json.list(v.get("categories")).stream().noneMatch(categories::contains)) continue;
            if (zips != null && Json.list(v.get("locations")).stream().noneMatch(l -> zips.contains(Json.obj(l).get("zipCode")))) continue;
            if (accessible && !Boolean.TRUE.equals(v.get("wheelchairAccessible"))) continue;
            found.add(v);
        }
        String sort = q.getOrDefault("sort", "visibleFrom");
        if (sort.equals("expiration")) found.sort(Comparator.comparing(v -> OffsetDateTime.parse((String) v.get("validTo"))));
        else if (sort.equals("visibleFrom")) found.sort(Comparator.comparing((Map<String, Object> v) -> OffsetDateTime.parse((String) v.get("validFrom"))).reversed());
        else throw BackendServer.badRequest("unknown sort " + sort);
        List<Object> page = new ArrayList<>();
        for (Map<String, Object> v : page(found, q)) page.add(summary(data, v));
        return Map.of("pageResult", Map.of("totalElements", found.size()), "vouchers", page);
    }

    private static <T> List<T> page(List<T> all, Map<String, String> q) {
        Integer offset = BackendServer.intParam(q, "offset"), limit = BackendServer.intParam(q, "limit");
        if (offset != null && offset < 0 || limit != null && limit < 0) throw BackendServer.badRequest("offset and limit must not be negative");
        int from = Math.min(offset == null ? 0 : offset, all.size());
        int to = limit == null ? all.size() : Math.min(from + limit, all.size());
        return all.subList(from, to);
    }

    private static List<String> split(String s) {
        return s == null ? null : Arrays.stream(s.split(",")).map(String::trim).filter(t -> !t.isEmpty()).collect(Collectors.toList());
    }

    private static Map<String, Object> voucher(Map<String, Object> data, String id) {
        for (Object o : Json.list(data.get("vouchers"))) if (id.equals(Json.obj(o).get("id"))) return Json.obj(o);
        throw BackendServer.notFound("unknown voucher " + id);
    }

    /** A voucher as the list shows it (Voucher). */
    private static Map<String, Object> summary(Map<String, Object> data, Map<String, Object> v) {
        Map<String, Object> s = new LinkedHashMap<>();
        for (String k : List.of("id", "title", "discount", "partner", "validFrom", "validTo", "tags")) s.put(k, v.get(k));
        s.put("imageUrl", png(v.get("color"), 16, 8));
        s.put("categories", categories(data, v));
        return s;
    }

    /** A voucher with all that its details show (VoucherDetails). */
    private static Map<String, Object> details(Map<String, Object> data, Map<String, Object> v) {
        Map<String, Object> d = summary(data, v);
        d.remove("tags");
        for (String k : List.of("partnerUrl", "description", "locations", "wheelchairAccessible", "redemptionInterval", "redemptionType"))
            d.put(k, v.get(k));
        return d;
    }

    private static List<Object> categories(Map<String, Object> data, Map<String, Object> v) {
        List<Object> out = new ArrayList<>();
        for (Object id : Json.list(v.get("categories")))
            for (Object c : Json.list(data.get("categories"))) if (id.equals(Json.obj(c).get("id"))) out.add(c);
        return out;
    }

    /** A voucher may be redeemed while it is valid, and again only once its redemption interval has passed. */
    private static void precheck(Map<String, Object> v, List<Map<String, Object>> mine) {
        OffsetDateTime now = OffsetDateTime.now(VIENNA);
        if (now.isBefore(OffsetDateTime.parse((String) v.get("validFrom"))) || now.isAfter(OffsetDateTime.parse((String) v.get("validTo"))))
            throw BackendServer.badRequest("voucher " + v.get("id") + " is not valid now");
        String interval = (String) v.get("redemptionInterval");
        Duration every = switch (interval) {
            case "Daily" -> Duration.ofDays(1);
            case "Weekly" -> Duration.ofDays(7);
            case "Monthly" -> Duration.ofDays(30);
            default -> null;
        };
        for (Map<String, Object> r : mine) {
            if (!r.get("voucherId").equals(v.get("id"))) continue;
            OffsetDateTime at = OffsetDateTime.parse((String) r.get("redeemedAt"));
            if (every == null || at.plus(every).isAfter(now))
                throw BackendServer.badRequest("voucher " + v.get("id") + " already redeemed (" + interval + ")");
        }
    }

    private static Map<String, Object> without(Map<String, Object> m, String key) {
        Map<String, Object> c = new LinkedHashMap<>(m);
        c.remove(key);
        return c;
    }

    private static Map<String, Object> body(HttpExchange x) throws IOException {
        try {
            return Json.obj(Json.parse(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        } catch (IllegalArgumentException e) {
            throw BackendServer.badRequest("bad request body: " + e.getMessage());
        }
    }

    /** A w x h PNG in one colour (#rrggbb) as a data: URL. */
    private static String png(Object color, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(String.valueOf(color)).getRGB();
        for (int y = 0; y < h; y++) for (int i = 0; i < w; i++) img.setRGB(i, y, rgb);
        return "data:image/png;base64," + Base64.getEncoder().encodeToString(encode(img));
    }

    /** The code's image (base64 PNG): a 16 x 16 grid of the bits of its SHA-256, 8 pixels a cell. */
    private static String codeImage(String code) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("SHA-256").digest(code.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        BufferedImage img = new BufferedImage(128, 128, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 128; y++) {
            for (int i = 0; i < 128; i++) {
                int bit = (y / 8) * 16 + i / 8;
                boolean on = (hash[bit / 8] >> (bit % 8) & 1) == 1;
                img.setRGB(i, y, on ? 0x000000 : 0xFFFFFF);
            }
        }
        return Base64.getEncoder().encodeToString(encode(img));
    }

    private static byte[] encode(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
