package com.selsavik.seonhwahelper;

import android.view.View;

import androidx.compose.runtime.DisposableEffectResult;

/** Turns off the view's keep-screen-on flag when invoked. */
public final class ScreenOnReleaser implements DisposableEffectResult {
    final View view;

    public ScreenOnReleaser(View view) {
        this.view = view;
    }

    @Override
    public void dispose() {
        // Only clears the flag; nothing here sets it again, so the view may sleep afterwards.
        view.setKeepScreenOn(false);
    }
}
