package com.selsavik.seonhwahelper;

import t3.CreationExtras;

import b.ComponentActivity;

import s4.Function0;

import t4.Lambda;

/**
 * Prefers extras from $extrasProducer and falls back to the owner's defaults when the producer is
 * null or returns null. MainActivity passes null, so the defaults always apply.
 */
public final class MainActivity$c extends Lambda implements Function0<CreationExtras> {
    final Function0 $extrasProducer;
    final ComponentActivity $owner;

    public MainActivity$c(Function0 function0, ComponentActivity componentActivity) {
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
        return this.$owner.getDefaultViewModelCreationExtras();
    }
}
