/*
 * Declares an ExtendedPacket subtype that adds no members or behavior.
 */
package app.text;

public class BaseRecord3 extends ExtendedPacket
{
}
