/*
 * Checks, under the inherited lock, whether any work is still counted as active, and reports an
 * error when it is.
 */
package app.text;

public class CertificateChecker extends CipherConfig {

    /**
     * Any non-zero value, negative ones included, makes flushPending report.
     */
    public int activeCount = 0;

    // Reports code 301 while the count is non-zero.
    public void flushPending() {
        synchronized (lock) {
            if (activeCount != 0) {
                report(new CodedException2(null, 301,
                        ThreeDsUtils.decode("",
                        19, 12, 62)));
            }
        }
    }
}
