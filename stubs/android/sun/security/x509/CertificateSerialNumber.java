/* Stand-in for sun-security-android's CertificateSerialNumber (no registry here serves it): the serial number. */
package android.sun.security.x509;

public class CertificateSerialNumber {
    final int serial;

    public CertificateSerialNumber(int serial) {
        this.serial = serial;
    }
}
