/* Stand-in for libadb-android's AdbOutputStream: the bytes sent to a stream's destination. */
package io.github.muntashirakon.adb;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

public class AdbOutputStream extends BufferedOutputStream {
    AdbOutputStream(OutputStream out) {
        super(out, 65_536);
    }
}
