package com.selsavik.seonhwahelper;

import f4.z_2;

import s4.l_2;

import t4.m_2;
import t4.p_2;

/** Bound reference to SetupViewModel.setCode, usable as a `(String)->Unit` function. */
final class SetCodeRef extends m_2 implements l_2 {
    SetCodeRef(Object receiver) {
        // Arity 1 with a bound receiver; name and signature strings must match setCode.
        super(1, receiver, SetupViewModel.class, "setCode", "setCode(Ljava/lang/String;)V", 0);
    }

    public final void applyCode(String p0) {
        // A null argument is rejected before it reaches the view model.
        p_2.e(p0, "p0");
        ((SetupViewModel) n_3).A(p0);
    }

    public Object k(Object obj) {
        // A non-String argument fails here with ClassCastException.
        applyCode((String) obj);
        return z_2.a;
    }
}
