/* Stand-in for sun-security-android's AlgorithmId (no registry here serves it): names the signature algorithm. */
package android.sun.security.x509;

public class AlgorithmId {
    final String name;

    private AlgorithmId(String name) {
        this.name = name;
    }

    /**
     * Any name is accepted; the library's get throws NoSuchAlgorithmException for an unknown one.
     */
    public static AlgorithmId get(String name) {
        return new AlgorithmId(name);
    }
}
