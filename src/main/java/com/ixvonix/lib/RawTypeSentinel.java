/*
 * Marker interface that adds nothing to RawTypeMarker.
 */
package com.ixvonix.lib;

import kotlin.reflect.jvm.internal.impl.types.model.RawTypeMarker;

public interface RawTypeSentinel extends RawTypeMarker {}
