/*
 * Maps six label constants to their values, to empty defaults and to alias lists, all built once
 * in a static block and shared by every instance. Each instance keeps three maps from a
 * ClientConfig. resolve turns a requested key into a SettingsHolder, checking the override map
 * first and the static value table second, and throws when neither gives a non-empty value.
 */
package app.text;

import com.nsoftware.ipworks3ds.sdk.exception.SDKRuntimeException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CodeTable {

    public static final Map<String, String> values;
    public static final Map<String, String> defaultValues;

    public static final Map<String, List<String>> aliases;

    static {
        // If two label constants were equal, the later put would replace the earlier entry, so
        // each map would hold fewer than six keys.
        Map<String, String> map = new HashMap<>();
        String k1 = StringConstants5.LABEL;
        map.put(k1, StringConstants5.VALUE);
        String k2 = StringConstants6.LABEL;
        map.put(k2, StringConstants6.VALUE);
        String k3 = StringConstants.LABEL;
        map.put(k3, StringConstants.VALUE);
        String k4 = StringConstants4.LABEL;
        map.put(k4, StringConstants4.VALUE);
        String k5 = StringConstants2.LABEL;
        map.put(k5, StringConstants2.VALUE);
        String k6 = StringConstants7.LABEL;
        map.put(k6, StringConstants7.VALUE);
        // The unmodifiable wrapper stops callers of this public field from changing the shared
        // table through it.
        values = Collections.unmodifiableMap(map);

        Map<String, String> defaults = new HashMap<>();
        defaults.put(k1, "");
        defaults.put(k2, "");
        defaults.put(k3, "");
        defaults.put(k4, "");
        defaults.put(k5, "");
        defaults.put(k6, "");
        defaultValues = Collections.unmodifiableMap(defaults);

        Map<String, List<String>> a = new HashMap<>();
        // Only the first label gets three aliases; each of the other labels gets exactly one.
        a.put(k1, Arrays.asList(StringConstants5.text, StringConstants5.decodedLabel, StringConstants5.DECRYPTED_TEXT));
        a.put(k2, Collections.singletonList(StringConstants6.text));
        a.put(k3, Collections.singletonList(StringConstants.text));
        a.put(k4, Collections.singletonList(StringConstants4.TEXT_VALUE));
        a.put(k5, Collections.singletonList(StringConstants2.decodedText));
        a.put(k6, Collections.singletonList(StringConstants7.text));
        aliases = Collections.unmodifiableMap(a);
    }

    public final Map<String, String> overrides;
    public final Map<String, String> builtins;
    public final Map<String, String> fallbacks;

    /**
     * The maps are kept exactly as the config returns them, and overrides may be null; resolve
     * reads only overrides.
     */
    public CodeTable(ClientConfig cfg) {
        this.overrides = cfg.getHeaders();
        this.builtins = cfg.getParams();
        this.fallbacks = cfg.getFallbacks();
    }

    public SettingsHolder resolve(String requested) throws CodedException {
        // An override wins; otherwise look the key up in the built-in table, case-insensitively
        String reported = null;
        if (overrides != null) {
            reported = overrides.get(requested);
        }
        String value = null;
        // An empty override counts as absent, so an override of "" falls through to the table
        // lookup. An empty requested key skips the lookup and leaves value null.
        if (reported != null && reported.length() != 0) {
            value = reported;
        } else if (requested.length() != 0) {
            value = values.get(requested.toUpperCase());
        }

        // A missing key and an empty table value both end here, raising the unchecked
        // SDKRuntimeException rather than the declared CodedException.
        if (value == null || value.length() == 0) {
            throw new SDKRuntimeException(StringDecoder2.decode("", 0, 26, 5));
        }
        // Only the resolved value changes between results; the other three arguments are fixed.
        return new SettingsHolder(99, value, "", "");
    }

}
