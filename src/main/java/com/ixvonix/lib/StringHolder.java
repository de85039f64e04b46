/*
 * A mutable holder for one string, so code can share or replace a text value by reference.
 */
package com.ixvonix.lib;

public final class StringHolder {
   public String text;
}
