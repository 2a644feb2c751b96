/*
 * Supplies the CreationExtras used when a view model is built for a ComponentActivity, as a
 * no-argument Function0 that is called only when the extras are needed.
 */
package com.selsavik.seonhwahelper;

import androidx.lifecycle.viewmodel.CreationExtras;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Prefers extras from $extrasProducer and falls back to the owner's defaults when the producer is
 * null or returns null. MainActivity passes null, so the defaults always apply.
 */
public final class CreationExtrasProducer extends Lambda<CreationExtras> implements Function0<CreationExtras> {
    /**
     * This is an optional source of extras. Its result is cast to CreationExtras, so it must
     * return that type or null.
     */
    final Function0 $extrasProducer;
    final ComponentActivity $owner;

    public CreationExtrasProducer(Function0 function0, ComponentActivity componentActivity) {
        super(0);
        this.$extrasProducer = function0;
        this.$owner = componentActivity;
    }

    @Override
    public final CreationExtras invoke() {
        Function0 function0 = this.$extrasProducer;
        if (function0 != null) {
            CreationExtras creationExtras = (CreationExtras) function0.invoke();
            if (creationExtras != null) {
                return creationExtras;
            }
        }
        // This line is reached when there is no producer or when the producer gave null.
        return this.$owner.getDefaultViewModelCreationExtras();
    }
}
