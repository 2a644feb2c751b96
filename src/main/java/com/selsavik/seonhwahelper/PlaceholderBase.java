package com.selsavik.seonhwahelper;

/**
 * Abstract and without members, it only serves as a type and cannot be instantiated.
 */
public abstract class PlaceholderBase {
}
