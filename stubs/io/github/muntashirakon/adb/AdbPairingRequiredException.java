/* Stand-in for libadb-android's AdbPairingRequiredException: the watch has not paired this key. */
package io.github.muntashirakon.adb;

public class AdbPairingRequiredException extends Exception {
    public AdbPairingRequiredException(String message) {
        super(message);
    }
}
