/*
 * Holds string parameters keyed by an optional namespace and a case-insensitive name, and builds
 * such tables from collected settings. Entries sit in a sorted set, so adding a key that is
 * already present replaces its value. Lookups by namespace return maps or name lists, and a
 * single-value lookup falls back from a namespace to the null namespace. ParameterBuilder gathers
 * qualified parameters, lists and single settings, and build() writes them all into one new table.
 */
package auth2;

import com.nsoftware.ipworks3ds.sdk.exception.InvalidInputException;

import app.text.ThreeDsUtils;

public class ParameterTable {
    /**
     * The sort order from ParameterEntry.compareTo is the key, so the value plays no part in
     * equality, and names that differ only in case count as one entry.
     */
    public final java.util.TreeSet<ParameterEntry> entries = new java.util.TreeSet<>();

    /**
     * A null name throws InvalidInputException, but a null namespace or a null value is accepted.
     */
    public void add(String namespace, String name, String value){
        ParameterEntry entry = new ParameterEntry(namespace, name, value);
        if (name == null)
            throw new InvalidInputException(ThreeDsUtils.decode("", 0, 20, 15));
        // TreeSet.add keeps an equal element already present, so the old entry is removed first;
        // add(null,"a","1") then add(null,"A","2") leaves one entry, name "A", value "2".
        entries.remove(entry);
        entries.add(entry);
    }

    public java.util.Map<String, String> getValues(String namespace){
        java.util.HashMap<String,String> result = new java.util.HashMap<>();
        for (ParameterEntry entry : entries){
            // A null namespace matches only null-namespace entries, and a non-null one matches by
            // case-sensitive equals, unlike names; the result is an empty map when nothing
            // matches.
            if ((entry.namespace == null && namespace == null) ||
                    (namespace != null && namespace.equals(entry.namespace))){
                result.put(entry.name, entry.value);
            }
        }
        return result;
    }

    public java.util.List<String> getNames(String namespace){
        java.util.ArrayList<String> result = new java.util.ArrayList<>();
        for (ParameterEntry entry : entries){
            if ((entry.namespace == null && namespace == null) ||
                    (namespace != null && namespace.equals(entry.namespace))){
                // Names come out in the set's order, which is case-insensitive name order within
                // the namespace.
                result.add(entry.name);
            }
        }
        return result;
    }

    public synchronized String  getValue(String namespace, String name) {
        // The value of the probe is irrelevant because compareTo ignores values.
        ParameterEntry searchObject = new ParameterEntry(namespace, name, "");
        if (name == null)
            throw new InvalidInputException(ThreeDsUtils.decode("", 20, 20, 45));

        // ceiling gives the smallest entry not below the probe, so only a compareTo result of zero
        // means the key exists.
        ParameterEntry found = entries.ceiling(searchObject);

        // Nothing found in the given namespace: retry in the global (null) namespace
        if ((found == null || found.compareTo(searchObject) != 0) && namespace != null){

            // The recursion goes at most one level, since the retry uses the null namespace; with
            // only (null,"X","v") stored, getValue("ns","x") returns "v".
            return getValue(null, name);

        } else {
            if (found != null && found.compareTo(searchObject) == 0) {
                // This can be null, because the builder stores entries with null values; a key
                // absent from both namespaces yields "" instead.
                return found.value;
            } else return "";
        }
    }


    public static class ParameterEntry implements Comparable<ParameterEntry> {
        public final String namespace;
        public final String name;
        public final String value;

        public ParameterEntry(String namespace, String name, String value) {
            this.namespace = namespace;
            this.name = name;
            this.value = value;
        }

        // Null namespaces sort first; names are compared ignoring case
        @Override
        public int compareTo(ParameterEntry other) {
            // A null namespace sorts before any named one, so (null,"z") comes before ("a","a");
            // named namespaces compare case-sensitively.
            int namespacecmp = 0;
            if (namespace == null){
                if (other.namespace == null){
                    namespacecmp = 0;
                } else namespacecmp = -1;
            } else {
                if (other.namespace == null){
                    namespacecmp = 1;
                } else {
                    namespacecmp = namespace.compareTo(other.namespace);
                }
            }
            if (namespacecmp == 0){
                return name.compareToIgnoreCase(other.name);
            }else
            return namespacecmp;
        }
    }


    /**
     * Immutable carrier that the builder takes apart; the three-argument constructor sets the
     * prefix to "".
     */
    public static final class QualifiedParameter {
        public final String namespace, prefix, name, value;


        public QualifiedParameter(String namespace, String name, String value) {
            this(namespace, "", name, value);
        }

        public QualifiedParameter(String namespace, String prefix, String name, String value) {
            this.namespace = namespace;
            this.prefix = prefix;
            this.name = name;
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public String getPrefix() {
            return prefix;
        }

        public String getName() {
            return name;
        }

        public String getNamespace() {
            return namespace;
        }
    }


    public static final class ParameterBuilder {
        public static final String VALUE_KEY = ThreeDsUtils.decode("", 60, 6, 35);
        public static final String PREFIX_KEY = ThreeDsUtils.decode("", 66, 16, 61);
        public static final String NAMESPACE_KEY = ThreeDsUtils.decode("", 82, 5, 125);
        public static final String CLAIMS_KEY = ThreeDsUtils.decode("", 87, 16, 26);
        public static final String AUDIENCES_KEY = ThreeDsUtils.decode("", 103, 24, 116);
        public static final String SCOPES_KEY = ThreeDsUtils.decode("", 127, 13, 115);
        public static final String RESOURCES_KEY = ThreeDsUtils.decode("", 140, 12, 116);
        public static final String ORIGIN_KEY = ThreeDsUtils.decode("", 152, 12, 12);
        public static final String NONCE_KEY = ThreeDsUtils.decode("", 164, 18, 76);
        public static final String REDIRECT_URI_KEY = ThreeDsUtils.decode("", 182, 14, 118);
        public static final String DEFAULT_KEY = ThreeDsUtils.decode("", 196, 18, 94);
        /**
         * The list is kept as passed in, so changes the caller makes before build() are picked up.
         */
        public final java.util.List<QualifiedParameter> entries;
        public String redirectUri;
        public String origin;
        public java.util.List<String> resources;
        public java.util.List<String> audiences;
        public java.util.List<String> scopes;
        public java.util.List<String> claims;
        public boolean emptyDefault = true;

        public ParameterBuilder(java.util.List<QualifiedParameter> entries, String redirectUri) {
            this.entries = entries;
            this.redirectUri = redirectUri;
        }

        /**
         * Qualified parameters go in first, then the lists, then the single settings in the null
         * namespace; because add replaces, a later qualified parameter with the same namespace
         * overwrites an earlier one in every entry.
         */
        public ParameterTable build(){
            ParameterTable result = new ParameterTable();
            if (entries != null) {
                for (QualifiedParameter entry : entries) {
                    // A qualified parameter with a null namespace adds nothing, as all three
                    // entries use its namespace as the name.
                    if (entry.getNamespace() != null)
                        result.add(PREFIX_KEY, entry.getNamespace(), entry.getPrefix());
                    if (entry.getNamespace() != null)
                        result.add(VALUE_KEY, entry.getNamespace(), entry.getName());
                    if (entry.getNamespace() != null)
                        result.add(NAMESPACE_KEY, entry.getNamespace(), entry.getValue());
                }
            }
            addAll(result, AUDIENCES_KEY, audiences);
            addAll(result, CLAIMS_KEY, claims);
            addAll(result, SCOPES_KEY, scopes);
            // These single settings go in the null namespace, so getValue with any namespace finds
            // them through the fallback.
            if (ORIGIN_KEY != null)
                result.add(null, ORIGIN_KEY, origin);
            if (NONCE_KEY != null)
                result.add(null, NONCE_KEY, null);
            addAll(result, RESOURCES_KEY, resources);
            if (REDIRECT_URI_KEY != null)
                result.add(null, REDIRECT_URI_KEY, redirectUri);
            String defaultValue = emptyDefault ? "" : "";
            if (DEFAULT_KEY != null)
                result.add(null, DEFAULT_KEY, defaultValue);
            return result;
        }

        /**
         * A null list and null elements are skipped; each name is stored with a null value, so
         * names differing only in case collapse into one entry.
         */
        public static void addAll(ParameterTable result, String namespace, java.util.List<String> names){
            if (names != null){
                for (String name : names){
                    if (name != null){
                        result.add(namespace, name, null);
                    }
                }
            }
        }

        /**
         * Each with-method stores the argument as given and returns this for chaining; the
         * redirect URI is set only through the constructor or the public field.
         */
        public ParameterBuilder withOrigin(String origin) {
            this.origin = origin;
            return this;
        }

        public ParameterBuilder withAudiences(java.util.List<String> audiences) {
            this.audiences = audiences;
            return this;
        }

        public ParameterBuilder withScopes(java.util.List<String> scopes) {
            this.scopes = scopes;
            return this;
        }

        public ParameterBuilder withClaims(java.util.List<String> claims) {
            this.claims = claims;
            return this;
        }

        public ParameterBuilder withResources(java.util.List<String> resources) {
            this.resources = resources;
            return this;
        }
    }

}
