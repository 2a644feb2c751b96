package com.selsavik.seonhwahelper;

import android.view.View;

import n0.z0_2;

/** Turns off the view's keep-screen-on flag when invoked. */
public final class ScreenOnReleaser implements z0_2 {
    final View view;

    public ScreenOnReleaser(View view) {
        this.view = view;
    }

    @Override
    public void a() {
        // Only clears the flag; nothing here sets it again, so the view may sleep afterwards.
        view.setKeepScreenOn(false);
    }
}
