/*
 * Declares three write operations: raw bytes, a tagged name, and a byte block.
 */
package app.text;

public interface ByteSink2
{

  void writeBytes( byte[] data );

  void writeNamed( int tag, String name );

  void writeBlock( byte[] data );
}
