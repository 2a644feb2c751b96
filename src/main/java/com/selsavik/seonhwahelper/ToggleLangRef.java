package com.selsavik.seonhwahelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

/** Bound reference to SetupViewModel.toggleLanguage, usable as a `()->Unit` function. */
final class ToggleLangRef extends FunctionReferenceImpl implements Function0 {
    ToggleLangRef(Object receiver) {
        // Arity 0 with a bound receiver; name and signature strings must match toggleLanguage.
        super(0, receiver, SetupViewModel.class, "toggleLanguage", "toggleLanguage()V", 0);
    }

    public final void invokeToggleLang() {
        ((SetupViewModel) receiver).toggleLanguage();
    }

    public Object invoke() {
        // Runs the toggle once per call.
        invokeToggleLang();
        return Unit.INSTANCE;
    }
}
