package com.selsavik.seonhwahelper;

import androidx.lifecycle.ViewModelStore;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Supplies the owner's ViewModelStore, which scopes the view model to the activity.
 */
public final class MainActivity$b extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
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
