/*
 * Holds every value of the setup screen, including language, page, connect and pair endpoints,
 * code, manual-entry fields, wizard step, progress, error data and flags, as one immutable object.
 * New states come from copy, or from copy$default with a bit mask that keeps the chosen fields of
 * an existing state. The masked constructor builds a starting state from defaults. Because equals
 * covers every field, a state that equals the previous one carries no change.
 */
package com.selsavik.seonhwahelper;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable snapshot of the setup screen. Changes go through copy, and equals and hashCode compare
 * all nineteen fields by value.
 */
public final class UiState {
    private final boolean canReinstall;
    /**
     * Non-null and empty by default; compared with String equality and hashed directly.
     */
    private final String code;
    /**
     * Nullable, as is pairEndpoint; both compare through Endpoint.equals, by host and port, and a
     * null endpoint adds 0 to hashCode.
     */
    private final Endpoint connectEndpoint;
    /**
     * Nullable; equals compares it with ==, by reference, and null adds 0 to hashCode.
     */
    private final TextKey error;
    private final String errorDetail;
    /**
     * MainActivity compares this value with the lang intent extra to decide whether to call
     * toggleLanguage.
     */
    private final String lang;
    /**
     * The three manual fields are plain strings that default to empty, so an empty or non-numeric
     * port string is a valid state here.
     */
    private final String manualConnPort;
    private final String manualHost;
    private final boolean manualOn;
    private final String manualPairPort;
    private final boolean opened;
    /**
     * Non-null with default Stage.Welcome; equals compares it with ==, by reference, as it does
     * stage.
     */
    private final Stage page;
    private final Endpoint pairEndpoint;
    private final boolean paired;
    /**
     * Compared with Float.compare in equals, so NaN equals NaN while 0.0f and -0.0f differ.
     */
    private final float progress;
    private final int searchedSeconds;
    /**
     * A separate field from page, with default WizardStep.Pair.
     */
    private final WizardStep stage;
    /**
     * countryCode and phoneNumber are non-null and default to empty strings.
     */
    private final String countryCode;
    private final String phoneNumber;

    /**
     * lang, page, code, the three manual fields, stage, countryCode and phoneNumber must be
     * non-null. Both endpoints, error and errorDetail may be null. searchedSeconds and progress
     * are not range-checked.
     */
    public UiState(String lang, Stage page, Endpoint connectEndpoint, Endpoint pairEndpoint, int searchedSeconds, String code, boolean paired, boolean manualOn, String manualHost, String manualPairPort, String manualConnPort, WizardStep stage, float progress, TextKey error, String errorDetail, boolean canReinstall, boolean opened, String countryCode, String phoneNumber) {
        // These nine checks throw at once on a null argument, so the matching getters never return
        // null and hashCode calls hashCode on those fields without guards.
        Intrinsics.checkNotNullParameter(lang, "lang");
        Intrinsics.checkNotNullParameter(page, "page");
        Intrinsics.checkNotNullParameter(code, "code");
        Intrinsics.checkNotNullParameter(manualHost, "manualHost");
        Intrinsics.checkNotNullParameter(manualPairPort, "manualPairPort");
        Intrinsics.checkNotNullParameter(manualConnPort, "manualConnPort");
        Intrinsics.checkNotNullParameter(stage, "stage");
        Intrinsics.checkNotNullParameter(countryCode, "countryCode");
        Intrinsics.checkNotNullParameter(phoneNumber, "phoneNumber");
        this.lang = lang;
        this.page = page;
        this.connectEndpoint = connectEndpoint;
        this.pairEndpoint = pairEndpoint;
        this.searchedSeconds = searchedSeconds;
        this.code = code;
        this.paired = paired;
        this.manualOn = manualOn;
        this.manualHost = manualHost;
        this.manualPairPort = manualPairPort;
        this.manualConnPort = manualConnPort;
        this.stage = stage;
        this.progress = progress;
        this.error = error;
        this.errorDetail = errorDetail;
        this.canReinstall = canReinstall;
        this.opened = opened;
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
    }

    // Takes every value whose bit is set in mask from the given state instead of the argument.
    public static UiState copy$default(UiState uiState, String lang, Stage page, Endpoint connectEndpoint, Endpoint pairEndpoint, int searchedSeconds, String code, boolean paired, boolean manualOn, String manualHost, String manualPairPort, String manualConnPort, WizardStep stage, float progress, TextKey error, String errorDetail, boolean canReinstall, boolean opened, String countryCode, String phoneNumber, int mask, Object unused) {
        // Bits follow parameter order, from 1 (lang) to 262144 (phoneNumber). For example, mask
        // 524255 (every bit except 32) copies everything except code.
        if ((mask & 1) != 0) {
            lang = uiState.lang;
        }
        if ((mask & 2) != 0) {
            page = uiState.page;
        }
        if ((mask & 4) != 0) {
            connectEndpoint = uiState.connectEndpoint;
        }
        if ((mask & 8) != 0) {
            pairEndpoint = uiState.pairEndpoint;
        }
        if ((mask & 16) != 0) {
            searchedSeconds = uiState.searchedSeconds;
        }
        if ((mask & 32) != 0) {
            code = uiState.code;
        }
        if ((mask & 64) != 0) {
            paired = uiState.paired;
        }
        if ((mask & 128) != 0) {
            manualOn = uiState.manualOn;
        }
        if ((mask & 256) != 0) {
            manualHost = uiState.manualHost;
        }
        if ((mask & 512) != 0) {
            manualPairPort = uiState.manualPairPort;
        }
        if ((mask & 1024) != 0) {
            manualConnPort = uiState.manualConnPort;
        }
        if ((mask & 2048) != 0) {
            stage = uiState.stage;
        }
        if ((mask & 4096) != 0) {
            progress = uiState.progress;
        }
        if ((mask & 8192) != 0) {
            error = uiState.error;
        }
        if ((mask & 16384) != 0) {
            errorDetail = uiState.errorDetail;
        }
        if ((mask & 32768) != 0) {
            canReinstall = uiState.canReinstall;
        }
        if ((mask & 65536) != 0) {
            opened = uiState.opened;
        }
        if ((mask & 131072) != 0) {
            countryCode = uiState.countryCode;
        }
        if ((mask & 262144) != 0) {
            phoneNumber = uiState.phoneNumber;
        }
        // Fields whose bit is clear keep the caller's argument as given, so a null for a non-null
        // field makes copy throw; for example, mask 0 with a null lang fails.
        return uiState.copy(lang, page, connectEndpoint, pairEndpoint, searchedSeconds, code, paired, manualOn, manualHost, manualPairPort, manualConnPort, stage, progress, error, errorDetail, canReinstall, opened, countryCode, phoneNumber);
    }

    /**
     * Reads no field of the receiver: every value comes from the arguments, and copy$default is
     * the route that fills them from an existing state.
     */
    public final UiState copy(String lang, Stage page, Endpoint connectEndpoint, Endpoint pairEndpoint, int searchedSeconds, String code, boolean paired, boolean manualOn, String manualHost, String manualPairPort, String manualConnPort, WizardStep stage, float progress, TextKey error, String errorDetail, boolean canReinstall, boolean opened, String countryCode, String phoneNumber) {
        Intrinsics.checkNotNullParameter(lang, "lang");
        Intrinsics.checkNotNullParameter(page, "page");
        Intrinsics.checkNotNullParameter(code, "code");
        Intrinsics.checkNotNullParameter(manualHost, "manualHost");
        Intrinsics.checkNotNullParameter(manualPairPort, "manualPairPort");
        Intrinsics.checkNotNullParameter(manualConnPort, "manualConnPort");
        Intrinsics.checkNotNullParameter(stage, "stage");
        Intrinsics.checkNotNullParameter(countryCode, "countryCode");
        Intrinsics.checkNotNullParameter(phoneNumber, "phoneNumber");
        return new UiState(lang, page, connectEndpoint, pairEndpoint, searchedSeconds, code, paired, manualOn, manualHost, manualPairPort, manualConnPort, stage, progress, error, errorDetail, canReinstall, opened, countryCode, phoneNumber);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof UiState) {
            UiState uiState = (UiState) obj;
            // The nullable fields go through Intrinsics.areEqual, which counts two nulls as equal
            // and a null against a value as different.
            return Intrinsics.areEqual(this.lang, uiState.lang) && this.page == uiState.page && Intrinsics.areEqual(this.connectEndpoint, uiState.connectEndpoint) && Intrinsics.areEqual(this.pairEndpoint, uiState.pairEndpoint) && this.searchedSeconds == uiState.searchedSeconds && Intrinsics.areEqual(this.code, uiState.code) && this.paired == uiState.paired && this.manualOn == uiState.manualOn && Intrinsics.areEqual(this.manualHost, uiState.manualHost) && Intrinsics.areEqual(this.manualPairPort, uiState.manualPairPort) && Intrinsics.areEqual(this.manualConnPort, uiState.manualConnPort) && this.stage == uiState.stage && Float.compare(this.progress, uiState.progress) == 0 && this.error == uiState.error && Intrinsics.areEqual(this.errorDetail, uiState.errorDetail) && this.canReinstall == uiState.canReinstall && this.opened == uiState.opened && Intrinsics.areEqual(this.countryCode, uiState.countryCode) && Intrinsics.areEqual(this.phoneNumber, uiState.phoneNumber);
        }
        return false;
    }

    public final boolean getCanReinstall() {
        return this.canReinstall;
    }

    public final String getCode() {
        return this.code;
    }

    public final Endpoint getConnectEndpoint() {
        return this.connectEndpoint;
    }

    public final TextKey getError() {
        return this.error;
    }

    public final String getErrorDetail() {
        return this.errorDetail;
    }

    public final String getLang() {
        return this.lang;
    }

    public final String getManualConnPort() {
        return this.manualConnPort;
    }

    public final String getManualHost() {
        return this.manualHost;
    }

    public final boolean getManualOn() {
        return this.manualOn;
    }

    public final String getManualPairPort() {
        return this.manualPairPort;
    }

    public final boolean getOpened() {
        return this.opened;
    }

    public final Stage getPage() {
        return this.page;
    }

    public final Endpoint getPairEndpoint() {
        return this.pairEndpoint;
    }

    public final boolean getPaired() {
        return this.paired;
    }

    public final float getProgress() {
        return this.progress;
    }

    public final int getSearchedSeconds() {
        return this.searchedSeconds;
    }

    public final WizardStep getStage() {
        return this.stage;
    }

    public final String getCountryCode() {
        return this.countryCode;
    }

    public final String getPhoneNumber() {
        return this.phoneNumber;
    }

    @Override
    public int hashCode() {
        // Folds the fields in parameter order: the running value is multiplied by 31 before the
        // next field's hash is added, starting from lang and then page. For example, a lang hash
        // of 97 and a page hash of p give (3007 + p) * 31 before connectEndpoint is added.
        int prefix = ((this.lang.hashCode() * 31) + this.page.hashCode()) * 31;
        Endpoint connectEndpoint = this.connectEndpoint;
        int pairHash = 0;
        // Null endpoints, error and errorDetail add 0. Overflow wraps, so the result stays
        // deterministic, and the fields match those of equals, so equal states hash alike.
        int withConnect = (prefix + (connectEndpoint == null ? 0 : connectEndpoint.hashCode())) * 31;
        Endpoint pairEndpoint = this.pairEndpoint;
        if (pairEndpoint != null) {
            pairHash = pairEndpoint.hashCode();
        }
        // Float.hashCode and Float.compare both use floatToIntBits, so progress hashes
        // consistently with equals, including NaN and signed zero.
        int withProgress = (((((((((((((((((((withConnect + pairHash) * 31) + Integer.hashCode(this.searchedSeconds)) * 31) + this.code.hashCode()) * 31) + Boolean.hashCode(this.paired)) * 31) + Boolean.hashCode(this.manualOn)) * 31) + this.manualHost.hashCode()) * 31) + this.manualPairPort.hashCode()) * 31) + this.manualConnPort.hashCode()) * 31) + this.stage.hashCode()) * 31) + Float.hashCode(this.progress)) * 31;
        TextKey error = this.error;
        int withError = (withProgress + (error == null ? 0 : error.hashCode())) * 31;
        String errorDetail = this.errorDetail;
        int detailHash = errorDetail != null ? errorDetail.hashCode() : 0;
        return ((((((((withError + detailHash) * 31) + Boolean.hashCode(this.canReinstall)) * 31) + Boolean.hashCode(this.opened)) * 31) + this.countryCode.hashCode()) * 31) + this.phoneNumber.hashCode();
    }

    @Override
    public String toString() {
        String lang = this.lang;
        Stage page = this.page;
        Endpoint connectEndpoint = this.connectEndpoint;
        Endpoint pairEndpoint = this.pairEndpoint;
        int searchedSeconds = this.searchedSeconds;
        String code = this.code;
        boolean paired = this.paired;
        boolean manualOn = this.manualOn;
        String manualHost = this.manualHost;
        String manualPairPort = this.manualPairPort;
        String manualConnPort = this.manualConnPort;
        WizardStep stage = this.stage;
        float progress = this.progress;
        TextKey error = this.error;
        String errorDetail = this.errorDetail;
        boolean canReinstall = this.canReinstall;
        boolean opened = this.opened;
        String countryCode = this.countryCode;
        String phoneNumber = this.phoneNumber;
        // Several labels are shorter than the field names (connectEp, pairEp, searchedSec, err,
        // errDetail), so a search of this output must use those labels.
        return "UiState(lang=" + lang + ", page=" + page + ", connectEp=" + connectEndpoint + ", pairEp=" + pairEndpoint + ", searchedSec=" + searchedSeconds + ", code=" + code + ", paired=" + paired + ", manualOn=" + manualOn + ", manualHost=" + manualHost + ", manualPairPort=" + manualPairPort + ", manualConnPort=" + manualConnPort + ", stage=" + stage + ", progress=" + progress + ", err=" + error + ", errDetail=" + errorDetail + ", canReinstall=" + canReinstall + ", opened=" + opened + ", countryCode=" + countryCode + ", phoneNumber=" + phoneNumber + ")";
    }

    // Uses the default value for every parameter whose bit is set in mask.
    public UiState(String lang, Stage page, Endpoint connectEndpoint, Endpoint pairEndpoint, int searchedSeconds, String code, boolean paired, boolean manualOn, String manualHost, String manualPairPort, String manualConnPort, WizardStep stage, float progress, TextKey error, String errorDetail, boolean canReinstall, boolean opened, String countryCode, String phoneNumber, int mask, DefaultConstructorMarker marker) {
        // Defaults: lang comes from LocalStrings.instance.currentLanguage(), page is
        // Stage.Welcome, stage is WizardStep.Pair, progress is 0, searchedSeconds is 0, the
        // strings are empty, the nullable fields are null and the flags are false. For example,
        // mask 524287 sets all nineteen bits, ignores every argument and yields the starting
        // state.
        this((mask & 1) != 0 ? LocalStrings.instance.currentLanguage() : lang, (mask & 2) != 0 ? Stage.Welcome : page, (mask & 4) != 0 ? null : connectEndpoint, (mask & 8) != 0 ? null : pairEndpoint, (mask & 16) != 0 ? 0 : searchedSeconds, (mask & 32) != 0 ? "" : code, (mask & 64) != 0 ? false : paired, (mask & 128) != 0 ? false : manualOn, (mask & 256) != 0 ? "" : manualHost, (mask & 512) != 0 ? "" : manualPairPort, (mask & 1024) != 0 ? "" : manualConnPort, (mask & 2048) != 0 ? WizardStep.Pair : stage, (mask & 4096) != 0 ? 0.0f : progress, (mask & 8192) != 0 ? null : error, (mask & 16384) != 0 ? null : errorDetail, (mask & 32768) != 0 ? false : canReinstall, (mask & 65536) != 0 ? false : opened, (mask & 131072) != 0 ? "" : countryCode, (mask & 262144) != 0 ? "" : phoneNumber);
    }
}
