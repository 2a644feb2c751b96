/* Part of the stand-in for sun-security-android (no registry here serves it): what each extension shares, it becomes a BouncyCastle extension. */
package android.sun.security.x509;

import org.bouncycastle.asn1.x509.Extension;

interface CertificateExtension {
    Extension toExtension() throws Exception;
}
