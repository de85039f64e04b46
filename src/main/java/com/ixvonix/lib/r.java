package com.ixvonix.lib;

import java.util.ArrayList;

public final class r implements v42.c {

    public final p<Object, Object> a;

    public final ArrayList<Object> b;

    public r(p<Object, Object> pVar, ArrayList<Object> arrayList) {
        this.a = pVar;
        this.b = arrayList;
    }

    @Override
    public final void a() {
    }

    @Override
    public final v42.a b(y00 y00Var, gm3 gm3Var) {
        return p.k(this.a, y00Var, gm3Var, this.b);
    }
}
