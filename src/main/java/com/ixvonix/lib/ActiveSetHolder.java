/*
 * Keeps one static volatile holder slot whose holder owns a raw HashSet.
 */
package com.ixvonix.lib;

import java.util.HashSet;

public final class ActiveSetHolder {

    public static volatile ActiveSetHolder instance;

    public final HashSet entries = new HashSet();
}
