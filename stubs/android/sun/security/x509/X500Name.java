/* Stand-in for sun-security-android's X500Name (no registry here serves it): a distinguished name such as CN=SeonhwaHelper. */
package android.sun.security.x509;

public class X500Name {
    final org.bouncycastle.asn1.x500.X500Name name;

    public X500Name(String name) {
        this.name = new org.bouncycastle.asn1.x500.X500Name(name);
    }
}
