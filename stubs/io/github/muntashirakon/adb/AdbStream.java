/*
 * Stand-in for libadb-android's AdbStream: one stream to a destination on the stand-in watch,
 * carried by its own TCP connection (see AbsAdbConnectionManager).
 */
package io.github.muntashirakon.adb;

import java.io.Closeable;
import java.io.IOException;
import java.net.Socket;

public class AdbStream implements Closeable {
    private final Socket socket;
    private final Runnable onClose;

    AdbStream(Socket socket, Runnable onClose) {
        this.socket = socket;
        this.onClose = onClose;
    }

    public AdbInputStream openInputStream() throws IOException {
        return new AdbInputStream(socket.getInputStream());
    }

    public AdbOutputStream openOutputStream() throws IOException {
        return new AdbOutputStream(socket.getOutputStream());
    }

    @Override
    public void close() throws IOException {
        onClose.run();
        socket.close();
    }
}
