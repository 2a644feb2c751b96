/* Stand-in for sun-security-android's PrivateKeyUsageExtension (no registry here serves it): the private key usage period extension. */
package android.sun.security.x509;

import java.util.Date;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.DERGeneralizedTime;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.x509.Extension;

public class PrivateKeyUsageExtension implements CertificateExtension {
    private final Date notBefore;
    private final Date notAfter;

    public PrivateKeyUsageExtension(Date notBefore, Date notAfter) {
        this.notBefore = notBefore;
        this.notAfter = notAfter;
    }

    /**
     * Both dates are always encoded here, unlike the public class, which leaves out whichever date
     * is null.
     */
    @Override
    public Extension toExtension() throws Exception {
        // PrivateKeyUsagePeriod ::= SEQUENCE { notBefore [0] GeneralizedTime, notAfter [1] GeneralizedTime }
        DERSequence period = new DERSequence(new ASN1Encodable[]{
                new DERTaggedObject(false, 0, new DERGeneralizedTime(notBefore)),
                new DERTaggedObject(false, 1, new DERGeneralizedTime(notAfter))});
        return new Extension(Extension.privateKeyUsagePeriod, false, new DEROctetString(period));
    }
}
