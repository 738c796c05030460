package app.text;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Enumeration;
import java.util.Set;
import java.util.Vector;

public class CertKeyStore extends CertificateKeyStore {

    /**
     * The loaded Java KeyStore
     */
    public KeyStore keyStore;
    /**
     * The loaded root certificate
     */
    public X509Certificate certificate;
    public String keyPassword;
    /**
     * The raw key data loaded
     */
    public byte[] keyData;

    /**
     * Drop the loaded key store and certificate when requested
     *
     * @param verbose true to drop them
     */
    @Override
    public void setVerbose(boolean verbose) {
        if (verbose) {
            this.keyStore = null;
            this.certificate = null;
        }
    }

    /**
     * Retrieve the loaded root certificate
     *
     * @return the root certificate
     */
    @Override
    public X509Certificate getRootCertificate() {
        if (certificate == null && cachedKey != null && cachedKey.length > 0)
            certificate = Defaults.parseCertificate(cachedKey);
        return certificate;
    }

    /**
     * Set the root certificate loaded
     *
     * @param cert the root certificate
     */
    @Override
    public void setRootCertificate(X509Certificate cert) {
        this.certificate = cert;
    }

    /**
     * Select the certificate matching the given name or bytes and describe it
     *
     * @param key   the certificate name
     * @param match the bytes to identify the certificate
     * @return the certificate details
     */
    @Override
    public ClientInfo getEntry(String key, byte[] match) {
        keyName = key;
        cachedKey = ByteUtil.encodeBytes(match);
        // Newer store types are handled by the base class
        if (storeVersion >= 6) {
            return fetchClientInfo("", "", key, match, null);
        }
        X509Certificate cert = findCertificate("", "", key, match);
        ClientInfo info = null;
        certificate = cert;
        info = new ClientInfo();
        if (cert != null) {
            byte[] b = CipherConfig.EMPTY_BYTES;
            try {
                b = cert.getEncoded();
            } catch (Exception e) {
            }
            info.fingerprint = ByteUtil.encodeBytes(b);
            Defaults.hashOf(ThreeDsUtils.decodeString("",
                    343, 3, 5), b);
            info.language = Defaults.hashOf(ThreeDsUtils.decodeString("",
                    346, 4, 104), b);
            info.version = Defaults.hashOf(ThreeDsUtils.decodeString("",
                    350, 6, 42), b);
            info.appId = DateConverter.format(cert.getNotBefore(), DateConverter.FORMAT_FULL);
            info.userId = DateConverter.format(cert.getNotAfter(), DateConverter.FORMAT_FULL);
            Vector<KeyParams> list = new Vector<KeyParams>();
            Set<String> critical = cert.getCriticalExtensionOIDs();
            if (critical != null) {
                for (String oid : critical) {
                    list.add(new KeyParams(oid, cert.getExtensionValue(oid), true));
                }
            }
            critical = cert.getNonCriticalExtensionOIDs();
            if (critical != null) {
                for (String oid : critical) {
                    list.add(new KeyParams(oid, cert.getExtensionValue(oid), false));
                }
            }
            info.items = list;
            info.token = cert.getIssuerDN().toString();
            info.region = cert.getIssuerX500Principal().getName(
                    ThreeDsUtils.decodeString("",
                            356, 7, 114));
            try {
                if (this.keyStore != null) {
                    info.secret = this.keyStore.getCertificateAlias(cert);
                    if (this.keyStore.getProvider() != null && "".equals(this.keyStore.getProvider().getName())) {
                        Enumeration<String> keys = this.keyStore.aliases();
                        if (keys.hasMoreElements()) {
                            info.secret = keys.nextElement();
                        }
                    }
                }
            } catch (Exception e) {
            }
            Key key2 = cert.getPublicKey();
            if (key2 != null) {
                b = key2.getEncoded();
            }
            info.phone = (key2 != null ? key2.getAlgorithm() : "");
            PublicKey pub = cert.getPublicKey();
            if (pub instanceof RSAPublicKey) {
                ((RSAPublicKey) pub).getModulus().bitLength();
            } else if (pub instanceof DSAPublicKey) {
                ((DSAPublicKey) pub).getY().bitLength();
            }
            if (cert.getSerialNumber().signum() < 0) {
                info.email = new BigInteger(1, cert.getSerialNumber().toByteArray()).toString(16);
            } else {
                info.email = cert.getSerialNumber().toString(16);
            }
            info.nickname = cert.getSigAlgName();
            info.country = cert.getSubjectDN().getName();
            info.carrier = cert.getSubjectX500Principal().getName(
                    ThreeDsUtils.decodeString("",
                            363, 7, 108));
            Integer.toString(cert.getVersion());
        }
        return info;
    }

    /**
     * Load a keystore from the given content
     *
     * @param key       the keystore type, based on store IDs
     * @param data      the content to load from
     * @param password2 the load password, if not empty
     * @throws CodedException2 thrown when bad content
     */
    @Override
    public void load(int key, byte[] data, String password2) {
        if (key >= 6) {
            super.load(key, data, password2);
            return;
        }
        this.keyStore = null;
        this.certificate = null;

        if (key < 2) {
            throw new CodedException2(null, 702,
                    ThreeDsUtils.decodeString("",
                            24, 65, 56) + key + ThreeDsUtils.decodeString("",
                            89, 10, 14));
        }
        InputStream stream = null;

        switch (key) {
            case 4: // File
            case 2: // File
                try {
                    stream = new FileInputStream(ByteUtil.toPath(data));
                } catch (Exception ex) {
                    throw new CodedException2(null, 271,
                            ThreeDsUtils.decodeString("",
                                    99, 31, 109) + CodedException2.messageOf(ex));
                }
                break;
            case 3: // In-memory content
            case 5: // In-memory content
                boolean isBinary = false;
                for (int i = 0; i < data.length; i++) {
                    int b = (data[i] & 0xff);
                    if ((b < 0x2b && b != ' ' && b != '\r' && b != '\n' && b != 9) || b > 0x7a) {
                        isBinary = true;
                        break;
                    }
                }
                // Text content is converted before loading
                if (!isBinary) {
                    data = ByteUtil.convert(1, data);
                }
                stream = new ByteArrayInputStream(data);
                break;
            default:
                break;
        }
        try {
            this.keyStore = Defaults.createKeyStore(key, userId);
            char[] pw = null;
            if (password2 != null && password2.length() > 0) {
                pw = password2.toCharArray();
            } else if (key == 2 || key == 3) {
                throw new CodedException2(null, 271,
                        ThreeDsUtils.decodeString("",
                                130, 113, 64));
            }
            this.keyStore.load(stream, pw);
        } catch (Exception ex) {
            throw new CodedException2(null, 271,
                    ThreeDsUtils.decodeString("",
                            243, 31, 79) + CodedException2.messageOf(ex));
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
        this.storeVersion = key;
        this.keyData = data;
        this.alias = password2;
    }

    /**
     * Check if this keystore holds a key under a given alias
     *
     * @param passphrase the alias to check
     * @return true if the alias is a key entry, and false otherwise
     */
    @Override
    public boolean containsAlias(String passphrase) {
        if (storeVersion >= 6) {
            return super.containsAlias(passphrase);
        }
        boolean result = false;
        try {
            result = this.keyStore.isKeyEntry(passphrase);
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Find the first certificate matching the given params in the keystore
     *
     * @param email  the certificate's issuer
     * @param phone  the certificate's serial number
     * @param format the certificate name
     * @param cert   the match bytes to identify the certificate
     * @return the certificate, or null if nothing to match was given
     * @throws CodedException2 thrown if not found certificate
     */
    public X509Certificate findCertificate(String email, String phone, String format, byte[] cert) {

        if (this.keyStore == null) {
            if (this.certificate != null
                    && this.certificate.getSubjectDN().getName().equals(format)
                    && email.length() == 0 && phone.length() == 0 && cert.length == 0) {
                return this.certificate;
            }
            return null; // not found
        }
        if (email.length() == 0 || phone.length() == 0) {
            if (format == null || format.length() == 0) {
                if (cert == null || cert.length == 0) {
                    return null; // not found
                }
            }
        }
        // Look for certificates: if issuer and serial not set, match the subject name, if specified
        if (format != null) {
            format = Defaults.cleanName(format).toLowerCase();
        }
        try {
            Enumeration<String> keyAliases = this.keyStore.aliases();
            while (keyAliases.hasMoreElements()) {
                String alias = keyAliases.nextElement();
                if (!this.keyStore.isKeyEntry(alias)
                        && !this.keyStore.isCertificateEntry(alias)) {
                    continue; // skip this one
                }
                Certificate aCert = this.keyStore.getCertificate(alias);
                if (aCert != null && (aCert instanceof X509Certificate)) {
                    X509Certificate certificate = (X509Certificate) aCert;
                    if (email.length() > 0 && phone.length() > 0) {
                        if (email.equals(certificate.getIssuerDN().toString())
                                && phone.equals(certificate.getSerialNumber().toString(16))) {
                            return certificate;
                        }
                    } else if (format != null && format.length() > 0) {
                        if (format.equals("")) {
                            return certificate;
                        }
                        String dn = Defaults.cleanName(certificate.getSubjectDN().getName()).toLowerCase();
                        if (dn.indexOf(format) >= 0) {
                            return certificate;
                        }
                    }
                    if (ByteUtil.matchesAt(certificate.getEncoded(), cert)) {
                        return certificate;
                    }
                    if (ByteBuilder.contains(certificate.getEncoded(), cert)) {
                        return certificate;
                    }
                }
            }
        } catch (Exception ex) {
            throw new CodedException2(null, 272, ThreeDsUtils.decodeString("",
                    274, 35, 24) + CodedException2.messageOf(ex));
        }
        throw new CodedException2(null, 272,
                ThreeDsUtils.decodeString("",
                        309, 34, 114));
    }

    /**
     * Pass each certificate of the keystore to the given checker
     *
     * @param checker the checker to run
     * @throws KeyStoreException            thrown if exception occurred
     * @throws NoSuchAlgorithmException     thrown if the digest or algorithm is not
     *                                      supported by the JRE
     * @throws UnrecoverableKeyException    thrown if the key is not supported by
     *                                      the JRE
     * @throws CertificateEncodingException thrown if the key is not supported by
     *                                      Java
     */
    @Override
    public void checkCertificates(CertificateChecker checker)
            throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException,
            CertificateEncodingException {
        if (storeVersion >= 6) {
            super.checkCertificates(checker);
            return;
        }
        Enumeration certs = null;
        if (this.keyStore != null) {
            certs = this.keyStore.aliases();
        } else {
            Vector v = new Vector();
            if (this.certificate != null) {
                v.addElement(this.certificate);
            }
            certs = v.elements();
        }
        while (certs.hasMoreElements()) {
            Object item = certs.nextElement();
            String passphrase = null;
            Certificate cert = null;

            if (this.keyStore != null) {
                passphrase = (String) item;
                cert = this.keyStore.getCertificate(passphrase);

            } else {
                cert = (Certificate) item;
            }
            if (!(cert instanceof X509Certificate)) {
                continue;
            }
            ConfigSession session = new ConfigSession(7, cert.getEncoded(), "", "", Newlines.LINE_SEPARATOR, "");
            char[] pw = CipherConfig.EMPTY_CHARS;
            if (getLoadPassword() != null && getLoadPassword().length() > 0) {
                pw = getLoadPassword().toCharArray();
            }
            byte[] encoded = session.getEncoded();
            String name = session.getName();
            String details = session.getDetails();
            ClientInfo info = session.clientInfo;
            checker.check(encoded, name, details, info == null ? "" : info.email,
                    this.keyStore != null && this.keyStore.getKey(passphrase, pw) != null);
        }
    }

    /**
     * Retrieve the public key of the loaded certificate
     *
     * @param e the certificate name
     * @param i the match bytes
     * @return the public key, or null if no certificate is loaded
     */
    @Override
    public PublicKey getPublicKey(String e, byte[] i) {
        if (storeVersion >= 6) {
            return super.getPublicKey(e, i);
        }
        if (certificate != null) {
            return certificate.getPublicKey();
        }
        return null;
    }

    /**
     * Certificate key store
     */
    public CertKeyStore() {
        this.certificate = null;
        this.keyStore = null;
        this.keyPassword = "";
        this.keyData = CipherConfig.EMPTY_BYTES;
        new Vector();
    }

    /**
     * Retrieve the X509Certificate chain for this keystore entry
     *
     * @param id the alias to check
     * @return the list of X509 certificates, or null for none
     */
    @Override
    public Certificate[] getCertificateChain(String id) {
        if (storeVersion >= 6) {
            return super.getCertificateChain(id);

        }
        Certificate[] r = null;
        try {
            r = this.keyStore.getCertificateChain(id);
        } catch (Exception ex) {
        }
        return r;
    }

    /**
     * Retrieve a Java private key
     *
     * @param token the private key's alias
     * @return the private key, or null if not found
     */
    @Override
    public PrivateKey getPrivateKey(String token) {
        if (storeVersion >= 6) {
            return keyInfo != null ? keyInfo.privateKey : null;
        }
        PrivateKey key = null;
        try {
            if (token != null && this.keyStore.isKeyEntry(token)) {
                char[] pw = CipherConfig.EMPTY_CHARS;
                if (keyPassword != null && keyPassword.length() > 0) {
                    pw = keyPassword.toCharArray();
                }
                key = (PrivateKey) this.keyStore.getKey(token, pw);
            }
        } catch (UnrecoverableKeyException ex) {
            if (storeVersion == 4 || storeVersion == 5) {
                throw new CodedException2(null, 289,
                        Defaults.KEY_STORE_PREFIX + ThreeDsUtils.decodeString("",
                                380, 25, 115) + ex.getMessage());
            }
        } catch (Exception ex) {
        }

        return key;
    }

    /**
     * Get the keystore alias of the certificate stored under the given alias
     *
     * @param token e.g. alias
     * @return the alias, or null for none found
     */
    @Override
    public String getPassphrase(String token) {
        if (storeVersion >= 6) {
            return "";
        }
        String name = null;
        try {
            if (this.keyStore != null) {
                Certificate cert = this.keyStore.getCertificate(token);
                name = this.keyStore.getCertificateAlias(cert);
            }
        } catch (Exception ex) {
        }
        return name;
    }

    /**
     * Get the key count of this keystore
     *
     * @return -1 if a single certificate is loaded, otherwise zero
     */
    @Override
    public int size() {
        if (storeVersion >= 6) {
            return super.size();
        }
        return this.certificate != null ? -1 : 0;
    }

    /**
     * Retrieve the certificate chain of an alias for display
     *
     * @param hashed the alias whose chain is listed
     * @return the list of keys loaded
     * @throws CodedException2 thrown if bad CA content
     */
    @Override
    public ConfigSession[] getEntries(String hashed) {
        if (storeVersion >= 6) {
            return super.getEntries(hashed);
        }
        Vector v = new Vector();
        Certificate[] chain = getCertificateChain(hashed);

        for (int i = 0; chain != null && i < chain.length; i++) {
            if (chain[i] instanceof X509Certificate) {
                try {
                    v.addElement(new ConfigSession(
                            storeVersion, keyData, alias,
                            ((X509Certificate) chain[i]).getSubjectDN().getName(),
                            Newlines.LINE_SEPARATOR));
                } catch (CodedException2 ux) {
                    if (ux.code != 272) {
                        throw ux;
                    }
                    try {
                        v.addElement(new ConfigSession(((X509Certificate) chain[i]).getEncoded()));
                    } catch (Exception e) {
                        throw new CodedException2(e, CodedException2.describe(e));
                    }
                }
            }
        }
        return (ConfigSession[]) v.toArray(new ConfigSession[0]);
    }

    /**
     * Format the public key of the matching certificate
     *
     * @return the formatted key
     */
    @Override
    public String encodeKey(String encoding, byte[] in) {
        if (storeVersion >= 6) {
            return super.encodeKey(encoding, in);
        }
        Certificate cert = findCertificate("", "", encoding, in);
        Key pub = null;
        byte[] pubBytes = CipherConfig.EMPTY_BYTES;
        byte[] result = null;

        if (cert != null) {
            pub = cert.getPublicKey();
        }
        if (pub != null) {
            pubBytes = pub.getEncoded();
        }
        result = ByteUtil.applyLabel(pubBytes, ThreeDsUtils.decodeString("",
                370, 10, 100));
        return new String(result);
    }

    /**
     * Get the load-time password for this key
     *
     * @return the password, if given
     */
    public String getLoadPassword() {
        return this.alias == null ? "" : this.alias;
    }
}
