/*
 * Part of the server replacement (see StubServer): one request's query parameters.
 */
package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Req {

    private final Map<String, String> params = new HashMap<>();

    Req(String rawQuery) {
        if (rawQuery == null) {
            return;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(key).toLowerCase(), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** The parameter's value ("" when absent); names are matched without regard to case. */
    public String p(String name) {
        String value = params.get(name.toLowerCase());
        return value == null ? "" : value.trim();
    }

    public boolean has(String name) {
        return params.containsKey(name.toLowerCase());
    }

    /** Whether the request's PIN is the user's. */
    public boolean pinOk(Map<String, String> user) {
        return user.get("PIN").equals(p("PIN"));
    }

    /** The user whose UserName and Password the request carries, or null. */
    public Map<String, String> user() {
        Map<String, String> u = Db.find("users", "UserName", p("UserName"));
        return u != null && u.get("Password").equals(p("Password")) ? u : null;
    }
}
