/*
 * Declares what a key store backend must offer. It looks up keys, certificates, chains,
 * passphrases and entries by alias, adds certificates and typed entries, encodes data under an
 * alias, checks certificates through a CertificateChecker, and reports its size. Storage and
 * failure handling are left to implementations, and checkCertificate is the only method that
 * declares checked exceptions.
 */
package app.text;

import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

public interface KeyStoreProvider {
    void addCertificate(X509Certificate certificate);

    void checkCertificate(CertificateChecker checker) throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateEncodingException;

    boolean containsAlias(String alias);

    String encodeKey(String alias, byte[] data);

    Certificate[] getCertificateChain(String alias);

    ConfigSession[] getEntries(String alias);

    ClientInfo getEntry(String alias, byte[] data);

    PrivateKey getPrivateKey(String alias);

    String getPassphrase(String alias);

    PublicKey getPublicKey(String alias, byte[] readNTSString);

    X509Certificate getRootCertificate();

    void putEntry(int type, byte[] data, String alias);

    int size();
}
