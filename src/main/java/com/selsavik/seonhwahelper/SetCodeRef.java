/*
 * Wraps a SetupViewModel receiver as a one-argument Kotlin function that passes a non-null string
 * to setCode and returns Unit.
 */
package com.selsavik.seonhwahelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

/** Bound reference to SetupViewModel.setCode, usable as a `(String)->Unit` function. */
final class SetCodeRef extends FunctionReferenceImpl implements Function1 {
    SetCodeRef(Object receiver) {
        // Arity 1 plus name and JVM signature strings matching setCode; these describe the
        // reference for Kotlin reflection and equality.
        super(1, receiver, SetupViewModel.class, "setCode", "setCode(Ljava/lang/String;)V", 0);
    }

    public final void applyCode(String code) {
        // A null code throws here, before reaching the model.
        Intrinsics.checkNotNullParameter(code, "code");
        ((SetupViewModel) receiver).setCode(code);
    }

    public Object invoke(Object obj) {
        applyCode((String) obj);
        return Unit.INSTANCE;
    }
}
