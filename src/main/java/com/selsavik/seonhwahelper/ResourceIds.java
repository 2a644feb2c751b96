/*
 * Holds one layout resource id in a mutable public static field.
 */
package com.selsavik.seonhwahelper;

public abstract class ResourceIds {
    public static int layoutId = 2130968582;
}
