/*
 * Pairs a name with a list of item entries; the list reference is stored as given, so the caller's
 * later changes to that list stay visible here.
 */
package com.ixvonix.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NamedItemList {

    public final String name;
    public final List<ItemEntry> items;
    public static final int DEFAULT_FLAGS = 0;

    static {
        Collections.unmodifiableList(new ArrayList<>());
    }

    public NamedItemList(String name, List<ItemEntry> items) {

        this.name = name;

        this.items = items;
    }
}
