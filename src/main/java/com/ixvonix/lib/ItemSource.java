/*
 * A BaseSource that can also return its items as an ItemPage.
 */
package com.ixvonix.lib;

public interface ItemSource
extends BaseSource {
    ItemPage getItems();
}
