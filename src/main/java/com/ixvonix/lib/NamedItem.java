/*
 * A model element that exposes its Name through getName.
 */
package com.ixvonix.lib;

public interface NamedItem extends JavaModelElement {
    Name getName();
}
