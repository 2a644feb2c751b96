/*
 * Drives MainActivity under Robolectric with a Compose test rule, finding nodes by the text
 * LocalStrings gives for a TextKey in a chosen language. The factory rule has order 0, so it runs
 * before the activity starts and each test gets a view model bound to its own Application.
 * Discovery is checked through ShadowNsdManager's registered listeners, and time is moved with
 * ShadowLooper, so seconds counters advance without real waiting. The last tests call canStart and
 * LocalStrings directly on plain values.
 */
package com.selsavik.seonhwahelper

import android.net.nsd.NsdManager
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.selsavik.seonhwahelper.TextKey.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNsdManager
import java.util.concurrent.TimeUnit

/** Start, language, Connect page and code entry from MainActivity's start, and the text rules they rest on. */
@RunWith(AndroidJUnit4::class)
class HelperUiTest {
    @get:Rule(order = 0)
    val freshFactory = FreshViewModelFactory()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Lists every text on the Welcome page; the language tests walk this list in both languages.
     */
    private val welcomeKeys = listOf(
        AppName, Tagline, Lang, DoTitle, Do1, Do2, Do3, DontTitle, Dont1, Dont2, Dont3, UndoTitle, Undo1, Undo2, Undo3,
        PermTitle, Perm1, Perm2, NeedTitle, Need1, Need2, Need3, FileTitle, FileHash, FileHashNote, StartBtn, StartSub,
    )

    private fun node(key: TextKey, lang: String = "en") = compose.onNodeWithText(LocalStrings.instance.getString(lang, key))

    /**
     * Scrolls first, because the page sits in a vertical scroll and a node below the fold must be
     * brought into view before the click.
     */
    private fun click(key: TextKey, lang: String = "en") = node(key, lang).performScrollTo().performClick()

    /**
     * This is a getter, so each read asks the activity's store and gets the same SetupViewModel
     * that the UI uses.
     */
    private val viewModel get() = ViewModelProvider(compose.activity)[SetupViewModel::class.java]

    /**
     * Returns an empty list when no listener is registered for that service type, so the checks
     * can count without null handling.
     */
    private fun discoveryListeners(type: String) =
        Shadow.extract<ShadowNsdManager>(compose.activity.getSystemService(NsdManager::class.java)).getDiscoveryListeners(type).orEmpty()

    @Test
    fun startsOnWelcomeInEnglish() {
        welcomeKeys.forEach { node(it).assertExists() }
        compose.onNodeWithText(SetupViewModel.WATCH_APK_SHA256).assertExists()
    }

    @Test
    @Config(qualifiers = "ko")
    fun startsOnWelcomeInKorean() {
        welcomeKeys.forEach { node(it, "ko").assertExists() }
    }

    @Test
    fun langSwitchesEveryText() {
        click(Lang)
        welcomeKeys.forEach { node(it, "ko").assertExists() }
        // English AppName must vanish, which shows the switch replaced the text rather than adding
        // to it.
        node(AppName).assertDoesNotExist()
        click(Lang, "ko")
        welcomeKeys.forEach { node(it).assertExists() }
    }

    @Test
    fun getStartedSearchesAndBackStops() {
        click(StartBtn)
        listOf(PrepTitle, Step1Title, Step2Title, Step3Title, StatusSearching, StatusNoPair, ManualToggle, GoBtn).forEach {
            node(it).assertExists()
        }
        // Get started must register exactly one listener for each ADB service type.
        assertEquals(1, discoveryListeners("_adb-tls-connect._tcp").size)
        assertEquals(1, discoveryListeners("_adb-tls-pairing._tcp").size)
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        // Three simulated seconds must advance the counter by exactly three.
        assertEquals(3, viewModel.uiState.value.searchedSeconds)

        click(BackBtn)
        node(AppName).assertExists()
        // Back must unregister discovery and stop the counter, so three more seconds leave it at
        // 3.
        assertTrue(discoveryListeners("_adb-tls-connect._tcp").isEmpty())
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals(3, viewModel.uiState.value.searchedSeconds)
    }

    @Test
    fun codeKeepsSixDigitsAndGoFollowsCanStart() {
        click(StartBtn)
        node(CodeLabel).assertDoesNotExist()
        click(ManualToggle)
        // Non-digits are dropped and the input is kept to six digits, so "12-34 5678" becomes
        // "123456".
        node(CodeLabel).performScrollTo().performTextInput("12-34 5678")
        compose.onNodeWithText("123456").assertExists()
        node(ManualHost).performScrollTo().performTextInput("127.0.0.1")
        // A non-numeric port keeps Go disabled. A numeric port enables it, and clearing the host
        // disables it again.
        node(ManualPort).performScrollTo().performTextInput("pair")
        node(GoBtn).assertIsNotEnabled()
        node(ManualPort).performTextClearance()
        node(ManualPort).performTextInput("37001")
        node(GoBtn).assertIsEnabled()
        node(ManualHost).performTextClearance()
        node(GoBtn).assertIsNotEnabled()
    }

    @Test
    fun canStartNeedsPairingOrACodeWithAPairingAddress() {
        val state = UiState()
        val found = Endpoint("192.168.0.12", 40000)
        assertTrue(viewModel.canStart(state.copy(paired = true)))
        assertTrue(viewModel.canStart(state.copy(code = "123456", pairEndpoint = found)))
        assertFalse(viewModel.canStart(state.copy(code = "12345", pairEndpoint = found)))
        // A host and port without manualOn do not count, so manual fields that are switched off
        // cannot enable Go.
        assertFalse(viewModel.canStart(state.copy(code = "123456", manualHost = "10.0.0.2", manualPairPort = "40000")))
        assertTrue(viewModel.canStart(state.copy(code = "123456", manualOn = true, manualHost = "10.0.0.2", manualPairPort = "40000")))
    }

    @Test
    fun textsFallBackToEnglishAndFillPlaceholders() {
        val strings = LocalStrings.instance
        TextKey.values().forEach {
            // Every key must differ in Korean and fall back to English for a language with no
            // strings, here French.
            assertNotEquals(strings.getString("en", it), strings.getString("ko", it))
            assertEquals(strings.getString("en", it), strings.getString("fr", it))
        }
        // A placeholder like {0} is filled from the extra argument and left as it is when no
        // argument is given.
        assertEquals("Seonhwa Watch 1.2", strings.getString("en", FileVersion, "1.2"))
        assertEquals("선화 워치 {0}", strings.getString("ko", FileVersion))
    }
}
