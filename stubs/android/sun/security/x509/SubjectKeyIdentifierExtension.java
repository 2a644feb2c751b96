/* Stand-in for sun-security-android's SubjectKeyIdentifierExtension (no registry here serves it): the subject key identifier extension. */
package android.sun.security.x509;

import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;

public class SubjectKeyIdentifierExtension implements CertificateExtension {
    private final byte[] identifier;

    public SubjectKeyIdentifierExtension(byte[] identifier) {
        this.identifier = identifier.clone();
    }

    @Override
    public Extension toExtension() throws Exception {
        return new Extension(Extension.subjectKeyIdentifier, false, new DEROctetString(new SubjectKeyIdentifier(identifier)));
    }
}
