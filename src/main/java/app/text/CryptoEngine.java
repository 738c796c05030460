/*
 * Declares an engine that keeps a BufferSet2 parameter set and signs, verifies, encrypts and
 * decrypts byte arrays, with each of those four able to throw ProcessingException; setParams and
 * reset let callers change its state between operations.
 */
package app.text;

public interface CryptoEngine
{
    BufferSet2 getParams() ;
    void reset() ;
    void setParams(BufferSet2 bufferSet2);
    boolean verify(byte[] data, byte[] sig, String conversionTool, boolean insecure, String username, int versionCode, boolean staff) throws ProcessingException;
    byte[] decrypt(byte[] input, boolean sign, byte[] key, String username, String conversionTool) throws ProcessingException;
    byte[] sign(byte[] set, String conversionTool, boolean insecure, String key, int keyId) throws ProcessingException;
    byte[] encrypt(byte[] data, boolean sign, byte[] key, String username, String conversionTool) throws ProcessingException;
}
