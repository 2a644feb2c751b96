/*
 * Runs the whole setup flow in MainActivity against a StandInWatch on loopback, with discovery
 * driven through Robolectric's ShadowNsdManager. Tests either call the registered discovery and
 * resolve listeners directly, or type a manual host and ports and press Go. They then poll the
 * view model's page until the run ends. A run against this watch ends on the Error page with
 * ErrFile. setDebugState then moves the state to the signature or done case, which reaches the
 * Reinstall and Done pages. The watch is closed after each test.
 */
package com.selsavik.seonhwahelper

import android.content.Intent
import android.net.Uri
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.provider.Settings
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.selsavik.seonhwahelper.TextKey.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNsdManager
import standin.StandInWatch
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.TimeUnit

/** Discovery, connect and install, the Error and Done pages and clearing, from MainActivity, with the stand-in watch as the watch. */
@RunWith(AndroidJUnit4::class)
class InstallFlowTest {
    @get:Rule(order = 0)
    val freshFactory = FreshViewModelFactory()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private val watch = StandInWatch("482915", 0, 0)

    @After
    fun stop() = watch.close()

    private fun node(key: TextKey) = compose.onNodeWithText(LocalStrings.instance.getString("en", key))

    private fun click(key: TextKey) = node(key).performScrollTo().performClick()

    private fun type(key: TextKey, value: String) = node(key).performScrollTo().performTextInput(value)

    private val viewModel get() = ViewModelProvider(compose.activity)[SetupViewModel::class.java]

    /**
     * This is a getter, so each use reads the shadow of the current activity's NsdManager.
     */
    private val nsd get() = Shadow.extract<ShadowNsdManager>(compose.activity.getSystemService(NsdManager::class.java))

    private fun discovery(type: String) = nsd.getDiscoveryListeners(type).orEmpty()

    private fun service(name: String, type: String) = NsdServiceInfo().apply {
        serviceName = name
        serviceType = type
    }

    /** Reports a service as found, then resolves it at 127.0.0.1 (listed after ::1) and [port]. */
    private fun found(type: String, info: NsdServiceInfo, port: Int) {
        discovery(type).single().onServiceFound(info)
        info.hostAddresses = listOf(InetAddress.getByName("::1"), InetAddress.getByName("127.0.0.1"))
        info.port = port
        nsd.getResolveListeners(info).orEmpty().last().onServiceResolved(info)
        // waitForIdle lets the state update reach the composition before the caller checks nodes.
        compose.waitForIdle()
    }

    /**
     * Polls the view model rather than the UI until the page matches. The wait fails the test if
     * the time runs out first.
     */
    private fun awaitPage(page: Stage, seconds: Long = 40) =
        compose.waitUntil(seconds * 1000) { viewModel.uiState.value.page == page }

    /** Get started, manual entry to the stand-in watch, then Go; returns when the run has ended. */
    private fun runManually(code: String = watch.code, connectPort: String = watch.connectPort.toString()) {
        click(StartBtn)
        click(ManualToggle)
        type(CodeLabel, code)
        type(ManualHost, "127.0.0.1")
        type(ManualPort, watch.pairPort.toString())
        // This step is skipped when the port is empty, so the connect-port field stays blank.
        if (connectPort.isNotEmpty()) type(ManualConnPort, connectPort)
        click(GoBtn)
        // Every manual run against this watch ends on Error, so callers wait for that page even
        // when pairing and connecting succeeded.
        awaitPage(Stage.Error)
    }

    @Test
    fun discoveryReportsEndpointsOneAtATimeAndTheRunUsesThem() {
        click(StartBtn)
        val pairing = "_adb-tls-pairing._tcp"
        val first = service("watch-pair", pairing)
        val second = service("watch-pair-2", pairing)
        discovery(pairing).single().run {
            onServiceFound(first)
            onServiceFound(second)
        }
        // Resolves run one at a time: the second service waits in a queue, with no resolve
        // listener, until the first one is done.
        assertTrue(nsd.getResolveListeners(second).orEmpty().isEmpty())
        first.hostAddresses = listOf(InetAddress.getByName("::1"), InetAddress.getByName("127.0.0.1"))
        first.port = watch.pairPort
        nsd.getResolveListeners(first).orEmpty().single().onServiceResolved(first)
        compose.waitForIdle()
        node(StatusFoundPair).assertExists()
        node(CodeTitle).assertExists()
        // Only the IPv4 address of the resolved list is kept, because ::1 comes first in the list
        // and is skipped.
        assertEquals(Endpoint("127.0.0.1", watch.pairPort), viewModel.uiState.value.pairEndpoint)
        nsd.getResolveListeners(second).orEmpty().single().onResolveFailed(second, NsdManager.FAILURE_INTERNAL_ERROR)

        // Losing the service by name clears the pairing endpoint, even though a new NsdServiceInfo
        // object is passed.
        discovery(pairing).single().onServiceLost(service("watch-pair", pairing))
        compose.waitForIdle()
        node(StatusNoPair).assertExists()

        // The pairing service is found again, followed by the connect service, so both endpoints
        // now come from discovery and Go uses them.
        found(pairing, first, watch.pairPort)
        found("_adb-tls-connect._tcp", service("watch", "_adb-tls-connect._tcp"), watch.connectPort)
        node(StatusFoundConnect).assertExists()
        type(CodeLabel, watch.code)
        click(GoBtn)
        awaitPage(Stage.Error)
        node(ErrFile).assertExists()
        // The run got past pairing, so paired stays true even though it ended on an error.
        assertTrue(viewModel.uiState.value.paired)
    }

    @Test
    fun troubleTipsShowAfterAWhileAndStoppingDropsTheQueue() {
        click(StartBtn)
        // 19 seconds stay under the 20-second threshold, and 6 more pass it.
        ShadowLooper.idleMainLooper(19, TimeUnit.SECONDS)
        node(TroubleTitle).assertDoesNotExist()
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        listOf(TroubleTitle, Trouble1, Trouble2, Trouble3, Trouble4).forEach { node(it).assertExists() }

        val listener = discovery("_adb-tls-connect._tcp").single()
        val first = service("a", "_adb-tls-connect._tcp")
        val queued = service("b", "_adb-tls-connect._tcp")
        listener.onServiceFound(first)
        listener.onServiceFound(queued)
        // Back is pressed while a resolve is in flight. The failure that arrives afterwards must
        // not start the queued resolve, and discovery must be gone.
        click(BackBtn)
        nsd.getResolveListeners(first).orEmpty().single().onResolveFailed(first, NsdManager.FAILURE_INTERNAL_ERROR)
        assertTrue(nsd.getResolveListeners(queued).orEmpty().isEmpty())
        assertTrue(discovery("_adb-tls-connect._tcp").isEmpty())
    }

    @Test
    fun manualRunPairsConnectsAndStopsAtTheFileCheck() {
        runManually()
        listOf(ErrTitle, ErrFile, RetryBtn).forEach { node(it).assertExists() }
        // There was no signature mismatch here, so Reinstall must not be offered.
        node(ReinstallBtn).assertDoesNotExist()
        assertTrue(viewModel.uiState.value.paired)
        assertFalse(watch.isInstalled)
        // The key and certificate stay on disk while the view model lives.
        assertTrue(File(compose.activity.filesDir, "adb_key.pk8").exists())
        assertTrue(File(compose.activity.filesDir, "adb_cert.der").exists())
    }

    @Test
    fun runFailuresEndOnTheirErrors() {
        runManually(code = "000000")
        node(ErrPair).assertExists()
        click(RetryBtn)

        // Binding and then closing a socket yields a port that nothing listens on, so the connect
        // attempt is refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        node(CodeLabel).performTextClearance()
        type(CodeLabel, watch.code)
        node(ManualConnPort).performTextClearance()
        type(ManualConnPort, closedPort.toString())
        click(GoBtn)
        awaitPage(Stage.Error)
        node(ErrConnect).assertExists()
        click(RetryBtn)

        // With no connect port and no discovered connect service, the run must end with
        // ErrNoConnect within 30 seconds.
        node(ManualConnPort).performTextClearance()
        click(GoBtn)
        awaitPage(Stage.Error, 30)
        node(ErrNoConnect).assertExists()
    }

    @Test
    fun aWatchThatNeverAnswersTimesOutAndTheScreenGoesBackOff() {
        // The kernel completes the connection from the listen backlog; nobody ever answers on it.
        ServerSocket(0, 50, InetAddress.getLoopbackAddress()).use { silent ->
            click(StartBtn)
            click(ManualToggle)
            type(CodeLabel, watch.code)
            type(ManualHost, "127.0.0.1")
            type(ManualPort, silent.localPort.toString())
            click(GoBtn)
            awaitPage(Stage.Working)
            node(WorkTitle).assertExists()
            node("▶ " + LocalStrings.instance.getString("en", WorkPair)).assertExists()
            // This is the Compose view inside the activity's content frame, the view whose
            // keepScreenOn the Working page sets.
            val view = (compose.activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0)
            assertTrue(view.keepScreenOn)
            awaitPage(Stage.Error)
            node(ErrTimeout).assertExists()
            // Leaving Working must turn keepScreenOn off again through the effect's disposer.
            assertFalse(view.keepScreenOn)
        }
    }

    /**
     * Finds raw text, such as the marked step line, that no single TextKey gives.
     */
    private fun node(text: String) = compose.onNodeWithText(text)

    @Test
    fun errorPageRetriesAndReinstallsOnlyAfterAsking() {
        watch.setForeignInstall(true)
        runManually()
        // After setDebugState("sig"), the page must show ErrSig and offer Reinstall.
        viewModel.setDebugState("sig")
        compose.waitForIdle()
        node(ErrSig).assertExists()
        click(ReinstallBtn)
        node(ReinstallAsk).assertExists()
        // No must close only the dialog and leave the page on Error.
        node(No).performClick()
        node(ReinstallAsk).assertDoesNotExist()
        assertEquals(Stage.Error, viewModel.uiState.value.page)

        click(ReinstallBtn)
        node(Yes).performClick()
        // Yes starts a real install, which ends on ErrFile again.
        compose.waitUntil(40_000) { viewModel.uiState.value.error == ErrFile }
        node(ErrFile).assertExists()
        viewModel.launchApp()
        compose.waitUntil(20_000) { viewModel.uiState.value.opened }
        // The watch records which component was started.
        assertEquals("com.selsavik.seonhwa/.MainActivity", watch.startedActivity)

        click(RetryBtn)
        node(PrepTitle).assertExists()
        assertEquals(1, discovery("_adb-tls-connect._tcp").size)
        val seconds = viewModel.uiState.value.searchedSeconds
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        // Retry restarts discovery and the counter, which must advance by exactly the two
        // simulated seconds.
        assertEquals(seconds + 2, viewModel.uiState.value.searchedSeconds)
    }

    @Test
    fun donePageOpensTheAppOnTheWatchAndAppInfo() {
        watch.setForeignInstall(true)
        runManually()
        viewModel.setDebugState("done")
        compose.waitForIdle()
        listOf(DoneTitle, DoneBody, ConnectWatchTitle, ConnectWatchBody, CleanTitle, Clean1, Clean2, Clean3).forEach {
            node(it).assertExists()
        }
        click(OpenOnWatch)
        compose.waitUntil(20_000) { viewModel.uiState.value.opened }
        node(OpenedOnWatch).assertExists()
        assertEquals("com.selsavik.seonhwa/.MainActivity", watch.startedActivity)

        click(AppInfoBtn)
        // Robolectric records the started intent instead of opening settings.
        val intent: Intent = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        assertEquals(Uri.parse("package:com.selsavik.seonhwahelper"), intent.data)
        click(CloseBtn)
        // Close must finish the activity through onClose.
        assertTrue(compose.activity.isFinishing)
    }

    @Test
    fun clearingTheViewModelReleasesEverything() {
        runManually()
        val cleared = viewModel
        click(RetryBtn)
        assertEquals(1, discovery("_adb-tls-connect._tcp").size)
        // Clearing the store clears the view model: discovery must stop, the ADB key files must be
        // deleted and the counter must freeze.
        compose.activity.viewModelStore.clear()
        assertTrue(discovery("_adb-tls-connect._tcp").isEmpty())
        assertFalse(File(compose.activity.filesDir, "adb_key.pk8").exists())
        assertFalse(File(compose.activity.filesDir, "adb_cert.der").exists())
        val seconds = cleared.uiState.value.searchedSeconds
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals(seconds, cleared.uiState.value.searchedSeconds)
    }
}
