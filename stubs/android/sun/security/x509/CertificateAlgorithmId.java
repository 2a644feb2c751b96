/* Stand-in for sun-security-android's CertificateAlgorithmId (no registry here serves it): the certificate's signature algorithm. */
package android.sun.security.x509;

public class CertificateAlgorithmId {
    final AlgorithmId algorithmId;

    public CertificateAlgorithmId(AlgorithmId algorithmId) {
        this.algorithmId = algorithmId;
    }
}
