/*
 * Supplies, as a no-argument Function0, the factory that builds a view model for a
 * ComponentActivity. The owner is asked only when invoke runs.
 */
package com.selsavik.seonhwahelper;

import androidx.lifecycle.ViewModelProvider;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Lazily supplies the owner's default factory, which is used to create SetupViewModel.
 */
public final class ViewModelFactoryProducer extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    final ComponentActivity $owner;

    public ViewModelFactoryProducer(ComponentActivity componentActivity) {
        super(0);
        this.$owner = componentActivity;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        // The factory is asked for again on every invoke, so nothing is cached here.
        return this.$owner.getDefaultViewModelProviderFactory();
    }
}
