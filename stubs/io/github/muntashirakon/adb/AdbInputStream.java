/* Stand-in for libadb-android's AdbInputStream: the bytes a stream's destination sends back. */
package io.github.muntashirakon.adb;

import java.io.FilterInputStream;
import java.io.InputStream;

public class AdbInputStream extends FilterInputStream {
    AdbInputStream(InputStream in) {
        super(in);
    }
}
