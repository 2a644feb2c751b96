/*
 * Five wizard steps, from Pair to Finish; ordinals follow this order.
 */
package com.selsavik.seonhwahelper;

public enum WizardStep { Pair, Connect, Verify, Install, Finish }
