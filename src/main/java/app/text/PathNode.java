/*
 * Tree node for XML-like documents that evaluates slash-separated path expressions. resolve
 * consumes one token per call from a StringTokenizer and recurses into the chosen node, handling
 * ".", "..", namespace prefixes, numeric positions, attribute filters and a descendant filter.
 * Nodes link through parent, first-child/next-sibling and a separate
 * first-descendant/next-descendant chain. Prefix lookup walks up the parent chain. In safe mode a
 * step is tested against this node itself, and the rest of the path then continues from this node.
 */
package app.text;

import java.util.StringTokenizer;
import java.util.Vector;

public class PathNode extends BaseRecord2 {

    public PathNode parent;
    public PathNode firstChild;
    /**
     * Upper bound for numeric position filters in resolve.
     */
    public int childCount;
    public PathNode nextSibling;
    /**
     * Head of the chain walked by the descendant filter in resolve.
     */
    public PathNode firstDescendant;
    public PathNode nextDescendant;

    public int index;
    public int depth;
    public Vector aliases;
    public Vector attributes;
    public NameInfo nodeInfo;

    /**
     * Built on the first unnamed positional lookup and reused afterwards.
     */
    public Vector childCache;
    public String text = "";

    /**
     * Creates empty collections so that prefix, attribute and name lookups find nothing instead of
     * failing.
     */
    public PathNode() {
        aliases = new Vector();
        attributes = new Vector();
        nodeInfo = new NameInfo();
    }

    /**
     * Stores the given vectors by reference; the child, sibling and descendant links stay null.
     */
    public PathNode(PathNode parent, NameInfo nameInfo, Vector attributes,
                    Vector nameSpaces, int depth, int index) {
        this.parent = parent;
        this.nodeInfo = nameInfo;
        this.attributes = attributes;
        this.aliases = nameSpaces;
        this.depth = depth;
        this.index = index;
        this.text = "";
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Searches this node's aliases first and then each ancestor. An entry matches on its prefix or
     * on its value, so a full namespace string resolves to itself. Returns "" when nothing
     * matches, which resolve treats as failure.
     */
    public String lookupPrefix(String prefix) {
        for (int x = 0; x < aliases.size(); x++) {
            NamedString ent = (NamedString)aliases.get(x);
            if (ent.prefix.equals(prefix) || ent.value.equals(prefix)) {
                return ent.value;
            }
        }
        if (parent != null) {
            return parent.lookupPrefix(prefix);
        }
        return "";
    }

    /**
     * Recurses to the root, with each node adding "/" plus its fallback name; for example, root
     * "a" with child "b" gives "/a/b".
     */
    public String getPath() {
        String parentPath = "";

        if (parent != null) {
            parentPath = parent.getPath();
        }
        return parentPath + "/" + nodeInfo.fallback;
    }

    /**
     * Returns the node reached once every token is consumed, or null as soon as a step fails. The
     * tokenizer must hold at least one more token.
     */
    public PathNode resolve(StringTokenizer tk, boolean safeMode) {
        PathNode current = null;
        String part = tk.nextToken();

        if (part.equals(".")) {
            current = this;
        }
        else if (part.equals("..")) {
            // At the root the parent is null, so resolution ends with null.
            current = parent;
        }

        else {

            String name = part;
            String filter = "";

            // Splits "item[2]" into name "item" and filter "2"; the filter must be closed by ']'.
            int secPos = name.indexOf("[");

            if (secPos > -1) {
                int secEnd = name.indexOf("]", secPos);
                filter = name.substring(secPos+1, secEnd).trim();
                name = name.substring(0, secPos).trim();
            }

            int aliasPos = name.indexOf(":");

            // "ns:item" becomes the namespace string, a '/' and "item", the same form matchesName
            // compares against suffix plus name.
            if (aliasPos != -1) {

                String ns = lookupPrefix(name.substring(0, aliasPos).trim());

                if (ns.length() == 0) {
                    return null;
                }

                if (!ns.endsWith("/")) {
                    ns += "/";
                }

                name = ns + name.substring(aliasPos+1).trim();
            }

            // Outside safe mode a step always passes this check; in safe mode it must match this
            // node's own name.
            if (!safeMode || name.length() <= 0 || matchesName(name)) {

                // Selects the first child whose name matches. In safe mode nothing is selected
                // here, because current is replaced by this node further down.
                if (filter.length() <= 0 || (firstChild == null && !safeMode)) {

                    if (!safeMode) {

                        current = firstChild;
                        while (current != null && !current.matchesName(name)) {
                            current = current.nextSibling;
                        }
                    }
                }
                else if (isDigits(filter)) {

                    // One-based position among children matching the name. For example, "item[2]"
                    // over children item, other, item counts 2 down to 1 and then to 0 at the
                    // third child.
                    int count = parseIndex(filter);

                    // In safe mode only the position [1] is accepted.
                    if (firstChild == null && safeMode) {
                        if (count == 1) {
                            current = null;
                        }
                        else {
                            return null;
                        }

                    }

                    else if (count < 1 || count > childCount) {
                        // The bound is the total child count even for named steps, so an empty
                        // "[]" (count 0) fails here.
                        return null;
                    }

                    else if (!safeMode) {

                        // Empty name: plain position among all children, read from the cache.
                        if (name.length() == 0) {

                            if (childCache == null) {
                                childCache = new Vector(childCount);
                                current = firstChild;
                                while (current != null) {
                                    childCache.add(current);
                                    current = current.nextSibling;
                                }
                            }

                            current = (PathNode)childCache.get(count-1);
                        }

                        else {

                            current = firstChild;
                            while (current != null) {
                                if (current.matchesName(name)) {
                                    --count;
                                }

                                // If too few children match, the loop runs off the end and current
                                // becomes null.
                                if (count == 0) {
                                    break;
                                }

                                current = current.nextSibling;
                            }
                        }
                    }
                    else if (count == 1) {
                        current = null;
                    }
                    else {
                        return null;
                    }
                }
                else if (filter.startsWith("@")) {

                    // Handles "@name" or "@name=value". For @id="x", the quotes are skipped from
                    // both ends, giving name "id" and value "x". Without '=', the value stays "",
                    // so the attribute must have an empty value.
                    int eqPos = filter.indexOf("=", 1);
                    String name2 = "";
                    String val = "";

                    if (eqPos > 1) {

                        name2 = filter.substring(1, eqPos).trim();

                        int valBegin = eqPos + 1;
                        int valEnd = filter.length()-1;

                        char endQuote = filter.charAt(valEnd);

                        if (endQuote == '\"' || endQuote == '\'') {

                            while (filter.charAt(valBegin) == endQuote) {
                                ++valBegin;
                            }
                        }

                        char startQuote = filter.charAt(valEnd);

                        if (startQuote == '\"' || startQuote == '\'') {

                            while (filter.charAt(valEnd) == startQuote) {
                                --valEnd;
                            }
                        }

                        val = filter.substring(valBegin, valEnd+1).trim();
                    }

                    else {
                        name2 = filter.substring(1).trim();
                    }

                    if (!safeMode) {

                        current = firstChild;

                        while (current != null) {

                            if (current.matchesName(name) && current.hasAttribute(name2, val)) {
                                break;
                            }

                            current = current.nextSibling;
                        }
                    }

                    else if (hasAttribute(name2, val)) {
                        current = null;
                    }

                    else {
                        return null;
                    }
                }
                else if (filter.startsWith(ThreeDsUtils.decode("co~x##", 0, 6, 9))) {

                    int count = 0;
                    int dashPos = filter.indexOf("-");

                    if (dashPos > -1) {
                        String test = filter.substring(dashPos+1).trim();

                        if (isDigits(test)) {
                            count = parseIndex(test);
                        }
                        else return null;

                    }

                    current = firstDescendant;

                    while (current != null) {
                        if (current.matchesName(name)) {

                            if (count == 0) {
                                break;
                            }

                            --count;
                        }

                        current = current.nextDescendant;
                    }
                }
                else return null;
            }

            else {
                return null;
            }
        }

        // Safe mode always continues from this node, so the next step is resolved against its
        // children.
        if (safeMode) {
            current = this;
        }

        // Each remaining step runs without safe mode; a null node ends the walk.
        if (tk.hasMoreTokens() && current != null) {
            return current.resolve(tk, false);
        }

        return current;
    }

    /**
     * "" or "*" matches any node. Otherwise the comparison ignores case against the fallback, the
     * name, or the suffix plus name with a '/' inserted when missing, so suffix "urn:x" and name
     * "item" match "urn:x/item".
     */
    public boolean matchesName(String strName) {

        if (strName.length() == 0 || strName.equals("*")) {
            return true;
        }

        boolean result = nodeInfo.fallback.equalsIgnoreCase(strName);

        if (!result) {
            result = nodeInfo.name.equalsIgnoreCase(strName);
        }

        if (!result) {
            String name = nodeInfo.name;

            if (nodeInfo.suffix.length() > 0 && !nodeInfo.suffix.endsWith("/")) {
                name = "/" + name;
            }

            result = strName.equalsIgnoreCase(nodeInfo.suffix + name);
        }

        return result;
    }

    /**
     * An empty string counts as digits.
     */
    public static boolean isDigits(String st) {
        for (int i = 0; i < st.length(); i++) {
            if (!Character.isDigit(st.charAt(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Expects digits only; for example, "12" gives 1*10+2=12.
     */
    public static int parseIndex(String filter) {
        int count = 0;

        for (int x = 0; x < filter.length(); x++) {
            count = count*10 + (filter.charAt(x)-48);
        }
        return count;
    }

    /**
     * A "p:name" query requires the prefix p; an unprefixed query accepts any prefix. Name and
     * value must match exactly, with case.
     */
    public boolean hasAttribute(String q, String value) {

        String q_ns = "";
        String q_name = q;
        int nsPos = q.indexOf(":");

        if (nsPos >= 0) {
            q_ns = q.substring(0, nsPos);
            q_name = q.substring(nsPos+1);
        }

        boolean result;

        for (int i = 0; i < attributes.size(); i++) {

            XmlAttribute att = (XmlAttribute) attributes.elementAt(i);
            result = true;

            if (q_ns.length() > 0) {
                result = att.prefix.equals(q_ns);
            }

            if (result) {

                result = att.name.equals(q_name);

                if (result && att.value.equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Zero-based child at pos, or null if there are too few children; pos 0 or a negative pos
     * yields the first child.
     */
    public PathNode nthSibling(int pos) {

        PathNode current = firstChild;

        while (pos > 0 && current != null) {
            --pos;
            current = current.nextSibling;
        }

        return current;
    }
}
