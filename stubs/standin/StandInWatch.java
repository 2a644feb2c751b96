/*
 * Stand-in for the Wear OS watch (a device, so not rebuilt): it listens on loopback on a pairing
 * port and a connection port, speaks the small protocol of the stand-in ADB library
 * (stubs/io/github/muntashirakon/adb/AbsAdbConnectionManager.java) and answers the commands the
 * app sends from its own state: which certificates it paired, which files were pushed, whether
 * the watch app (com.selsavik.seonhwa, the one app it keeps) is installed.
 *
 * Run: java -cp target/classes standin.StandInWatch [--code NNNNNN] [--pair-port N]
 *      [--connect-port N] [--foreign-install] [--silent-stream-install]
 * --foreign-install: the watch app is already installed from another source, so installs fail
 * with INSTALL_FAILED_UPDATE_INCOMPATIBLE until it is uninstalled. --silent-stream-install: the
 * streamed `cmd package install` prints nothing known, so the app falls back to the sync push.
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInWatch implements Closeable {
    public static final String WATCH_PACKAGE = "com.selsavik.seonhwa";

    private final String code;
    private final ServerSocket pairServer;
    private final ServerSocket connectServer;
    private final Set<String> pairedKeys = ConcurrentHashMap.newKeySet();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private volatile boolean installed;
    private volatile boolean foreignInstall;
    private volatile boolean silentStreamInstall;
    private volatile String startedActivity;

    /** A null code makes a random 6-digit one; port 0 takes any free port. */
    public StandInWatch(String code, int pairPort, int connectPort) throws IOException {
        this.code = code != null ? code : String.format("%06d", new SecureRandom().nextInt(1_000_000));
        InetAddress loopback = InetAddress.getLoopbackAddress();
        pairServer = new ServerSocket(pairPort, 50, loopback);
        connectServer = new ServerSocket(connectPort, 50, loopback);
        serve(pairServer, this::servePairing);
        serve(connectServer, this::serveConnection);
    }

    public static void main(String[] args) throws Exception {
        String code = null;
        int pairPort = 0;
        int connectPort = 0;
        boolean foreign = false;
        boolean silent = false;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--code": code = args[++i]; break;
                case "--pair-port": pairPort = Integer.parseInt(args[++i]); break;
                case "--connect-port": connectPort = Integer.parseInt(args[++i]); break;
                case "--foreign-install": foreign = true; break;
                case "--silent-stream-install": silent = true; break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        StandInWatch watch = new StandInWatch(code, pairPort, connectPort);
        watch.setForeignInstall(foreign);
        watch.setSilentStreamInstall(silent);
        System.out.println("host: 127.0.0.1");
        System.out.println("pairing port: " + watch.getPairPort());
        System.out.println("connection port: " + watch.getConnectPort());
        System.out.println("pairing code: " + watch.getCode());
        System.out.println("serving until stopped (Ctrl+C)");
        Thread.currentThread().join();
    }

    public String getCode() {
        return code;
    }

    public int getPairPort() {
        return pairServer.getLocalPort();
    }

    public int getConnectPort() {
        return connectServer.getLocalPort();
    }

    public boolean isInstalled() {
        return installed;
    }

    /** The activity the last successful `am start` started, or null. */
    public String getStartedActivity() {
        return startedActivity;
    }

    public void setForeignInstall(boolean foreign) {
        foreignInstall = foreign;
    }

    public void setSilentStreamInstall(boolean silent) {
        silentStreamInstall = silent;
    }

    @Override
    public void close() throws IOException {
        pairServer.close();
        connectServer.close();
    }

    private interface Handler {
        void handle(Socket socket) throws Exception;
    }

    private void serve(ServerSocket server, Handler handler) {
        Thread acceptor = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Thread worker = new Thread(() -> {
                        try (socket) {
                            handler.handle(socket);
                        } catch (Exception ignored) {
                            // The peer went away or broke the protocol; only this connection ends.
                        }
                    });
                    worker.setDaemon(true);
                    worker.start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
    }

    private void servePairing(Socket socket) throws Exception {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        if (!in.readUTF().equals("PAIR")) return;
        String offered = in.readUTF();
        in.readUTF(); // the device name, shown by a real watch
        byte[] certificate = readBlock(in);
        boolean accepted = offered.equals(code);
        if (accepted) pairedKeys.add(fingerprint(certificate));
        out.writeBoolean(accepted);
        out.flush();
    }

    private void serveConnection(Socket socket) throws Exception {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        String kind = in.readUTF();
        byte[] certificate = readBlock(in);
        byte[] nonce = new byte[32];
        random.nextBytes(nonce);
        writeBlock(out, nonce);
        out.flush();
        byte[] signed = readBlock(in);
        Certificate cert = CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(certificate));
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initVerify(cert.getPublicKey());
        signature.update(nonce);
        String answer = !signature.verify(signed) ? "FAIL" : pairedKeys.contains(fingerprint(certificate)) ? "OKAY" : "PAIR";
        out.writeUTF(answer);
        out.flush();
        if (!answer.equals("OKAY")) return;
        if (kind.equals("CONNECT")) {
            // The control connection stays open until the app disconnects.
            while (in.read() >= 0) {
                // nothing is sent on it
            }
        } else if (kind.equals("STREAM")) {
            String destination = in.readUTF();
            if (destination.equals("sync:")) {
                serveSync(in, out);
            } else if (destination.startsWith("exec:") || destination.startsWith("shell:")) {
                String command = destination.substring(destination.indexOf(':') + 1);
                out.write(run(command, in).getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        }
    }

    /** One command line, answered with what a watch prints for it. */
    private String run(String command, DataInputStream in) throws IOException {
        String[] words = command.trim().split("\\s+");
        String line = String.join(" ", words);
        if (words[0].equals("echo")) {
            return line.substring(4).trim() + "\n";
        }
        if (line.startsWith("cmd package install -S ")) {
            byte[] apk = new byte[Integer.parseInt(words[4])];
            in.readFully(apk);
            return silentStreamInstall ? "cmd: Can't find service: package\n" : install(apk);
        }
        // Only files pushed through serveSync in this process are found, and they are held in
        // memory by path; a real pm install reads the watch's file system.
        if (line.startsWith("pm install -r ") && words.length == 4) {
            byte[] apk = files.get(words[3]);
            return apk == null ? "Failure [INSTALL_FAILED_INVALID_URI: no file " + words[3] + "]\n" : install(apk);
        }
        if (line.startsWith("rm -f ") && words.length == 3) {
            files.remove(words[2]);
            return "";
        }
        // Only this exact line is matched. Uninstalling another package, or adding an option such
        // as -k, reaches the not-found answer below, while the real pm would run it.
        if (line.equals("pm uninstall " + WATCH_PACKAGE)) {
            if (!installed && !foreignInstall) return "Failure [DELETE_FAILED_INTERNAL_ERROR]\n";
            installed = false;
            foreignInstall = false;
            return "Success\n";
        }
        if (line.startsWith("am start -n " + WATCH_PACKAGE + "/") && words.length == 4) {
            String activity = words[3];
            if (!installed && !foreignInstall) {
                return "Error: Activity class {" + activity.replace("/.", "/" + WATCH_PACKAGE + ".") + "} does not exist.\n";
            }
            startedActivity = activity;
            return "Starting: Intent { cmp=" + activity + " }\n";
        }
        // Any other command gets the shell's not-found line, including real ones such as ls that a
        // watch would run.
        return "/system/bin/sh: " + words[0] + ": inaccessible or not found\n";
    }

    private synchronized String install(byte[] apk) {
        // An APK is a zip archive: it starts with the local file header PK\3\4.
        if (apk.length < 4 || apk[0] != 'P' || apk[1] != 'K' || apk[2] != 3 || apk[3] != 4) {
            return "Failure [INSTALL_PARSE_FAILED_NOT_APK: Failed to parse: not a zip archive]\n";
        }
        if (foreignInstall) {
            return "Failure [INSTALL_FAILED_UPDATE_INCOMPATIBLE: Existing package " + WATCH_PACKAGE
                    + " signatures do not match newer version; ignoring!]\n";
        }
        installed = true;
        return "Success\n";
    }

    /** ADB sync: SEND "path,mode", DATA chunks, DONE mtime; each request a 4-byte id and a little-endian length. */
    private void serveSync(DataInputStream in, OutputStream out) throws IOException {
        String path = null;
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        while (true) {
            byte[] header = new byte[8];
            try {
                in.readFully(header);
            } catch (EOFException e) {
                return;
            }
            String id = new String(header, 0, 4, StandardCharsets.US_ASCII);
            int length = ByteBuffer.wrap(header, 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (id.equals("SEND")) {
                byte[] target = new byte[length];
                in.readFully(target);
                String spec = new String(target, StandardCharsets.UTF_8);
                // The mode after the last comma is dropped and the file lives only in memory; adbd
                // writes it to disk with that mode.
                path = spec.substring(0, spec.lastIndexOf(','));
                content.reset();
            } else if (id.equals("DATA") && path != null) {
                byte[] chunk = new byte[length];
                in.readFully(chunk);
                content.write(chunk);
            } else if (id.equals("DONE") && path != null) {
                files.put(path, content.toByteArray());
                path = null;
                out.write(syncReply("OKAY", new byte[0]));
                out.flush();
            } else {
                out.write(syncReply("FAIL", ("unexpected " + id).getBytes(StandardCharsets.UTF_8)));
                out.flush();
                return;
            }
        }
    }

    private static byte[] syncReply(String id, byte[] message) {
        return ByteBuffer.allocate(8 + message.length).order(ByteOrder.LITTLE_ENDIAN)
                .put(id.getBytes(StandardCharsets.US_ASCII)).putInt(message.length).put(message).array();
    }

    private static String fingerprint(byte[] certificate) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(certificate)) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private static void writeBlock(DataOutputStream out, byte[] bytes) throws IOException {
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    private static byte[] readBlock(DataInputStream in) throws IOException {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return bytes;
    }
}
