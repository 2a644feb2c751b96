/*
 * Checked exception with the message "timeout", thrown when runWithTimeout expires.
 */
package com.selsavik.seonhwahelper;

public final class AdbTimeoutException extends Exception {
    public AdbTimeoutException() {
        super("timeout");
    }
}
