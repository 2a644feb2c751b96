/*
 * Keeps one composable lambda, built once when the class loads, whose body draws nothing and only
 * brackets itself with trace events while tracing is on. getHelperLambda returns that same
 * instance on every call, and the lambda forwards to content.
 */
package com.selsavik.seonhwahelper;

import kotlin.Unit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class HelperUiSingletons {
    public static final HelperUiSingletons INSTANCE = new HelperUiSingletons();
    /**
     * The group key given here is the same number passed to traceEventStart below.
     */
    private static Function2 helperLambda = (Function2) ComposableLambdaKt.composableLambdaInstance(-1767521362, false, (Function2<Composer, Integer, Unit>) (composer, changed) -> content(composer, changed));

    public static Unit content(Composer composer, int changed) {
        return emptyContent(composer, changed);
    }

    // Composable body that emits nothing besides trace events.
    private static final Unit emptyContent(Composer composer, int changed) {
        // When (changed & 3) equals 2 the inputs are unchanged, and if the composer may skip,
        // skipToGroupEnd keeps the earlier output instead of running the body.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1767521362, changed, -1, "com.selsavik.seonhwahelper.ComposableSingletons$HelperUiKt.lambda$-1767521362.<anonymous> (HelperUi.kt:226)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function2 getHelperLambda() {
        return helperLambda;
    }
}
