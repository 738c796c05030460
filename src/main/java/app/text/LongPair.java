/*
 * Mutable holder for two long values, both zero until assigned.
 */
package app.text;

public class LongPair {

    public long valueA;
    public long valueB;
}
