/*
 * Supplies the private key, certificate and fixed device name that the AbsAdbConnectionManager
 * base class reads through the overridden getters. The Companion factory's create first loads a
 * PKCS#8 RSA key and a DER certificate from the app's files directory. If either file is missing
 * or fails to parse, it generates a 2048-bit RSA pair and a self-signed certificate, writes both
 * files and builds the manager from them. deleteKeys removes both files, so the next create
 * produces a new identity.
 */
package com.selsavik.seonhwahelper;

import android.content.Context;
import android.os.Build;
import android.sun.security.x509.AlgorithmId;
import android.sun.security.x509.CertificateAlgorithmId;
import android.sun.security.x509.CertificateExtensions;
import android.sun.security.x509.CertificateIssuerName;
import android.sun.security.x509.CertificateSerialNumber;
import android.sun.security.x509.CertificateSubjectName;
import android.sun.security.x509.CertificateValidity;
import android.sun.security.x509.CertificateVersion;
import android.sun.security.x509.CertificateX509Key;
import android.sun.security.x509.KeyIdentifier;
import android.sun.security.x509.PrivateKeyUsageExtension;
import android.sun.security.x509.SubjectKeyIdentifierExtension;
import android.sun.security.x509.X500Name;
import android.sun.security.x509.X509CertImpl;
import android.sun.security.x509.X509CertInfo;

import io.github.muntashirakon.adb.AbsAdbConnectionManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Date;
import java.util.Random;

import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;

public final class SeonhwaAdbManager extends AbsAdbConnectionManager {
    public static final AdbManagerFactory Companion = new AdbManagerFactory();
    /**
     * Both names resolve under getFilesDir; create reads and writes them and deleteKeys removes
     * them, so renaming either makes create treat an existing pair as absent.
     */
    private static final String CERT_FILE = "adb_cert.der";
    private static final String KEY_FILE = "adb_key.pk8";
    private final Certificate cert;
    private final PrivateKey priv;

    private SeonhwaAdbManager(PrivateKey privateKey, Certificate certificate) {
        this.priv = privateKey;
        this.cert = certificate;
        // The API level handed to the base class is the running device's SDK_INT.
        setApi(Build.VERSION.SDK_INT);
    }

    @Override
    protected Certificate getCertificate() {
        return this.cert;
    }

    @Override
    protected String getDeviceName() {
        return "SeonhwaHelper";
    }

    @Override
    protected PrivateKey getPrivateKey() {
        return this.priv;
    }

    public static final class AdbManagerFactory {
        private AdbManagerFactory() {
        }

        public final SeonhwaAdbManager create(Context context) {
            try {
                Intrinsics.checkNotNullParameter(context, "ctx");
                File keyFile = new File(context.getFilesDir(), SeonhwaAdbManager.KEY_FILE);
                File certFile = new File(context.getFilesDir(), SeonhwaAdbManager.CERT_FILE);
                // Both files must exist; with only one present, control falls through to
                // generation, which overwrites both.
                if (keyFile.exists() && certFile.exists()) {
                    try {
                        // Reading mirrors the write path below: the key file holds
                        // privateKey.getEncoded() in PKCS#8 form, and the certificate file holds
                        // the certificate's DER bytes.
                        PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(FilesKt.readBytes(keyFile)));
                        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                        Certificate certificate = certificateFactory.generateCertificate(new ByteArrayInputStream(FilesKt.readBytes(certFile)));
                        Intrinsics.checkNotNull(privateKey);
                        Intrinsics.checkNotNull(certificate);
                        return new SeonhwaAdbManager(privateKey, certificate);
                    } catch (Throwable throwable) {
                        // Stored keys that cannot be read are replaced by a newly generated pair below.
                    }
                }
                KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
                // A provider without SHA1PRNG throws here, and that exception reaches the caller
                // through sneakyThrow.
                keyPairGenerator.initialize(2048, SecureRandom.getInstance("SHA1PRNG"));
                KeyPair keyPair = keyPairGenerator.generateKeyPair();
                PublicKey publicKey = keyPair.getPublic();
                PrivateKey privateKey = keyPair.getPrivate();
                Date notBefore = new Date();
                // 259200000 ms is 72 hours, so the validity range and the private-key-usage window
                // both run three days from now.
                Date notAfter = new Date(System.currentTimeMillis() + 259200000L);
                CertificateExtensions certificateExtensions = new CertificateExtensions();
                KeyIdentifier keyIdentifier = new KeyIdentifier(publicKey);
                certificateExtensions.set("SubjectKeyIdentifier", new SubjectKeyIdentifierExtension(keyIdentifier.getIdentifier()));
                certificateExtensions.set("PrivateKeyUsage", new PrivateKeyUsageExtension(notBefore, notAfter));
                X500Name x500Name = new X500Name("CN=SeonhwaHelper");
                X509CertInfo x509CertInfo = new X509CertInfo();
                // The version field is zero-based, so 2 marks an X.509 v3 certificate, the version
                // that carries extensions.
                x509CertInfo.set("version", new CertificateVersion(2));
                // Masking with Integer.MAX_VALUE clears the sign bit so the serial is never
                // negative; for example, -5 (0xFFFFFFFB) becomes 2147483643.
                x509CertInfo.set("serialNumber", new CertificateSerialNumber(new Random().nextInt() & Integer.MAX_VALUE));
                AlgorithmId algorithmID = AlgorithmId.get("SHA512withRSA");
                x509CertInfo.set("algorithmID", new CertificateAlgorithmId(algorithmID));
                x509CertInfo.set("subject", new CertificateSubjectName(x500Name));
                x509CertInfo.set("key", new CertificateX509Key(publicKey));
                x509CertInfo.set("validity", new CertificateValidity(notBefore, notAfter));
                // Issuer and subject are the same name and the certificate is signed with its own
                // private key, which makes it self-signed.
                x509CertInfo.set("issuer", new CertificateIssuerName(x500Name));
                x509CertInfo.set("extensions", certificateExtensions);
                X509CertImpl x509CertImpl = new X509CertImpl(x509CertInfo);
                // Signing must run before getEncoded below, which encodes the signed certificate.
                x509CertImpl.sign(privateKey, "SHA512withRSA");
                byte[] encodedKey = privateKey.getEncoded();
                Intrinsics.checkNotNullExpressionValue(encodedKey, "getEncoded(...)");
                // The key is written before the certificate; if the second write fails, the next
                // create finds only one file and regenerates both.
                FilesKt.writeBytes(keyFile, encodedKey);
                byte[] encodedCert = x509CertImpl.getEncoded();
                Intrinsics.checkNotNullExpressionValue(encodedCert, "getEncoded(...)");
                FilesKt.writeBytes(certFile, encodedCert);
                Intrinsics.checkNotNull(privateKey);
                return new SeonhwaAdbManager(privateKey, x509CertImpl);
            } catch (Throwable thrown) {
                // Every failure, checked ones included, reaches the caller unchanged even though
                // create declares no exceptions.
                throw sneakyThrow(thrown);
            }
        }

        public final void deleteKeys(Context context) {
            Intrinsics.checkNotNullParameter(context, "ctx");
            // The results of delete are ignored, so a file that is already missing raises no
            // error.
            new File(context.getFilesDir(), SeonhwaAdbManager.KEY_FILE).delete();
            new File(context.getFilesDir(), SeonhwaAdbManager.CERT_FILE).delete();
        }

        // Rethrows checked exceptions without declaring them.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
