/*
 * Stand-in backend: the static content service's mobility partners (api/StaticContentApi.kt,
 * GET static/mobility-partners) from data/partners.json. JSON names follow MobilityPartnerResponseJsonAdapter,
 * MobilityPartnerInfoJsonAdapter and the adapters of its group, styling, images and contact details.
 * A partner whose "validUntil" has passed is no longer offered.
 */
package stubs.server;

import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Partners {

    private Partners() {
    }

    static Map<String, Object> mobilityPartners(Map<String, Object> data, ZonedDateTime now) {
        List<Object> out = new ArrayList<>();
        for (Object o : Json.list(data.get("mobilityPartners"))) {
            Map<String, Object> p = new LinkedHashMap<>(Json.obj(o));
            Object until = p.remove("validUntil");
            if (until != null && LocalDate.parse((String) until).isBefore(now.toLocalDate())) continue;
            out.add(p);
        }
        return Map.of("mobilityPartners", out);
    }
}
