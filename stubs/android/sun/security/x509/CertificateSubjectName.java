/* Stand-in for sun-security-android's CertificateSubjectName (no registry here serves it): the subject's name. */
package android.sun.security.x509;

public class CertificateSubjectName {
    final X500Name name;

    public CertificateSubjectName(X500Name name) {
        this.name = name;
    }
}
