/*
 * Tree node used to resolve a tokenized path, one token per recursion step. Children hang off
 * firstChild through nextSibling, nodes of a level chain through nextInLevel from root, and parent
 * links lead upward. A token's name matches case-insensitively and may carry a bracketed argument
 * that picks a numbered child among same-named siblings or walks the level chain from root with an
 * optional dash offset. toPathString and toDisplayPath rebuild a path by recursing to the top
 * parent first.
 */
package app.text;

import java.util.StringTokenizer;

public class PathNode2
        extends BaseCipher
{
    public String name = "";
    /**
     * Position assigned by resolve when a node is picked by a numeric or level argument; it stays
     * 0 otherwise.
     */
    public int    index = 0;
    public int    position = 0;

    @Override
    public Object clone()
            throws CloneNotSupportedException
    {
        return super.clone();
    }

    public String getName()
    {
        return this.name;
    }

    public String toPathString()
    {
        // Recursion runs up to the node without a parent, so the top ancestor's piece comes first
        // in the result.
        String result = parent != null ? parent.toPathString() : "";
        // An empty name contributes the index instead, and a name equal to the decoded constant
        // contributes nothing.
        result += name.length() > 0 ? (name.equals(StringCodec.decode("", 0, 4, 61)) ? "" :
                "" + name + "") : "" + index + "";
        return result;
    }

    public String toDisplayPath()
    {
        String result = parent != null ? parent.toDisplayPath() : "";
        // Same walk as toPathString, but without the special case for the decoded constant.
        result += "" + ( name.length() > 0 ? name : "" + index + "" );
        return result;
    }

    public String getBufferText()
    {
        return buffer.toString();
    }

    public StringBuffer  buffer = new StringBuffer();
    /**
     * low and high both start at the constructor's index argument.
     */
    public int           low;
    public int           high;

    public PathNode2       parent;

    public PathNode2       nextSibling;

    /**
     * Links nodes across one level; the level lookups in resolve walk this chain starting at root.
     */
    public PathNode2       nextInLevel;
    public PathNode2       firstChild;

    /**
     * Upper bound for a requested numeric position in resolve; nothing in this class assigns it.
     */
    public int          count = 0;

    public int    depth;

    public PathNode2       root;


    public PathNode2( PathNode2 parent,
                        String nodeName,
                        int index )
    {
        name = nodeName;
        this.parent = parent;
        low = index;
        high = index;
    }

    public PathNode2( )
    {
    }


    /**
     * Strips a bracketed argument from name into args[0] and returns the rest; args needs at least
     * one slot.
     */
    public static String splitName( String name, String[] args )
    {
        if ( name.contains( "" ) )
        {
            StringBuffer base = new StringBuffer();
            for ( int pos = 0; pos < name.length(); pos++ )
            {
                char c = name.charAt( pos );
                // A backslash before '[', ']' or '\\' keeps that character literally and skips it,
                // so an escaped bracket never starts an argument.
                if ( c == '\\' && pos + 1 < name.length() )
                {
                    char escaped = name.charAt( pos + 1 );
                    if ( escaped == '[' || escaped == ']' || escaped == '\\' )
                    {
                        pos++;
                        base.append( name.charAt( pos ) );
                        continue;
                    }
                }
                if ( c == '[' )
                {
                    int end = name.indexOf( "", pos );
                    if ( end > pos )
                    {
                        // Scanning stops at the argument, so any text after it is dropped from the
                        // returned name.
                        args[0] = name.substring( pos + 1, end );
                        break;
                    }
                }
                base.append( c );
            }
            name = base.toString();
        } else if ( name.contains( "" ) )
        {
            int p1 = name.indexOf( "" );
            int p2 = name.indexOf( "", p1 );
            if ( p2 > p1 )
            {
                args[0] = name.substring( p1 + 1, p2 );
                name = name.substring( 0, p1 );
            }
        }
        return name;
    }

    public boolean nameMatches( String otherName )
    {
        // An empty pattern matches every node, letting a bare argument select by position alone.
        if ( otherName.length() == 0 || otherName.equals( "" ) )
            return true;

        return name.equalsIgnoreCase( otherName );
    }

    public static boolean isDigits( String value )
    {
        // An empty string passes, which parseDecimal then reads as 0.
        for ( int pos = 0; pos < value.length(); pos++ )
        {
            if ( !Character.isDigit( value.charAt( pos ) ) )
            {
                return false;
            }
        }
        return true;
    }

    public static int parseDecimal( String value )
    {
        int result = 0;
        // No overflow check: more than ten digits wraps around silently, e.g. "12" gives 12 but
        // "99999999999" does not.
        for ( int pos = 0; pos < value.length(); pos++ )
            result = result * 10 + ( value.charAt( pos ) - '0' );
        return result;
    }

    /**
     * isParent is true only for the first token, letting it name this node itself; each recursive
     * step passes false.
     */
    public PathNode2 resolve( StringTokenizer tokens, boolean isParent, boolean isReverse )
    {
        String name = tokens.nextToken();
        PathNode2 result = null;


        if ( name.equals( "" ) )
        {
            result = this;
        } else if ( name.equals( "" ) )
        {
            result = parent;
        } else
        {
            String args[] = new String [1];
            args[0] = "";
            name = splitName( name, args );
            if ( args[0].length() > 0 && firstChild != null )
            {
                if ( isDigits( args[0] ) )
                {
                    int index = parseDecimal( args[0] );
                    // In reverse mode the requested position moves one up before the range check,
                    // so "[0]" becomes position 1.
                    if ( isReverse )
                        index++;
                    if ( index < 1 || index > count )
                        return null;
                    if ( !isParent )
                    {
                        // Positions are 1-based among children whose name matches: with children
                        // a, b, a, "a[2]" counts the first a to 1, skips b and stops at the second
                        // a.
                        for ( result = firstChild; result != null; result = result.nextSibling )
                        {
                            if ( result.nameMatches( name ) )
                                index--;
                            if ( index == 0 )
                                break;
                        }
                        if ( result == null )
                            return null;
                        // The stored index is the value as written, not the one shifted for
                        // reverse mode.
                        result.index = parseDecimal( args[0] );
                    } else if ( index != 1 )
                        return null;
                } else if ( args[0].startsWith( StringCodec.decode( "", 4, 6, 67 ) ) )
                {

                    // Without a dash the offset is 0 and the first matching node in the level
                    // chain is taken.
                    int offset = 0;
                    int dash = args[0].indexOf( '-' );
                    if ( dash > -1 )
                    {
                        String value = args[0].substring( dash + 1 ).trim();
                        if ( !isDigits( value ) )
                            return null;
                        offset = parseDecimal( value );
                    }
                    result = root;
                    // Computed before the walk: with a parent count of 5 and offset 1 this gives
                    // 4. root and root.parent must be set here.
                    int index = result.parent.count - offset;
                    while ( result != null )
                    {
                        // Each matching node except the last one counted uses up one unit of
                        // offset, so offset 2 picks the third match.
                        if ( result.nameMatches( name ) )
                        {
                            if ( offset == 0 )
                            {
                                break;
                            }
                            offset--;
                        }
                        result = result.nextInLevel;
                    }
                    if ( result != null )
                        result.index = index;

                } else
                {
                    // An argument that is neither digits nor the level prefix makes the whole
                    // lookup fail.
                    return null;
                }
            } else if ( !isParent )
            {

                // Without an argument, or when there are no children, the first child with a
                // matching name wins.
                for ( result = firstChild; result != null; result = result.nextSibling )
                    if ( result.nameMatches( name ) )
                        break;
            }
        }

        // Overrides any child found above, so on the first token a matching name resolves to this
        // node.
        if ( isParent && nameMatches( name ) )
            result = this;

        // Each remaining token is resolved from the node just found; a null result stops the walk
        // early.
        if ( tokens.hasMoreTokens() && result != null )
            return result.resolve( tokens, false, isReverse );
         else
            return result;
    }

    /**
     * Same walk as the StringTokenizer overload, but the cursor is advanced by its position field
     * and numeric positions are 0-based, with no parent or reverse handling.
     */
    public PathNode2 resolve( TokenCursor tokens )
    {
        String  name;
        if ( tokens.tokens != null
                && tokens.hasNext() )
            name = tokens.tokens.get( tokens.position++ );
        else
            name = null;
        PathNode2 result = null;

        if ( name.equals( "" ) )
        {
            result = this;
        } else if ( name.equals( "" ) )
        {
            result = this;
        } else if ( name.equals( "" ) )
        {
            return null;
        } else
        {
            String args[] = new String [1];
            args[0] = "";
            name = splitName( name, args );
            if ( args[0].length() > 0 && firstChild != null )
            {
                if ( isDigits( args[0] ) )
                {
                    int index = parseDecimal( args[0] );
                    // Valid positions are 0 to count - 1, one lower than in the other overload.
                    if ( index < 0 || index >= count )
                        return null;
                    // Stops once the count goes below zero: with children a, b, a, "a[1]" reaches
                    // 0 at the first a and -1 at the second.
                    for ( result = firstChild; result != null; result = result.nextSibling )
                    {
                        if ( result.nameMatches( name ) )
                            index--;
                        if ( index < 0 )
                            break;
                    }
                    if ( result == null )
                        return null;
                    result.index = parseDecimal( args[0] );
                } else if ( args[0].startsWith( StringCodec.decode( "", 10, 6, 6 ) ) )
                {

                    int offset = 0;
                    int dash = args[0].indexOf( "" );
                    if ( dash > -1 )
                    {
                        String value = args[0].substring( dash + 1 ).trim();
                        if ( !isDigits( value ) )
                            return null;
                        offset = parseDecimal( value );
                    }
                    // Same level-chain walk from root as in the other overload.
                    result = root;
                    int index = result.parent.count - offset;
                    while ( result != null )
                    {
                        if ( result.nameMatches( name ) )
                        {
                            if ( offset == 0 )
                            {
                                break;
                            }
                            offset--;
                        }
                        result = result.nextInLevel;
                    }
                    if ( result != null )
                        result.index = index;
                } else
                    return null;
            } else
            {
                for ( result = firstChild; result != null; result = result.nextSibling )
                    if ( result.nameMatches( name ) )
                        break;
            }
        }

        if ( tokens.hasNext() && result != null )
            return result.resolve( tokens );
            else return result;

    }
}
