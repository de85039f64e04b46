/*
 * AutoValue abstract class whose generated subclass holds a non-null ListItem list.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import com.google.auto.value.AutoValue;

import java.util.List;

@AutoValue
public abstract class ItemList {
    @NonNull
    public abstract List<ListItem> getItems();
}
