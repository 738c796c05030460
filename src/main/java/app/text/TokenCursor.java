/*
 * Tracks a read position in a token list; hasMore is false when the list is null or position has
 * reached its size.
 */
package app.text;

import java.util.Vector;

public class TokenCursor
{
    public Vector<String> tokens = null;
    public int position = 0;

    //////////////////////////////
    public boolean hasMore()
    {
        if ((tokens !=  null) && (position < tokens.size()))
        {
            return true;
        }

        return false;

    } // hasMore
}
