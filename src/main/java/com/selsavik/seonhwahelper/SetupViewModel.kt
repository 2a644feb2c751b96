/*
 * Runs a setup wizard that pairs with a device over ADB, connects to it, verifies a bundled APK
 * and installs it, publishing each step as an immutable UiState through a StateFlow. The
 * navigation methods start or stop discovery of the pairing and connect services, along with a
 * once-per-second search counter, and discovered endpoints are written into the state. runInstall
 * runs on the IO dispatcher against a snapshot of the state taken when the install was requested,
 * but reads the live connectEndpoint while it waits for one. The AdbInstaller is created lazily
 * and kept across runs. It is dropped by resetToConnect, by release, or when a connection turns
 * out not to be trusted.
 */
package com.selsavik.seonhwahelper

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import io.github.muntashirakon.adb.AdbPairingRequiredException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.security.MessageDigest

class SetupViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Every change goes through update, so discovery callbacks, the timer and the install
     * coroutine can each write their own fields without losing the others' changes.
     */
    private val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    private var adbInstaller: AdbInstaller? = null
    private var connectDiscovery: ServiceDiscoveryHelper? = null
    private var pairDiscovery: ServiceDiscoveryHelper? = null
    /**
     * Holds the install coroutine, and startManualInstall refuses to start a second one while this
     * one is active.
     */
    private var manualJob: Job? = null
    private var timerJob: Job? = null

    fun showWelcome() {
        stopSearch()
        _uiState.update { it.copy(page = Stage.Welcome) }
    }

    fun showConnectPage() {
        // The counter and errors are cleared before the search starts, so the seconds are counted
        // from this visit.
        _uiState.update { it.copy(page = Stage.Connect, searchedSeconds = 0, error = null, errorDetail = null) }
        startSearch()
    }

    /**
     * Keeps only the first six digits, so "12-34 5678" becomes "123456".
     */
    fun setCode(value: String) = _uiState.update { it.copy(code = value.filter(Char::isDigit).take(6)) }
    fun setCountry(value: String) = _uiState.update { it.copy(countryCode = value) }
    fun setPhoneNumber(value: String) = _uiState.update { it.copy(phoneNumber = value) }
    fun toggleLanguage() = _uiState.update { it.copy(lang = if (it.lang == "ko") "en" else "ko") }
    fun canStart(state: UiState) = state.paired || (state.code.length == 6 && (state.pairEndpoint != null || (state.manualOn && state.manualHost.isNotBlank() && state.manualPairPort.toIntOrNull() != null)))

    fun startInstall() {
        val state = _uiState.value
        // Passing true takes the reinstall path, which skips pairing and connecting and relies on
        // an adbInstaller kept from an earlier run.
        manualJob = viewModelScope.launch(Dispatchers.IO) { runInstall(state, true) }
    }

    fun startManualInstall() {
        val state = _uiState.value
        if (!canStart(state) || manualJob?.isActive == true) return
        // Only the timer stops here; discovery keeps running so a connect endpoint can still
        // arrive while runInstall waits for one.
        cancelTimer()
        manualJob = viewModelScope.launch(Dispatchers.IO) { runInstall(state, false) }
    }

    fun resetToConnect() {
        // Dropping the installer means the next run builds a new one.
        adbInstaller?.shutdown()
        adbInstaller = null
        _uiState.update {
            it.copy(page = Stage.Connect, progress = 0f, error = null, errorDetail = null, canReinstall = false)
        }
        startSearch()
    }

    fun launchApp() {
        val installer = adbInstaller ?: return
        viewModelScope.launch(Dispatchers.IO) {
            // A failed launch is ignored, and opened is set either way.
            runCatching { installer.launchApp() }
            _uiState.update { it.copy(opened = true) }
        }
    }

    fun release() {
        stopSearch()
        adbInstaller?.shutdown()
        adbInstaller = null
        SeonhwaAdbManager.Companion.deleteKeys(getApplication())
    }

    fun setManualFields(
        host: String? = null,
        pairPort: String? = null,
        connPort: String? = null,
    ) {
        // A null argument keeps that field's current value.
        _uiState.update {
            it.copy(
                manualHost = host ?: it.manualHost,
                manualPairPort = pairPort ?: it.manualPairPort,
                manualConnPort = connPort ?: it.manualConnPort,
            )
        }
    }

    fun toggleManualOn() = _uiState.update { it.copy(manualOn = !it.manualOn) }

    /**
     * Each known name replaces part of the state with a fixed sample; an unknown name leaves the
     * state unchanged.
     */
    fun setDebugState(name: String) {
        _uiState.update { state ->
            when (name) {
                "connect" -> state.copy(
                    page = Stage.Connect,
                    connectEndpoint = Endpoint("192.168.0.12", 41000),
                    pairEndpoint = Endpoint("192.168.0.12", 40000),
                )

                "connect0" -> state.copy(page = Stage.Connect, searchedSeconds = 25)
                "working" -> state.copy(page = Stage.Working, stage = WizardStep.Install, progress = 0.4f)
                "sig" -> state.copy(page = Stage.Error, error = TextKey.ErrSig, canReinstall = true)
                "done" -> state.copy(page = Stage.Done)
                "error" -> state.copy(page = Stage.Error, error = TextKey.ErrPair)
                else -> state
            }
        }
    }

    /** 수동 연결 값을 채우고 바로 설치를 시작한다. */
    fun connectManual(host: String, pairPort: Int, connPort: Int?, code: String, paired: Boolean) {
        _uiState.update {
            it.copy(
                page = Stage.Connect,
                code = code,
                paired = paired,
                manualOn = true,
                manualHost = host,
                manualPairPort = pairPort.toString(),
                manualConnPort = connPort?.toString() ?: "",
            )
        }
        // The state is written first so the snapshot taken in startManualInstall contains these
        // values; if canStart fails, nothing starts but the values remain.
        startManualInstall()
    }

    private fun startSearch() {
        // Clearing first keeps only one pair of discovery helpers and one timer alive.
        stopSearch()
        connectDiscovery = ServiceDiscoveryHelper(getApplication(), "_adb-tls-connect._tcp") { ep ->
            _uiState.update { it.copy(connectEndpoint = ep) }
        }.also(ServiceDiscoveryHelper::startDiscovery)
        pairDiscovery = ServiceDiscoveryHelper(getApplication(), "_adb-tls-pairing._tcp") { ep ->
            _uiState.update { it.copy(pairEndpoint = ep) }
        }.also(ServiceDiscoveryHelper::startDiscovery)
        // Counts up each second until cancelTimer or stopSearch cancels it.
        timerJob = viewModelScope.launch {
            while (true) { delay(1000L); _uiState.update { it.copy(searchedSeconds = it.searchedSeconds + 1) } }
        }
    }

    private fun stopSearch() {
        connectDiscovery?.stopDiscovery(); pairDiscovery?.stopDiscovery()
        connectDiscovery = null; pairDiscovery = null
        cancelTimer()
    }
    private fun cancelTimer() { timerJob?.cancel(); timerJob = null }

    /**
     * install is true for a reinstall and false for a pair-and-connect run.
     */
    private suspend fun runInstall(state: UiState, install: Boolean) {
        // Every failure path ends here. Reinstall is offered only when the caller passes canReinstall.
        fun setError(key: TextKey, detail: String? = null, canReinstall: Boolean = false) =
            _uiState.update { it.copy(page = Stage.Error, error = key, errorDetail = detail, canReinstall = canReinstall) }
        try {
            _uiState.update {
                it.copy(
                    page = Stage.Working,
                    stage = if (install) WizardStep.Install else WizardStep.Pair,
                    progress = 0f,
                    error = null,
                    errorDetail = null,
                    canReinstall = false,
                )
            }
            val installer = adbInstaller ?: AdbInstaller(SeonhwaAdbManager.Companion.create(getApplication())).also { adbInstaller = it }
            // Pairing is skipped when the snapshot is already paired and on the reinstall path.
            if (!state.paired && !install) {
                val pairHost = state.pairEndpoint?.host ?: state.manualHost.trim()
                // A discovered endpoint wins over the manual fields; if neither gives a port, the
                // run ends with ErrPair.
                val pairPort = state.pairEndpoint?.port ?: state.manualPairPort.toIntOrNull() ?: return setError(TextKey.ErrPair)
                // AdbTimeoutException is rethrown so the outer catch reports ErrTimeout; any other
                // exception is logged and treated as a failed pairing.
                if (!try { installer.pair(pairHost, pairPort, state.code) } catch (e: AdbTimeoutException) { throw e } catch (e: Exception) { Log.w("SeonhwaHelper", "pair: ${e.message}"); false }) {
                    return setError(TextKey.ErrPair)
                }
                _uiState.update { it.copy(paired = true) }
            }
            if (!install) {
                _uiState.update { it.copy(stage = WizardStep.Connect) }
                // Reads the live state so an endpoint found after the snapshot counts; the manual
                // fallback needs a numeric connect port and a non-blank host.
                var endpoint = _uiState.value.connectEndpoint ?: state.manualConnPort.toIntOrNull()?.let { port ->
                    state.manualHost.takeIf(String::isNotBlank)?.let { Endpoint(it.trim(), port) }
                }
                // Polls up to 20 times, one second apart, about 20 seconds in total, and stops
                // polling as soon as an endpoint exists.
                repeat(20) {
                    if (endpoint != null) return@repeat
                    delay(1000L)
                    endpoint = _uiState.value.connectEndpoint
                }
                val connectEndpoint = endpoint ?: return setError(TextKey.ErrNoConnect)
                val connected = try {
                    installer.connect(connectEndpoint.host, connectEndpoint.port)
                } catch (e: AdbPairingRequiredException) {
                    // Clearing paired makes canStart demand a six-digit code again.
                    _uiState.update { it.copy(paired = false) }
                    return setError(TextKey.ErrPair)
                } catch (e: AdbTimeoutException) {
                    throw e
                } catch (e: Exception) {
                    Log.w("SeonhwaHelper", "connect: ${e.message}")
                    false
                }
                if (!connected) return setError(TextKey.ErrConnect)
                if (!installer.isTrusted()) {
                    // Clears the code and discards the installer so the next attempt pairs from
                    // scratch.
                    _uiState.update { it.copy(paired = false, code = "") }
                    installer.shutdown()
                    adbInstaller = null
                    return setError(TextKey.ErrPair)
                }
            }
            _uiState.update { it.copy(stage = WizardStep.Verify) }
            // The same bytes are hashed and installed, so the file that was checked is the file
            // that gets installed.
            val bytes = getApplication<Application>().assets.open("seonhwa-watch.apk").use { it.readBytes() }
            // Two lowercase hex digits per byte, 64 characters in all; the comparison ignores
            // case.
            val hash = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
            if (!hash.equals(WATCH_APK_SHA256, ignoreCase = true)) return setError(TextKey.ErrFile)

            // A reinstall removes the installed app before pushing the new one.
            if (install) {
                _uiState.update { it.copy(stage = WizardStep.Install) }
                // A failed uninstall is ignored and the install still proceeds.
                runCatching { installer.uninstallApp() }
            }

            _uiState.update { it.copy(stage = WizardStep.Install) }
            // The progress callback writes each reported fraction straight into the state.
            when (val result = installer.installApk(bytes) { progress -> _uiState.update { it.copy(progress = progress) } }) {
                InstallResult.Success -> {
                    _uiState.update { it.copy(stage = WizardStep.Finish, progress = 1f) }
                    // The keys are deleted after a successful install, before the Done page is
                    // shown.
                    SeonhwaAdbManager.Companion.deleteKeys(getApplication())
                    _uiState.update { it.copy(page = Stage.Done) }
                }

                // Only a signature mismatch offers the reinstall option.
                InstallResult.SignatureMismatch -> setError(TextKey.ErrSig, canReinstall = true)
                is InstallResult.Failure -> setError(TextKey.ErrInstall, detail = result.message)
            }
        } catch (e: AdbTimeoutException) {
            setError(TextKey.ErrTimeout)
        } catch (e: Exception) {
            Log.w("SeonhwaHelper", "runInstall", e)
            // When the exception has no message, its class name is used as the detail.
            setError(TextKey.ErrUnknown, e.message ?: e.javaClass.simpleName)
        }
    }

    /**
     * Clearing the ViewModel releases discovery, the installer and the keys.
     */
    override fun onCleared() { release(); super.onCleared() }

    companion object {
        /** SHA-256 of the bundled seonhwa-watch.apk; the Welcome page shows it as the fingerprint. */
        const val WATCH_APK_SHA256 = "7cfb12b81249a281001d7bbcab77d9f032cfdb28c5fda4e29b1b3ea64c7c7490"
    }
}
