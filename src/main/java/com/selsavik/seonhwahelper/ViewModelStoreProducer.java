/*
 * Hands a ComponentActivity's ViewModelStore to whoever invokes it as a no-argument Function0, so
 * the store is looked up on demand.
 */
package com.selsavik.seonhwahelper;

import androidx.lifecycle.ViewModelStore;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Supplies the owner's ViewModelStore, which scopes the view model to the activity.
 */
public final class ViewModelStoreProducer extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    final ComponentActivity $owner;

    public ViewModelStoreProducer(ComponentActivity componentActivity) {
        super(0);
        this.$owner = componentActivity;
    }

    @Override
    public final ViewModelStore invoke() {
        // This store keeps a view model across configuration changes until the activity finishes.
        return this.$owner.getViewModelStore();
    }
}
