/*
 * Single-method factory that builds a CreatedModel from CreationArgs.
 */
package com.ixvonix.lib;

public interface ViewModelCreator {
    public CreatedModel create(CreationArgs args);
}
