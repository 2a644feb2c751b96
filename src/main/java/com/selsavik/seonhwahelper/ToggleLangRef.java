package com.selsavik.seonhwahelper;

import f4.z_2;

import t4.m_2;

/** Bound reference to SetupViewModel.toggleLang, usable as a `()->Unit` function. */
final class ToggleLangRef extends m_2 implements s4.a_2 {
    ToggleLangRef(Object receiver) {
        // Arity 0 with a bound receiver; name and signature strings must match toggleLang.
        super(0, receiver, SetupViewModel.class, "toggleLang", "toggleLang()V", 0);
    }

    public final void invokeToggleLang() {
        ((SetupViewModel) n_3).K();
    }

    public Object a() {
        // Runs the toggle once per call.
        invokeToggleLang();
        return z_2.a;
    }
}
