/* Stand-in for sun-security-android's CertificateX509Key (no registry here serves it): the subject's public key. */
package android.sun.security.x509;

import java.security.PublicKey;

public class CertificateX509Key {
    final PublicKey key;

    public CertificateX509Key(PublicKey key) {
        this.key = key;
    }
}
