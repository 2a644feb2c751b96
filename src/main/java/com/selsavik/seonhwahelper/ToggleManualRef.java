package com.selsavik.seonhwahelper;

import f4.z_2;

import t4.m_2;

/** Bound reference to SetupViewModel.toggleManual, usable as a `()->Unit` function. */
final class ToggleManualRef extends m_2 implements s4.a_2 {
    ToggleManualRef(Object receiver) {
        // Arity 0 with a bound receiver; name and signature strings must match toggleManual.
        super(0, receiver, SetupViewModel.class, "toggleManual", "toggleManual()V", 0);
    }

    public final void invokeToggleManual() {
        ((SetupViewModel) n_3).L();
    }

    public Object a() {
        // Runs the toggle once per call.
        invokeToggleManual();
        return z_2.a;
    }
}
