/*
 * Sets a DigestSha3 to 512-bit output with a 136-byte rate.
 */
package app.text;

public class DigestParams512 extends DigestSha3 {

    public DigestParams512() {
        bitLength = 512;
        rate = 136;
    }
}
