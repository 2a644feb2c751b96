/*
 * One global switch, fixed to false, that MainActivity checks before reading intent extras.
 */
package com.selsavik.seonhwahelper;

public abstract class FeatureFlags {
    public static final Boolean enabled = Boolean.FALSE;
}
