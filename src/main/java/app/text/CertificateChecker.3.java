/*
 * Runs one numbered step of a channel's state machine and keeps its shared phase and session
 * fields consistent under lock. A nonzero step first claims the phase through ensureIdle, works on
 * a snapshot of the session, and sends any failure to reportError. It then writes the session
 * back, clears the phase and notifies listeners. The certificate step passes each X.509
 * certificate in the key-store chain to safetyCheckLicense.
 */
package app.text;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

public class CertificateChecker extends BaseStateHolder {
    /**
     * Nonzero while a step runs; it is written only while holding lock.
     */
    public int phase = 0;
    public KeyStoreProvider session = null;

    /**
     * Runs the step for the given phase. Phase 0 resets; 2 registers with the key store,
     * 3 records the session's certificate chain, 1 and 4 fail. Errors go to reportError,
     * and the phase is always set back to 0 afterwards.
     */
    public void handleState(int i) {
        try {
            // This path returns before the lock and the finally block, so it does not touch phase
            // or session here and does not notify listeners.
            if (i == 0) {
                resetState();
                return;
            }
            synchronized (lock) {
                // The idle check and the phase claim share one lock. If ensureIdle throws, the
                // finally block below is never entered.
                ensureIdle();
                phase = i;
            }
            // The step works on this snapshot, and the finally block writes it back into session.
            KeyStoreProvider provider = session;
            try {
                try {
                    if (i == 1 || i == 4) {
                        throw new ChannelException(null, 702,
                                StringCipher.decode("",
                                310, 27, 126));
                    } else if (i == 2) {
                        KeyStoreHandle handle = obtainKeyStore();
                        try {
                            // A registration failure is rethrown with code 274, followed by the
                            // cause's message.
                            handle.register(this);
                        } catch (Exception e) {
                            String s = StringCipher.decode("",
                                    187, 29, 126) + ChannelException.messageOf(e);
                            throw new ChannelException(null, 274, s);
                        }
                    } else if (i == 3) {
                        if (provider == null) {
                            throw new ChannelException(null, 274,
                                    StringCipher.decode("",
                                    216, 64, 45));
                        }
                        Certificate[] certificates = null;
                        try {
                            KeyStoreHandle keyStore = provider.keyStore;
                            if (keyStore != null) {
                                // The chain is looked up by the provider entry's alias.
                                certificates = keyStore.getCertificateChain(provider.entry.alias);
                            }
                        } catch (Exception e) {
                            String s = StringCipher.decode("",
                                    280, 30, 124) + ChannelException.messageOf(e);
                            throw new ChannelException(null, 274, s);
                        }
                        for (int index = 0; index < certificates.length; index++) {
                            Certificate certificate = certificates[index];
                            if (certificate instanceof X509Certificate) {
                                X509Certificate x509 = (X509Certificate) certificate;
                                String subject = x509.getSubjectDN().getName();
                                String issuer = x509.getIssuerDN().getName();
                                // The serial is rendered in base 16, so a serial of 255 becomes
                                // "ff".
                                String serial = x509.getSerialNumber().toString(16);
                                safetyCheckLicense(x509.getEncoded(), subject, issuer, serial, 0, 0);
                            }
                        }
                    }
                } catch (Exception e) {
                    // ChannelExceptions thrown above also end here, so they are reported rather
                    // than propagated.
                    reportError(e);
                }
            } finally {
                synchronized (lock) {
                    session = provider;
                    phase = 0;
                    notifyListeners();
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
}
