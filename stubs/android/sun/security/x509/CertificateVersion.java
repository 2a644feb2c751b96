/* Stand-in for sun-security-android's CertificateVersion (no registry here serves it): the version number (2 is X.509 v3). */
package android.sun.security.x509;

public class CertificateVersion {
    final int version;

    /**
     * Any number is kept; the library's constructor throws IOException for a version outside 0 to
     * 2.
     */
    public CertificateVersion(int version) {
        this.version = version;
    }
}
