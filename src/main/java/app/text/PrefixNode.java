/*
 * Tree node for building prefix-code lengths: leaves carry a symbol index and a weight, and joined
 * nodes carry the sum of their children's weights.
 */
package app.text;

public class PrefixNode
{
    
    public int weight;
    public int index;
    public PrefixNode left;
    public PrefixNode right;

    public PrefixNode( int weight, int index )
    {
        this.weight = weight;
        this.index = index;
        left = null;
        right = null;
    }

    public PrefixNode( PrefixNode node1, PrefixNode node2 )
    {
        left = node1;
        right = node2;
        weight = left.weight + right.weight;
        index = -1;
    }

    /**
     * Writes each leaf's depth into bytes[index] as its code length; a root with two leaves gives
     * both a length of 1. Only left is tested, because the joining constructor sets both children.
     */
    public void assignCodes( byte[] bytes, int depth )
    {
        if ( left == null )
        {
            bytes[index] = (byte)depth;
        }
        else
        {
            ++depth;
            left.assignCodes( bytes, depth );
            right.assignCodes( bytes, depth );
        }
    }


}
