/*
 * Stand-in shop server, the student configurator's calls (part of the stand-in for the ticket shop's backend, see
 * Shop.java): GET educational-institutions lists data/students.json's institutions; POST enrollment-verifications
 * answers whether the body's matriculation number is enrolled at the body's institute there, echoing the request.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class ShopStudents {

    private ShopStudents() {
    }

    /** p: the path below salsa/; null when the call is not one of these. */
    static Object route(HttpExchange x, String method, String[] p) throws IOException {
        if (p.length != 1) return null;
        Map<String, Object> data = BackendServer.data("students.json");
        if (method.equals("GET") && p[0].equals("educational-institutions")) {
            return Map.of("institutions", Json.list(data.get("institutions")));
        }
        if (method.equals("POST") && p[0].equals("enrollment-verifications")) {
            Map<String, Object> request = Json.obj(Json.parse(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            boolean enrolled = Json.list(data.get("enrollments")).stream().map(Json::obj).anyMatch(e ->
                e.get("matriculationNumber").equals(request.get("matriculationNumber")) && e.get("institute").equals(request.get("institute")));
            Map<String, Object> answer = new LinkedHashMap<>(request);
            answer.put("mainResidenceIsInVienna", Boolean.TRUE.equals(request.get("mainResidenceIsInVienna")));
            answer.put("isEnrolled", enrolled);
            if (!enrolled) {
                answer.put("errorCode", 404);
                answer.put("errorMessage", "No enrollment found for matriculation number " + request.get("matriculationNumber"));
            }
            return answer;
        }
        return null;
    }
}
