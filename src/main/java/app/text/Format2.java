/*
 * An abstract type with one write method that takes a byte array.
 */
package app.text;

public abstract class Format2 {
    public abstract void write(byte[] data);
}
