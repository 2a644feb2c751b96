/*
 * Draws every screen of the helper with Jetpack Compose from the single UiState flow that
 * SetupViewModel exposes. helperApp collects that flow and picks one page function from the
 * state's page. It passes each page a lookup that turns a TextKey into text in the current
 * language. Pages only read state and forward taps and typed text to view model methods, so every
 * change on screen goes through the view model and comes back as a new state. The Working page
 * also keeps the screen on for as long as it stays in the composition.
 */
package com.selsavik.seonhwahelper

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

/** Seconds of searching with no watch found before the trouble tips show. */
private const val TROUBLE_AFTER_SECONDS = 20

/** The helper's whole UI: the page of [UiState.page], in the language of [UiState.lang]. */
@Composable
fun helperApp(viewModel: SetupViewModel, onClose: () -> Unit) {
    // collectAsState recomposes this tree each time the view model publishes a new UiState.
    val state by viewModel.uiState.collectAsState()
    // The lookup is rebuilt on each recomposition, so it always reads the newest state.lang, and a
    // language switch changes every text on the page at once.
    val text: (TextKey) -> String = { LocalStrings.instance.getString(state.lang, it) }
    MaterialTheme {
        Surface(Modifier.fillMaxSize()) {
            // The whole page scrolls, so long sections and buttons below the fold stay reachable.
            // safeDrawingPadding keeps the content clear of system bars and cutouts.
            Column(
                Modifier.fillMaxSize().safeDrawingPadding().verticalScroll(rememberScrollState()).padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Exactly one page function runs per composition, chosen by state.page.
                when (state.page) {
                    Stage.Welcome -> welcomePage(viewModel, text)
                    Stage.Connect -> connectPage(viewModel, state, text)
                    Stage.Working -> workingPage(state, text)
                    Stage.Done -> donePage(viewModel, state, text, onClose)
                    Stage.Error -> errorPage(viewModel, state, text)
                }
            }
        }
    }
}

@Composable
private fun title(value: String) = Text(value, style = MaterialTheme.typography.headlineSmall)

/**
 * Draws a heading with its lines beneath it. Each vararg line becomes its own Text, so passing no
 * lines draws just the heading.
 */
@Composable
private fun section(title: String, vararg lines: String) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(title, style = MaterialTheme.typography.titleMedium)
        lines.forEach { Text(it, style = MaterialTheme.typography.bodyMedium) }
    }
}

@Composable
private fun ColumnScope.welcomePage(viewModel: SetupViewModel, text: (TextKey) -> String) {
    // remember keyed on the view model keeps one ToggleLangRef across recompositions and builds a
    // new one only if the view model changes.
    val toggleLang = remember(viewModel) { ToggleLangRef(viewModel) }
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) { title(text(TextKey.AppName)) }
        OutlinedButton(onClick = { toggleLang.invoke() }) { Text(text(TextKey.Lang)) }
    }
    Text(text(TextKey.Tagline))
    section(text(TextKey.DoTitle), text(TextKey.Do1), text(TextKey.Do2), text(TextKey.Do3))
    section(text(TextKey.DontTitle), text(TextKey.Dont1), text(TextKey.Dont2), text(TextKey.Dont3))
    section(text(TextKey.UndoTitle), text(TextKey.Undo1), text(TextKey.Undo2), text(TextKey.Undo3))
    section(text(TextKey.PermTitle), text(TextKey.Perm1), text(TextKey.Perm2))
    section(text(TextKey.NeedTitle), text(TextKey.Need1), text(TextKey.Need2), text(TextKey.Need3))
    // The expected APK hash is shown raw rather than through text, so it reads the same in every
    // language.
    section(text(TextKey.FileTitle), text(TextKey.FileHash), SetupViewModel.WATCH_APK_SHA256, text(TextKey.FileHashNote))
    Button(onClick = viewModel::showConnectPage, modifier = Modifier.fillMaxWidth()) { Text(text(TextKey.StartBtn)) }
    Text(text(TextKey.StartSub), style = MaterialTheme.typography.bodySmall)
}

@Composable
private fun connectPage(viewModel: SetupViewModel, state: UiState, text: (TextKey) -> String) {
    val toggleManual = remember(viewModel) { ToggleManualRef(viewModel) }
    val setCode = remember(viewModel) { SetCodeRef(viewModel) }
    title(text(TextKey.PrepTitle))
    Text(text(TextKey.PrepIntro))
    Text(text(TextKey.PrepWhy), style = MaterialTheme.typography.bodySmall)
    section(text(TextKey.Step1Title), text(TextKey.Step1Body), text(TextKey.Step1Hint))
    section(text(TextKey.Step2Title), text(TextKey.Step2Body), text(TextKey.Step2Hint))
    section(text(TextKey.Step3Title), text(TextKey.Step3Body), text(TextKey.Step3Hint))
    Text(text(if (state.connectEndpoint != null) TextKey.StatusFoundConnect else TextKey.StatusSearching), fontWeight = FontWeight.Bold)
    Text(text(if (state.pairEndpoint != null) TextKey.StatusFoundPair else TextKey.StatusNoPair), fontWeight = FontWeight.Bold)
    // The tips show only when nothing at all has been found after 20 seconds of searching. At
    // searchedSeconds 19 they stay hidden, at 20 they appear, and any found endpoint hides them
    // again.
    if (state.connectEndpoint == null && state.pairEndpoint == null && state.searchedSeconds >= TROUBLE_AFTER_SECONDS) {
        section(text(TextKey.TroubleTitle), text(TextKey.Trouble1), text(TextKey.Trouble2), text(TextKey.Trouble3), text(TextKey.Trouble4))
    }
    // The code box appears once a pairing endpoint is found or manual entry is on, because a code
    // is only of use with a pairing address.
    if (state.pairEndpoint != null || state.manualOn) {
        section(text(TextKey.CodeTitle), text(TextKey.CodeHint))
        OutlinedTextField(
            value = state.code,
            onValueChange = { setCode.invoke(it) },
            label = { Text(text(TextKey.CodeLabel)) },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
            modifier = Modifier.fillMaxWidth(),
        )
    }
    if (state.paired) Text(text(TextKey.PairedNote))
    Row(
        Modifier.fillMaxWidth().toggleable(value = state.manualOn, onValueChange = { toggleManual.invoke() }),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Switch(checked = state.manualOn, onCheckedChange = null)
        Spacer(Modifier.width(8.dp))
        Text(text(TextKey.ManualToggle))
    }
    if (state.manualOn) {
        // Ports are kept as the strings that were typed. KeyboardType.Number only picks the
        // keyboard, so text such as "pair" can still arrive, and canStart must reject it.
        manualField(text(TextKey.ManualHost), state.manualHost, KeyboardType.Uri) { viewModel.setManualFields(host = it) }
        manualField(text(TextKey.ManualPort), state.manualPairPort, KeyboardType.Number) { viewModel.setManualFields(pairPort = it) }
        manualField(text(TextKey.ManualConnPort), state.manualConnPort, KeyboardType.Number) { viewModel.setManualFields(connPort = it) }
    }
    // enabled follows canStart on every recomposition. For example, paired state enables Go, and
    // so does a six-digit code together with a found pairing endpoint or with manual entry on plus
    // a host and pair port.
    Button(onClick = viewModel::startManualInstall, enabled = viewModel.canStart(state), modifier = Modifier.fillMaxWidth()) {
        Text(text(TextKey.GoBtn))
    }
    OutlinedButton(onClick = viewModel::showWelcome, modifier = Modifier.fillMaxWidth()) { Text(text(TextKey.BackBtn)) }
}

/**
 * This is the one-line field shared by the three manual entries; only the label, value, keyboard
 * type and change handler differ between them.
 */
@Composable
private fun manualField(label: String, value: String, type: KeyboardType, onChange: (String) -> Unit) = OutlinedTextField(
    value = value,
    onValueChange = onChange,
    label = { Text(label) },
    singleLine = true,
    keyboardOptions = KeyboardOptions(keyboardType = type),
    modifier = Modifier.fillMaxWidth(),
)

@Composable
private fun workingPage(state: UiState, text: (TextKey) -> String) {
    // The screen stays on while this page shows; ScreenOnReleaser turns it off when the page goes.
    val view = LocalView.current
    // The effect is keyed on the view, so it runs once when the page enters the composition. The
    // returned disposer runs when the page leaves or the view changes.
    DisposableEffect(view) {
        view.keepScreenOn = true
        ScreenOnReleaser(view)
    }
    title(text(TextKey.WorkTitle))
    Text(text(TextKey.WorkAllow))
    // Labels are indexed by WizardStep ordinal, so this list must hold one entry per step, in the
    // same order as the enum.
    val labels = listOf(TextKey.WorkPair, TextKey.WorkConnect, TextKey.WorkVerify, TextKey.WorkInstall, TextKey.WorkDone)
    WizardStep.entries.forEach { step ->
        val mark = when {
            // Steps compare by enum order. For example, at stage Connect, Pair shows ✓, Connect
            // shows ▶ and Verify shows ·.
            step < state.stage -> "✓ "
            step == state.stage -> "▶ "
            else -> "· "
        }
        Text(mark + text(labels[step.ordinal]), fontWeight = if (step == state.stage) FontWeight.Bold else FontWeight.Normal)
    }
    // Progress is passed as a lambda, so the bar reads state.progress when it draws; the bar
    // expects a value from 0 to 1.
    LinearProgressIndicator(progress = { state.progress }, modifier = Modifier.fillMaxWidth())
}

@Composable
private fun donePage(viewModel: SetupViewModel, state: UiState, text: (TextKey) -> String, onClose: () -> Unit) {
    val context = LocalContext.current
    title(text(TextKey.DoneTitle))
    Text(text(TextKey.DoneBody))
    Button(onClick = viewModel::launchApp, modifier = Modifier.fillMaxWidth()) { Text(text(TextKey.OpenOnWatch)) }
    if (state.opened) Text(text(TextKey.OpenedOnWatch))
    section(text(TextKey.ConnectWatchTitle), text(TextKey.ConnectWatchBody))
    section(text(TextKey.CleanTitle), text(TextKey.Clean1), text(TextKey.Clean2), text(TextKey.Clean3))
    OutlinedButton(
        onClick = {
            context.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)),
            )
        },
        modifier = Modifier.fillMaxWidth(),
    ) { Text(text(TextKey.AppInfoBtn)) }
    Button(onClick = onClose, modifier = Modifier.fillMaxWidth()) { Text(text(TextKey.CloseBtn)) }
}

@Composable
private fun errorPage(viewModel: SetupViewModel, state: UiState, text: (TextKey) -> String) {
    // rememberSaveable keeps the dialog open across configuration changes such as rotation.
    var asking by rememberSaveable { mutableStateOf(false) }
    title(text(TextKey.ErrTitle))
    Text(text(state.error ?: TextKey.ErrUnknown))
    state.errorDetail?.let { Text(text(TextKey.DetailLabel) + ": " + it, style = MaterialTheme.typography.bodySmall) }
    Button(onClick = viewModel::resetToConnect, modifier = Modifier.fillMaxWidth()) { Text(text(TextKey.RetryBtn)) }
    // Reinstall is offered only when the state allows it, for example after a signature mismatch.
    if (state.canReinstall) {
        OutlinedButton(onClick = { asking = true }, modifier = Modifier.fillMaxWidth()) { Text(text(TextKey.ReinstallBtn)) }
    }
    // The install starts only from the dialog's Yes. Dismissing the dialog or tapping No just
    // closes it and leaves the page on Error.
    if (asking) {
        @Suppress("UNCHECKED_CAST")
        AlertDialog(
            onDismissRequest = { asking = false },
            title = HelperUiSingletons.INSTANCE.helperLambda as @Composable () -> Unit,
            text = { Text(text(TextKey.ReinstallAsk)) },
            confirmButton = {
                TextButton(onClick = {
                    asking = false
                    viewModel.startInstall()
                }) { Text(text(TextKey.Yes)) }
            },
            dismissButton = { TextButton(onClick = { asking = false }) { Text(text(TextKey.No)) } },
        )
    }
}
