/*
 * Wraps a list of tg3 requirements. a.a builds one from a ug3 table and returns the shared b
 * instance, built from qv0.b, when the table's c list is empty. Otherwise it stores the table's
 * own list without copying it.
 */
package com.ixvonix.lib;

import java.util.List;

public final class qz4 {

    public static final qz4 b = new qz4(qv0.b);

    public final List<tg3> a;

    public qz4(List<tg3> list) {
        this.a = list;
    }

    public static final class a {

        public static qz4 a(ug3 table) {
            qz4 result;
            if (table.c.size() == 0) {
                result = qz4.b;
            } else {
                List<tg3> requirementList = table.c;
                ks1.e(requirementList, "table.requirementList");
                result = new qz4(requirementList);
            }
            return result;
        }
    }
}
