/*
 * Pairs with and connects to a device over ADB, checks that commands really run, runs shell
 * commands, and installs, launches or uninstalls one fixed package. All blocking work goes through
 * one shared cached pool. runWithTimeout bounds single actions and throws AdbTimeoutException when
 * time runs out. collectOutput and readUntil instead return whatever text arrived before their
 * deadline. Installing tries streamInstall first and judges its output with parseInstallResult; if
 * that fails, installFallback pushes the file over the sync protocol and installs it by path.
 * shutdown disconnects, closes the manager and stops the pool, after which this instance can run
 * nothing more.
 */
package com.selsavik.seonhwahelper;

import android.util.Log;

import io.github.muntashirakon.adb.AbsAdbConnectionManager;
import io.github.muntashirakon.adb.AdbInputStream;
import io.github.muntashirakon.adb.AdbOutputStream;
import io.github.muntashirakon.adb.AdbStream;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

/**
 * Thin, hang-proof facade over [AbsAdbConnectionManager].
 *
 * - Everything returns promptly: the blocking transport callbacks are wrapped in
 *   [runWithTimeout] (future.cancel() on expiry), and collecting reads end on a
 *   marker, end-of-stream or a wall-clock deadline.
 * - Installs first stream the APK into `cmd package install -S`; if that gives no
 *   recognisable result, the APK is pushed through the ADB sync protocol to a
 *   shell-writable path and installed by path.
 */
public final class AdbInstaller {

    /**
     * Holds the connection state that every method shares; shutdown closes it.
     */
    private final AbsAdbConnectionManager connectionManager;
    /**
     * The pool is cached so nested bounds get fresh threads: streamInstall's task waits inside
     * readUntil on a second task, which would never start in a single-thread pool.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public AdbInstaller(AbsAdbConnectionManager manager) {
        connectionManager = manager;
    }

    public boolean connect(String host, int port) {
        // Succeeds only if connect returns true and isConnected confirms it. A timeout does not
        // return false; AdbTimeoutException leaves this method.
        boolean result = (Boolean) runWithTimeout(30_000, () -> {
            try {
                return connectionManager.connect(host, port);
            } catch (Throwable t) {
                // sneakyThrow lets checked exceptions pass through the Function0 signature, and
                // runWithTimeout rethrows the original cause to the caller.
                throw sneakyThrow(t);
            }
        }) && connectionManager.isConnected();
        Log.i("SeonhwaHelper", "connect " + host + ":" + port + " result=" + result);
        return result;
    }

    public boolean pair(String host, int port, String code) {
        // Uses the same 30-second bound and exception passing as connect.
        boolean result = (Boolean) runWithTimeout(30_000, () -> {
            try {
                return connectionManager.pair(host, port, code);
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        });
        Log.i("SeonhwaHelper", "pair result=" + result);
        return result;
    }

    /** True only when `exec:`/`shell:` really run commands (trust established). Marker-bounded, bounded time. */
    public boolean isTrusted() {
        // exec is tried first and shell only if exec's output lacks the marker. Each attempt waits
        // at most 7 seconds, so a failing check takes up to 14 seconds.
        for (String prefix : CollectionsKt.listOf(new String[]{"exec", "shell"})) {
            // The marker ends the read as soon as the echo arrives, without waiting for
            // end-of-stream.
            String out = collectOutput(prefix + ":echo seonhwa-ok", 7_000, "seonhwa-ok");
            Log.i("SeonhwaHelper", "trust check via " + prefix + ": '"
                    + StringsKt.take(StringsKt.trim(out).toString(), 40) + "'");
            // Matching with contains rather than equals tolerates surrounding text and line
            // endings.
            if (StringsKt.contains(out, "seonhwa-ok", false)) return true;
        }
        return false;
    }

    /** Runs [cmd] via `exec:`, then via `shell:` if that printed nothing; each read gets half the timeout. */
    public String execCommand(String cmd, long timeoutMs) {
        // With timeoutMs 20,000, each attempt gets 10,000 ms; integer division drops a millisecond
        // from odd values. With no marker, each read runs to end-of-stream or its half of the
        // time.
        String viaExec = collectOutput("exec:" + cmd, timeoutMs / 2, null);
        // Blank output from a failed or timed-out read counts as nothing. A command that prints
        // nothing is therefore sent a second time via shell.
        if (!StringsKt.isBlank(viaExec)) return viaExec;
        return collectOutput("shell:" + cmd, timeoutMs / 2, null);
    }

    public void shutdown() {
        // Each step swallows its own errors so the later ones still run. shutdownNow then
        // interrupts any reads still in progress.
        try { connectionManager.disconnect(); } catch (Throwable ignored) {}
        try { connectionManager.close(); } catch (Throwable ignored) {}
        executor.shutdownNow();
    }

    public String launchApp() {
        return execCommand("am start -n com.selsavik.seonhwa/.MainActivity", 20_000);
    }

    public String uninstallApp() {
        return execCommand("pm uninstall com.selsavik.seonhwa", 30_000);
    }

    // -----------------------------------------------------------------------
    // Install
    // -----------------------------------------------------------------------

    /** Stream the APK into `cmd package install`; fall back to a sync push and install by path. */
    public InstallResult installApk(byte[] apkBytes, Function1<Float, Unit> onProgress) {
        String apiOutput = null;
        Throwable error = null;
        try {
            // Any throwable, including AdbTimeoutException from the 120-second bound, is caught so
            // the fallback can still run.
            apiOutput = streamInstall(apkBytes, onProgress);
        } catch (Throwable it) {
            error = it;
        }
        if (apiOutput != null) {
            Log.i("SeonhwaHelper", "streamed install output: " + StringsKt.take(StringsKt.trim(apiOutput).toString(), 120));
            InstallResult parsed = parseInstallResult(apiOutput);
            // Output with no known marker, such as an empty read, leads to the fallback, which
            // sends the APK a second time.
            return parsed != null ? parsed : installFallback(apkBytes, onProgress);
        }
        // Reached only when streamInstall threw, since it otherwise returns a non-null string.
        Log.w("SeonhwaHelper", "streamed install failed: " + (error != null ? error.getMessage() : null));
        return installFallback(apkBytes, onProgress);
    }

    /** Maps install output to a result, or null when it holds no known marker. */
    private InstallResult parseInstallResult(String output) {
        // Order matters and matching is case-sensitive. Success wins even if failure text is also
        // present. The signature test must come before the generic INSTALL_ test, which would also
        // match INSTALL_FAILED_UPDATE_INCOMPATIBLE.
        if (StringsKt.contains(output, "Success", false)) return InstallResult.Success.INSTANCE;
        if (StringsKt.contains(output, "INSTALL_FAILED_UPDATE_INCOMPATIBLE", false)
                || StringsKt.contains(output, "signatures do not match", false))
            return InstallResult.SignatureMismatch.INSTANCE;
        // For example, "Failure [INSTALL_FAILED_INSUFFICIENT_STORAGE]" becomes a Failure carrying
        // the trimmed text, cut to 300 characters.
        if (StringsKt.contains(output, "INSTALL_", false)
                || StringsKt.contains(output, "Failure", false))
            return new InstallResult.Failure(StringsKt.take(StringsKt.trim(output).toString(), 300));
        // Null tells the caller to try another route, unlike Failure, which is final.
        return null;
    }

    /** Read a command's output until [marker], end-of-stream or the timeout — never blocks forever. */
    private String collectOutput(String destination, long timeoutMs, String marker) {
        // The worker and the caller share this builder, so every access locks on it. After a
        // timeout the worker may still append, and the caller returns a snapshot.
        StringBuilder out = new StringBuilder();
        Future<?> future = executor.submit(() -> {
            try {
                AdbStream stream = connectionManager.openStream(destination);
                try {
                    AdbInputStream input = stream.openInputStream();
                    byte[] buffer = new byte[512];
                    while (true) {
                        // A negative count means end-of-stream. Otherwise read blocks until data
                        // arrives or an exception ends the task.
                        int n = input.read(buffer);
                        if (n < 0) break;
                        synchronized (out) {
                            out.append(new String(buffer, 0, n, Charsets.UTF_8));
                        }
                        if (marker != null) {
                            synchronized (out) {
                                // The whole accumulated text is searched, so a marker split across
                                // two reads is still found.
                                if (StringsKt.contains(out, marker, false)) break;
                            }
                        }
                    }
                } finally {
                    // Closing in finally ends the remote command whether the loop stopped on the
                    // marker, end-of-stream or an error.
                    try { stream.close(); } catch (Throwable ignored) {}
                }
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        });
        try {
            // The result value is ignored; only completion, timeout or failure matter, and the
            // partial text is returned in every case.
            future.get(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (TimeoutException ignored) {
            // A timeout is not an error here: the task is interrupted and whatever arrived so far
            // is returned.
            future.cancel(true);
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            // A failed stream, such as a refused destination, is only logged, and the text
            // gathered before the failure is returned (often empty).
            Log.w("SeonhwaHelper", "collect " + destination + ": "
                    + (cause != null ? cause.getMessage() : null));
        } catch (InterruptedException e) {
            // Interruption of the caller propagates unchecked instead of being swallowed.
            throw sneakyThrow(e);
        }
        synchronized (out) {
            return out.toString();
        }
    }

    private InstallResult installFallback(byte[] apkBytes, Function1<Float, Unit> onProgress) {
        String txt = null;
        Throwable error = null;
        try {
            // May throw AdbTimeoutException or the sync IllegalStateException; either one is kept
            // for the Failure message.
            txt = pushAndInstall(apkBytes, onProgress);
        } catch (Throwable it) {
            error = it;
        }
        if (txt != null) {
            InstallResult parsed = parseInstallResult(txt);
            // Unlike in installApk, unparseable output here is final: it is reported as a Failure
            // with the untrimmed text cut to 300 characters.
            return parsed != null ? parsed : new InstallResult.Failure(StringsKt.take(txt, 300));
        }
        return new InstallResult.Failure(error != null && error.getMessage() != null ? error.getMessage() : "install failed");
    }

    /** Stream the APK into `cmd package install -S`, bounded by a wall-clock limit. */
    private String streamInstall(byte[] apkBytes, Function1<Float, Unit> onProgress) {
        return (String) runWithTimeout(120_000, () -> {
            try {
                // -S gives the exact byte count so the package manager knows where the APK ends on
                // stdin; -r allows replacing an installed package.
                AdbStream stream = connectionManager.openStream("exec:cmd package install -S " + apkBytes.length + " -r");
                try {
                    AdbOutputStream output = stream.openOutputStream();
                    int offset = 0;
                    while (offset < apkBytes.length) {
                        // A 100,000-byte APK is written as three chunks of 32,768 bytes and one of
                        // 1,696.
                        int chunkSize = Math.min(32_768, apkBytes.length - offset);
                        output.write(apkBytes, offset, chunkSize);
                        offset += chunkSize;
                        // Writing covers 0 to 90 percent of progress; for example, after 65,536 of
                        // 100,000 bytes it reports about 0.59.
                        onProgress.invoke(((float) offset / apkBytes.length) * 0.9f);
                    }
                    output.flush();
                    // Stops at the first result marker within 90 seconds, inside the 120-second
                    // outer bound. A timeout here yields partial text rather than an exception.
                    String fullOutput = readUntil(stream, 90_000, CollectionsKt.listOf(new String[]{"Success", "Failure", "INSTALL_"}));
                    // Progress reaches 1.0 even when the output holds no marker, so progress alone
                    // does not signal success.
                    onProgress.invoke(1.0f);
                    return fullOutput;
                } finally {
                    try { stream.close(); } catch (Throwable ignored) {}
                }
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        });
    }

    /** Push over sync to /data/local/tmp, install by path, delete. */
    private String pushAndInstall(byte[] apkBytes, Function1<Float, Unit> onProgress) {
        // Bound the whole push with a wall-clock limit.
        runWithTimeout(120_000, () -> {
            try {
                // A sync error or timeout propagates out of this method, so pm install never runs
                // on a partly written file.
                pushApkFile("/data/local/tmp/seonhwa-watch.apk", apkBytes, onProgress);
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
            return null;
        });
        // Because this goes through execCommand, the 90 seconds split into 45 for exec and 45 for
        // shell.
        String installOutput = execCommand("pm install -r /data/local/tmp/seonhwa-watch.apk", 90_000);
        // Removal runs whatever the install outcome, and its output and errors are ignored.
        try { execCommand("rm -f /data/local/tmp/seonhwa-watch.apk", 10_000); }
        catch (Throwable ignored) {}
        // Progress jumps from the push's 80 percent straight to 100.
        onProgress.invoke(1.0f);
        return installOutput;
    }

    private void pushApkFile(String remotePath, byte[] apkBytes, Function1<Float, Unit> onProgress) throws Exception {
        // Sync requests are a 4-byte ASCII id followed by a 4-byte little-endian length or value.
        AdbStream stream = connectionManager.openStream("sync:");
        try {
            AdbOutputStream output = stream.openOutputStream();

            // The SEND payload is the remote path, a comma, and the file mode in decimal.
            byte[] pathInfo = (remotePath + ",33206").getBytes(Charsets.UTF_8);
            output.write("SEND".getBytes(Charsets.UTF_8));
            output.write(toLittleEndian(pathInfo.length));
            output.write(pathInfo);

            int offset = 0;
            // 64 KiB is the largest DATA payload the sync protocol accepts.
            int chunkSize = 65_536;
            while (offset < apkBytes.length) {
                int size = Math.min(chunkSize, apkBytes.length - offset);
                output.write("DATA".getBytes(Charsets.UTF_8));
                output.write(toLittleEndian(size));
                // For example, a 150,000-byte APK goes out as DATA frames of 65,536, 65,536 and
                // 18,928 bytes.
                output.write(apkBytes, offset, size);
                offset += size;
                // The push covers 0 to 80 percent of progress; the rest is reported after pm
                // install.
                onProgress.invoke(((float) offset / apkBytes.length) * 0.8f);
            }

            output.write("DONE".getBytes(Charsets.UTF_8));
            // DONE carries the file's modification time in epoch seconds instead of a length.
            output.write(toLittleEndian((int) (System.currentTimeMillis() / 1000)));
            output.flush();

            // The reply starts with a 4-byte status id followed by a 4-byte length.
            byte[] response = new byte[8];
            AdbInputStream input = stream.openInputStream();
            int total = 0;
            while (total < response.length) {
                int n = input.read(response, total, response.length - total);
                // If the stream ends early, the unread bytes stay zero and the status check below
                // fails.
                if (n < 0) break;
                total += n;
            }
            String responseStr = new String(response, 0, 4, Charsets.UTF_8);
            // Any status other than OKAY, such as FAIL, throws with the 4-byte id in the message.
            if (!Intrinsics.areEqual(responseStr, "OKAY"))
                throw new IllegalStateException("sync: " + responseStr);
        } finally {
            try { stream.close(); } catch (Throwable ignored) {}
        }
    }

    private byte[] toLittleEndian(int value) {
        // For example, 5 becomes the bytes 05 00 00 00.
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }

    /**
     * Read until any marker appears, or to end-of-stream when the marker list is
     * empty. The timeout is a wall-clock deadline around a bounded future, not a
     * stream close.
     */
    private String readUntil(AdbStream stream, long timeoutMs, List<String> markers) {
        // Follows the same locking and partial-result rules as collectOutput, but the caller owns
        // the stream, so it is not closed here.
        StringBuilder out = new StringBuilder();
        Future<?> future = executor.submit(() -> {
            try {
                AdbInputStream input = stream.openInputStream();
                byte[] buffer = new byte[512];
                while (true) {
                    int n = input.read(buffer);
                    if (n < 0) break;
                    synchronized (out) {
                        out.append(new String(buffer, 0, n, Charsets.UTF_8));
                    }
                    // A null or empty marker list never matches, so the read runs to
                    // end-of-stream.
                    if (markers != null) {
                        synchronized (out) {
                            boolean found = false;
                            for (String marker : markers)
                                if (StringsKt.contains(out, marker, false)) {
                                    found = true;
                                    break;
                                }
                            if (found) break;
                        }
                    }
                }
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        });
        try {
            future.get(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (TimeoutException ignored) {
            // A timeout returns partial text instead of throwing, so streamInstall still gets a
            // string to parse.
            future.cancel(true);
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            Log.w("SeonhwaHelper", "readUntil: " + (cause != null ? cause.getMessage() : null));
        } catch (InterruptedException e) {
            throw sneakyThrow(e);
        }
        synchronized (out) {
            return out.toString();
        }
    }

    // -----------------------------------------------------------------------
    // Hang-proof timeout
    // -----------------------------------------------------------------------

    /** Run [action] on the worker pool with a wall-clock limit; cancel + throw on expiry. */
    private Object runWithTimeout(long timeoutMs, Function0<Object> action) {
        // action::invoke adapts the Kotlin Function0 into a Callable that runs on a pool thread.
        Future<Object> future = executor.submit(action::invoke);
        try {
            return future.get(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            // cancel(true) interrupts the worker, and the caller gets AdbTimeoutException without
            // waiting for the worker to stop.
            future.cancel(true);
            throw sneakyThrow(new AdbTimeoutException());
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            // Unwrapping lets callers see the original exception, such as the sync
            // IllegalStateException. An Error cause stays wrapped in ExecutionException.
            if (cause instanceof Exception) throw sneakyThrow(cause);
            throw sneakyThrow(e);
        } catch (InterruptedException e) {
            throw sneakyThrow(e);
        }
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is thrown unchanged. The RuntimeException
        // return type only lets callers write "throw sneakyThrow(...)" to end a branch.
        throw (T) thrown;
    }
}
