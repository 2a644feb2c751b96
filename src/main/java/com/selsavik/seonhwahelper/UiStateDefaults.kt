package com.selsavik.seonhwahelper

/** The start state: every field at UiState's own default (mask -1 sets every default bit). */
fun UiState() = UiState("", Stage.Welcome, null, null, 0, "", false, false, "", "", "", WizardStep.Pair, 0f, null, null, false, false, "", "", -1, null)

/** Kotlin's named-argument copy over UiState.copy, which takes every argument. */
fun UiState.copy(
    lang: String = this.lang,
    page: Stage = this.page,
    connectEndpoint: Endpoint? = this.connectEndpoint,
    pairEndpoint: Endpoint? = this.pairEndpoint,
    searchedSeconds: Int = this.searchedSeconds,
    code: String = this.code,
    paired: Boolean = this.paired,
    manualOn: Boolean = this.manualOn,
    manualHost: String = this.manualHost,
    manualPairPort: String = this.manualPairPort,
    manualConnPort: String = this.manualConnPort,
    stage: WizardStep = this.stage,
    progress: Float = this.progress,
    error: TextKey? = this.error,
    errorDetail: String? = this.errorDetail,
    canReinstall: Boolean = this.canReinstall,
    opened: Boolean = this.opened,
    countryCode: String = this.countryCode,
    phoneNumber: String = this.phoneNumber,
) = copy(lang, page, connectEndpoint, pairEndpoint, searchedSeconds, code, paired, manualOn, manualHost, manualPairPort, manualConnPort, stage, progress, error, errorDetail, canReinstall, opened, countryCode, phoneNumber)
