/*
 * Five stages, from Welcome to Error; ordinals follow declaration order.
 */
package com.selsavik.seonhwahelper;

public enum Stage { Welcome, Connect, Working, Done, Error }
