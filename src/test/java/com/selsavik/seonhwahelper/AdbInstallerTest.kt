/*
 * Runs the ADB client against a StandInWatch on loopback. Each test builds an AdbInstaller over a
 * SeonhwaAdbManager created from the app context, which keeps a key and certificate in filesDir.
 * Most tests pair with the watch's code and connect, then run commands, installs, launches and
 * uninstalls. The watch is closed after every test.
 */
package com.selsavik.seonhwahelper

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import io.github.muntashirakon.adb.AdbPairingRequiredException
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import standin.StandInWatch
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.security.KeyFactory
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.security.spec.PKCS8EncodedKeySpec
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The ADB identity and AdbInstaller as SetupViewModel builds them, against the stand-in watch. */
@RunWith(AndroidJUnit4::class)
class AdbInstallerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val watch = StandInWatch("482915", 0, 0)
    /**
     * These are the identity files that SeonhwaAdbManager.create is expected to write. The tests
     * read them directly.
     */
    private val keyFile = File(context.filesDir, "adb_key.pk8")
    private val certFile = File(context.filesDir, "adb_cert.der")

    @After
    fun stop() = watch.close()

    private fun installer() = AdbInstaller(SeonhwaAdbManager.Companion.create(context))

    /**
     * Pairing must come before connecting, and both must return true, or the test stops here.
     */
    private fun connected() = installer().also {
        assertTrue(it.pair("127.0.0.1", watch.pairPort, watch.code))
        assertTrue(it.connect("127.0.0.1", watch.connectPort))
    }

    /** A zip archive larger than one 32 KiB streamed chunk and one 64 KiB sync chunk. */
    private fun apk(): ByteArray = ByteArrayOutputStream().also { bytes ->
        ZipOutputStream(bytes).use { zip ->
            zip.setLevel(0)
            zip.putNextEntry(ZipEntry("classes.dex"))
            // Level 0 stores the 100,000 bytes uncompressed, so the archive is larger than both
            // 32,768 and 65,536 bytes and every install path needs more than one chunk.
            zip.write(ByteArray(100_000) { (it % 251).toByte() })
        }
    }.toByteArray()

    @Test
    fun identityIsCreatedReloadedReplacedAndDeleted() {
        SeonhwaAdbManager.Companion.create(context)
        assertTrue(keyFile.exists() && certFile.exists())
        // Parses the DER file as an X.509 certificate. The checks below require it to be
        // self-issued, self-signed, version 3 and valid for three days.
        val cert = CertificateFactory.getInstance("X.509").generateCertificate(certFile.inputStream()) as X509Certificate
        assertEquals("CN=SeonhwaHelper", cert.subjectX500Principal.name)
        assertEquals(cert.subjectX500Principal, cert.issuerX500Principal)
        cert.verify(cert.publicKey)
        assertEquals(3, cert.version)
        // Adding 500 ms before dividing rounds to the nearest second. For example, 259,199,600 ms
        // becomes 259,200 s, which is exactly three days.
        assertEquals(3 * 24 * 3600L, (cert.notAfter.time - cert.notBefore.time + 500) / 1000)
        val key = keyFile.readBytes()

        // A second create with a good key must reuse that key byte for byte.
        SeonhwaAdbManager.Companion.create(context)
        assertArrayEquals(key, keyFile.readBytes())

        // A corrupt key file must be replaced: the new bytes must parse as a PKCS#8 RSA key and
        // must differ from the old ones.
        keyFile.writeText("not a key")
        SeonhwaAdbManager.Companion.create(context)
        KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(keyFile.readBytes()))
        assertFalse(key.contentEquals(keyFile.readBytes()))

        SeonhwaAdbManager.Companion.deleteKeys(context)
        assertFalse(keyFile.exists() || certFile.exists())
    }

    @Test
    fun pairsOnlyWithTheRightCodeAndConnectsOnlyWhenPaired() {
        val installer = installer()
        // Connecting before pairing must throw AdbPairingRequiredException rather than return
        // false.
        assertThrows(AdbPairingRequiredException::class.java) { installer.connect("127.0.0.1", watch.connectPort) }
        assertFalse(installer.pair("127.0.0.1", watch.pairPort, "000000"))
        assertTrue(installer.pair("127.0.0.1", watch.pairPort, watch.code))
        assertTrue(installer.connect("127.0.0.1", watch.connectPort))
        assertTrue(installer.isTrusted())
        assertEquals("hello\n", installer.execCommand("echo hello", 4_000))
        installer.shutdown()
    }

    @Test
    fun installsThroughBothPathsAndParsesTheWatchAnswer() {
        val installer = connected()
        val progress = mutableListOf<Float>()
        // Each reported progress value is recorded. The run must end at 1 and must never go down.
        assertEquals(InstallResult.Success, installer.installApk(apk()) { progress += it })
        assertTrue(watch.isInstalled)
        assertEquals(1f, progress.last())
        assertTrue(progress.zipWithNext().all { (a, b) -> a <= b })

        installer.uninstallApp()
        // With setSilentStreamInstall on, the install must still report Success and leave the app
        // installed.
        watch.setSilentStreamInstall(true)
        assertEquals(InstallResult.Success, installer.installApk(apk()) {})
        assertTrue(watch.isInstalled)

        installer.uninstallApp()
        watch.setForeignInstall(true)
        assertEquals(InstallResult.SignatureMismatch, installer.installApk(apk()) {})

        // Bytes that are not a zip must yield a Failure whose message carries the package
        // manager's error name. That message is printed if the check fails.
        val failure = installer.installApk("not an apk".toByteArray()) {} as InstallResult.Failure
        assertTrue(failure.message, failure.message.contains("INSTALL_PARSE_FAILED_NOT_APK"))
        installer.shutdown()
    }

    @Test
    fun launchesAndUninstallsOnlyAnInstalledApp() {
        val installer = connected()
        // Before any install, both launch and uninstall return the watch's failure text instead of
        // throwing.
        assertTrue(installer.launchApp().contains("does not exist"))
        assertTrue(installer.uninstallApp().contains("Failure"))
        installer.installApk(apk()) {}
        assertTrue(installer.launchApp().startsWith("Starting: Intent { cmp=com.selsavik.seonhwa/.MainActivity }"))
        assertTrue(installer.uninstallApp().contains("Success"))
        assertFalse(watch.isInstalled)
        installer.shutdown()
    }

    @Test
    fun aPeerThatNeverAnswersTimesOut() {
        // The kernel completes the connection from the listen backlog; nobody ever answers on it.
        ServerSocket(0, 50, InetAddress.getLoopbackAddress()).use { silent ->
            val installer = installer()
            // Pairing with a socket that accepts but never replies must end in AdbTimeoutException
            // rather than hang.
            assertThrows(AdbTimeoutException::class.java) { installer.pair("127.0.0.1", silent.localPort, watch.code) }
            installer.shutdown()
        }
    }
}
