package com.selsavik.seonhwahelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

/** Bound reference to SetupViewModel.toggleManualOn, usable as a `()->Unit` function. */
final class ToggleManualRef extends FunctionReferenceImpl implements Function0 {
    ToggleManualRef(Object receiver) {
        // Arity 0 with a bound receiver; name and signature strings must match toggleManualOn.
        super(0, receiver, SetupViewModel.class, "toggleManualOn", "toggleManualOn()V", 0);
    }

    public final void invokeToggleManual() {
        ((SetupViewModel) receiver).toggleManualOn();
    }

    public Object invoke() {
        // Runs the toggle once per call.
        invokeToggleManual();
        return Unit.INSTANCE;
    }
}
