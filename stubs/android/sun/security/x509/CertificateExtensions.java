/* Stand-in for sun-security-android's CertificateExtensions (no registry here serves it): the extensions of a certificate, by name. */
package android.sun.security.x509;

import java.util.LinkedHashMap;
import java.util.Map;

public class CertificateExtensions {
    final Map<String, CertificateExtension> extensions = new LinkedHashMap<>();

    public void set(String name, Object extension) {
        extensions.put(name, (CertificateExtension) extension);
    }
}
