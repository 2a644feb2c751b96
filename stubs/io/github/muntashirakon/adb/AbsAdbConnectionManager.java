/*
 * Stand-in for libadb-android's AbsAdbConnectionManager (no registry here serves that library).
 * Written for this project from its callers; it speaks a small protocol of its own with the
 * stand-in watch (stubs/standin/StandInWatch.java), not the real ADB wire protocol.
 *
 * Every TCP connection opens with a UTF string naming its kind:
 * - "PAIR" (pairing port): the code, the device name and the certificate (DER, length-prefixed);
 *   the watch answers a boolean, true when it accepted the code and kept the certificate.
 * - "CONNECT" and "STREAM" (connection port): the certificate, then the signature
 *   (SHA256withRSA, with the private key) of a nonce the watch sends; the watch answers "OKAY",
 *   or "PAIR" for a certificate it has not paired. A STREAM then names its destination
 *   ("exec:...", "shell:...", "sync:") and carries raw bytes both ways until it is closed.
 */
package io.github.muntashirakon.adb;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbsAdbConnectionManager implements Closeable {
    private final Set<Socket> sockets = ConcurrentHashMap.newKeySet();
    private volatile Socket control;
    private String host;
    private int port;
    private int api;

    protected abstract PrivateKey getPrivateKey();

    protected abstract Certificate getCertificate();

    protected abstract String getDeviceName();

    /**
     * The level is only stored, and nothing in this stub reads it, while libadb-android hands it
     * to the connections it makes.
     */
    public void setApi(int api) {
        this.api = api;
    }

    public boolean pair(String host, int port, String pairingCode) throws Exception {
        try (Socket socket = open(host, port)) {
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            out.writeUTF("PAIR");
            out.writeUTF(pairingCode);
            out.writeUTF(getDeviceName());
            writeBlock(out, getCertificate().getEncoded());
            out.flush();
            return new DataInputStream(socket.getInputStream()).readBoolean();
        }
    }

    public boolean connect(String host, int port) throws Exception {
        disconnect();
        Socket socket = handshake(host, port, "CONNECT");
        this.host = host;
        this.port = port;
        control = socket;
        return true;
    }

    public boolean isConnected() {
        Socket socket = control;
        return socket != null && !socket.isClosed();
    }

    public AdbStream openStream(String destination) throws Exception {
        if (!isConnected()) throw new IOException("not connected");
        Socket socket = handshake(host, port, "STREAM");
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        out.writeUTF(destination);
        out.flush();
        return new AdbStream(socket, () -> sockets.remove(socket));
    }

    public void disconnect() {
        Socket socket = control;
        control = null;
        if (socket != null) closeQuietly(socket);
    }

    @Override
    public void close() {
        disconnect();
        for (Socket socket : sockets) closeQuietly(socket);
    }

    private Socket handshake(String host, int port, String kind) throws Exception {
        Socket socket = open(host, port);
        try {
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            DataInputStream in = new DataInputStream(socket.getInputStream());
            out.writeUTF(kind);
            writeBlock(out, getCertificate().getEncoded());
            out.flush();
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(getPrivateKey());
            signature.update(readBlock(in));
            writeBlock(out, signature.sign());
            out.flush();
            String answer = in.readUTF();
            if (answer.equals("PAIR")) throw new AdbPairingRequiredException("the watch has not paired this device");
            if (!answer.equals("OKAY")) throw new IOException("refused: " + answer);
            return socket;
        } catch (Exception e) {
            closeQuietly(socket);
            throw e;
        }
    }

    private Socket open(String host, int port) throws IOException {
        Socket socket = new Socket(host, port);
        sockets.add(socket);
        return socket;
    }

    private void closeQuietly(Socket socket) {
        sockets.remove(socket);
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    static void writeBlock(DataOutputStream out, byte[] bytes) throws IOException {
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    static byte[] readBlock(DataInputStream in) throws IOException {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return bytes;
    }
}
