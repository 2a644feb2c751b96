package com.selsavik.seonhwahelper;

import androidx.lifecycle.ViewModelProvider;

import b.ComponentActivity;

import s4.Function0;

import t4.Lambda;

/**
 * Lazily supplies the owner's default factory, which is used to create SetupViewModel.
 */
public final class MainActivity$a extends Lambda implements Function0<ViewModelProvider.Factory> {
    final ComponentActivity $owner;

    public MainActivity$a(ComponentActivity componentActivity) {
        super(0);
        this.$owner = componentActivity;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        return this.$owner.getDefaultViewModelProviderFactory();
    }
}
