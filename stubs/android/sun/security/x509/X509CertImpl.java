/* Stand-in for sun-security-android's X509CertImpl (no registry here serves it): an X.509 v3 certificate built from an X509CertInfo; BouncyCastle builds, signs and DER-encodes it. */
package android.sun.security.x509;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Extends plain Certificate, so the X509Certificate getters of the library's X509CertImpl, such as
 * getNotAfter, are missing here.
 */
public class X509CertImpl extends Certificate {
    private final X509CertInfo info;
    private Certificate signed;

    public X509CertImpl(X509CertInfo info) {
        super("X.509");
        this.info = info;
    }

    public void sign(PrivateKey key, String algorithm) throws Exception {
        // Only v3 is built; the library's X509CertImpl signs v1 and v2 certificates too.
        if (info.get("version", CertificateVersion.class).version != 2) throw new IllegalStateException("only X.509 v3 is built");
        CertificateValidity validity = info.get("validity", CertificateValidity.class);
        X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(
                info.get("issuer", CertificateIssuerName.class).name.name,
                BigInteger.valueOf(info.get("serialNumber", CertificateSerialNumber.class).serial),
                validity.notBefore, validity.notAfter,
                info.get("subject", CertificateSubjectName.class).name.name,
                info.get("key", CertificateX509Key.class).key);
        for (CertificateExtension extension : info.get("extensions", CertificateExtensions.class).extensions.values()) {
            builder.addExtension(extension.toExtension());
        }
        byte[] der = builder.build(new JcaContentSignerBuilder(algorithm).build(key)).getEncoded();
        signed = CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
    }

    private Certificate signed() {
        // When unsigned, getEncoded throws IllegalStateException here, where the library's
        // X509CertImpl throws CertificateEncodingException.
        if (signed == null) throw new IllegalStateException("not signed yet");
        return signed;
    }

    @Override
    public byte[] getEncoded() throws java.security.cert.CertificateEncodingException {
        return signed().getEncoded();
    }

    @Override
    public void verify(PublicKey key) throws java.security.cert.CertificateException, java.security.NoSuchAlgorithmException,
            java.security.InvalidKeyException, java.security.NoSuchProviderException, java.security.SignatureException {
        signed().verify(key);
    }

    @Override
    public void verify(PublicKey key, String sigProvider) throws java.security.cert.CertificateException,
            java.security.NoSuchAlgorithmException, java.security.InvalidKeyException, java.security.NoSuchProviderException,
            java.security.SignatureException {
        signed().verify(key, sigProvider);
    }

    @Override
    public PublicKey getPublicKey() {
        return signed().getPublicKey();
    }

    @Override
    public String toString() {
        return signed == null ? "X509CertImpl (unsigned)" : signed.toString();
    }
}
