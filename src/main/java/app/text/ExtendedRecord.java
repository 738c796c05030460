/*
 * Declares a ByteBlock subtype that adds no members or behavior.
 */
package app.text;

public class ExtendedRecord extends ByteBlock
{
}
