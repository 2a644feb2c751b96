package com.selsavik.seonhwahelper;

import androidx.lifecycle.ViewModelStore;

import b.ComponentActivity;

import s4.Function0;

import t4.Lambda;

/**
 * Supplies the owner's ViewModelStore, which scopes the view model to the activity.
 */
public final class MainActivity$b extends Lambda implements Function0<ViewModelStore> {
    final ComponentActivity $owner;

    public MainActivity$b(ComponentActivity componentActivity) {
        super(0);
        this.$owner = componentActivity;
    }

    @Override
    public final ViewModelStore invoke() {
        return this.$owner.getViewModelStore();
    }
}
