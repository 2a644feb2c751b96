/* Stand-in for sun-security-android's CertificateValidity (no registry here serves it): the validity period. */
package android.sun.security.x509;

import java.util.Date;

public class CertificateValidity {
    final Date notBefore;
    final Date notAfter;

    public CertificateValidity(Date notBefore, Date notAfter) {
        this.notBefore = notBefore;
        this.notAfter = notAfter;
    }
}
