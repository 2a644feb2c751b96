/* Stand-in for sun-security-android's CertificateIssuerName (no registry here serves it): the issuer's name. */
package android.sun.security.x509;

public class CertificateIssuerName {
    final X500Name name;

    public CertificateIssuerName(X500Name name) {
        this.name = name;
    }
}
