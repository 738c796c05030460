/*
 * Contract for an engine that is set up with EcKeyData, verifies signatures over data, and derives
 * secrets and keys from key data combined with caller-supplied seed, context, label and info
 * bytes; failures surface as ProcessingException.
 */
package app.text;

public interface CipherEngine2 {

    public EcKeyData getKeyData();

    public void reset();
    
    public void init(EcKeyData params) throws ProcessingException;


    public boolean verify(byte[] data, byte[] sig) throws ProcessingException;


    public boolean verifyWith(byte[] data, byte[] sig, boolean verified,
            byte[] tag) throws ProcessingException;


    public byte[] deriveSecret(EcKeyData pub, int phase, byte[] label,
            byte[] seed, byte[] context) throws ProcessingException;


    public byte[] deriveKey(EcKeyData secretParams, String purpose,
            byte[] seed, byte[] context, byte[] label,
            byte[] t2, byte[] info) throws ProcessingException;

}
