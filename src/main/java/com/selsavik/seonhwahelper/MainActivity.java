/*
 * Hosts the setup screen. onCreate turns on edge-to-edge drawing and sets a composable that hands
 * the lazily obtained SetupViewModel and a close callback to HelperUiKt.helperApp. Only when
 * FeatureFlags.enabled is true and the activity starts without saved state does it read intent
 * extras. These can switch the language, set a page through setDebugState, or start a manual
 * connection with a host, ports, a code and a paired flag. The close callback finishes the
 * activity and removes its task.
 */
package com.selsavik.seonhwahelper;

import android.os.Bundle;

import androidx.lifecycle.ViewModelLazy;

import androidx.activity.ComponentActivity;
import androidx.activity.EdgeToEdge;

import androidx.activity.compose.ComponentActivityKt;

import kotlin.Lazy;
import kotlin.Unit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class MainActivity extends ComponentActivity {
    /**
     * Nothing is created at field init; ViewModelLazy builds or looks up the SetupViewModel on the
     * first getValue, using the three producers for the store, the factory and the creation
     * extras.
     */
    private final Lazy viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(SetupViewModel.class), new ViewModelStoreProducer(this), new ViewModelFactoryProducer(this), new CreationExtrasProducer(null, this));

    public static Unit content(MainActivity mainActivity, Composer composer, int changed) {
        return screenContent(mainActivity, composer, changed);
    }

    private static final Unit screenContent(MainActivity mainActivity, Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(63810452, changed, -1, "com.selsavik.seonhwahelper.MainActivity.onCreate.<anonymous> (MainActivity.kt:19)");
            }
            SetupViewModel setupViewModel = mainActivity.getViewModel();
            // The close lambda is remembered across recompositions and rebuilt only on the first
            // pass or when the activity instance changes, so helperApp receives the same callback
            // object between those points.
            boolean changedInstance = composer.changedInstance(mainActivity);
            Object rememberedValue = composer.rememberedValue();
            if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = (Function0<Unit>) () -> closeTask(mainActivity);
                composer.updateRememberedValue(rememberedValue);
            }
            HelperUiKt.helperApp(setupViewModel, (Function0) rememberedValue, composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit closeTask(MainActivity mainActivity) {
        // finishAndRemoveTask ends the activity and also removes its task, which a plain finish
        // would leave in place.
        mainActivity.finishAndRemoveTask();
        return Unit.INSTANCE;
    }

    private final SetupViewModel getViewModel() {
        return (SetupViewModel) this.viewModel.getValue();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both bar styles stay at their defaults.
        EdgeToEdge.enable(this);
        ComponentActivityKt.setContent(this, null, (Function2) ComposableLambdaKt.composableLambdaInstance(63810452, true, (Function2<Composer, Integer, Unit>) (composer, changed) -> content(this, composer, changed)));
        // A null bundle means a fresh start, not a restore, so these extras are applied once and
        // are not replayed after the activity is recreated.
        if (FeatureFlags.enabled.booleanValue() && bundle == null) {
            String lang = getIntent().getStringExtra("lang");
            // toggleLanguage is called only when a lang extra exists and differs from the state's
            // current lang; an equal value leaves the state untouched.
            if (lang != null && !Intrinsics.areEqual(getViewModel().getUiState().getValue().getLang(), lang)) {
                getViewModel().toggleLanguage();
            }
            String page = getIntent().getStringExtra("page");
            if (page != null) {
                getViewModel().setDebugState(page);
            }
        }
        // The connection runs only if a host extra is present. A missing host or code becomes an
        // empty string, pairPort falls back to 0, and connPort stays null unless its extra exists,
        // so an explicit connPort of 0 is kept apart from no connPort at all.
        if (FeatureFlags.enabled.booleanValue() && bundle == null && getIntent().hasExtra("host")) {
            SetupViewModel setupViewModel = getViewModel();
            String host = getIntent().getStringExtra("host");
            int pairPort = getIntent().getIntExtra("pairPort", 0);
            Integer connPort = getIntent().hasExtra("connPort") ? Integer.valueOf(getIntent().getIntExtra("connPort", 0)) : null;
            String code = getIntent().getStringExtra("code");
            setupViewModel.connectManual(host == null ? "" : host, pairPort, connPort, code == null ? "" : code, getIntent().getBooleanExtra("paired", false));
        }
    }
}
