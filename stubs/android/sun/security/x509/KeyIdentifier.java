/* Stand-in for sun-security-android's KeyIdentifier (no registry here serves it): a key identifier, the SHA-1 of the public key bits (RFC 5280). */
package android.sun.security.x509;

import java.security.PublicKey;

import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;

public class KeyIdentifier {
    private final byte[] identifier;

    public KeyIdentifier(PublicKey key) throws Exception {
        identifier = new JcaX509ExtensionUtils().createSubjectKeyIdentifier(key).getKeyIdentifier();
    }

    public byte[] getIdentifier() {
        return identifier.clone();
    }
}
