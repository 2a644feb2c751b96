/*
 * Lists the three outcomes of an APK install, which callers tell apart with a when over the sealed
 * subclasses.
 */
package com.selsavik.seonhwahelper

/** Outcome of AdbInstaller.installApk, parsed from the package manager's output. */
sealed class InstallResult {
    object Success : InstallResult()

    /** The watch holds the app signed by another key (INSTALL_FAILED_UPDATE_INCOMPATIBLE). */
    object SignatureMismatch : InstallResult()

    data class Failure(val message: String) : InstallResult()
}
