// Stand-in for Guava's ImmutableList as the shaded copy inside ExoPlayer names it (com.google.common.collect.f):
// a list built by its builder (a.c adds, a.e builds) and the empty iterator constant (c) that the app's merged
// dispatchers read.
package com.google.common.collect;

import java.util.ArrayList;

public class f<E> extends ArrayList<E> {
    public static final b c = new b();

    /** The list's iterator type. */
    public static class b {
    }

    /** The list's builder. */
    public static class a<E> {
        private final f<E> list = new f<>();

        public a<E> c(E element) {
            list.add(element);
            return this;
        }

        public f<E> e() {
            return list;
        }
    }
}
