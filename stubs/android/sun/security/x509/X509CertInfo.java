/* Stand-in for sun-security-android's X509CertInfo (no registry here serves it): the fields of a certificate before it is signed, by name. */
package android.sun.security.x509;

import java.util.HashMap;
import java.util.Map;

public class X509CertInfo {
    private final Map<String, Object> fields = new HashMap<>();

    /**
     * Stores any name unchecked; the library's set rejects unknown names.
     */
    public void set(String name, Object value) {
        fields.put(name, value);
    }

    <T> T get(String name, Class<T> type) {
        Object value = fields.get(name);
        if (value == null) throw new IllegalStateException("certificate field not set: " + name);
        return type.cast(value);
    }
}
