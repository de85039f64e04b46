/*
 * Contract for a task source that is element, owner and container at once, with list accessors,
 * listeners, painting and snapshot access, state checks and lifecycle calls.
 */
package com.ixvonix.lib;

import java.util.Collection;
import java.util.List;

public interface TaskSource extends SourceElement, SourceOwner, SourceContainer {
    void clearCache();

    List getBriefs();

    List getItems();

    List getEntries();

    List getChildren();

    Collection<SourceListener> getListeners();

    Painting getPainting();

    Snapshot getSnapshot();

    boolean isActive();

    boolean isEmpty();

    boolean isReady();

    void onStart();

    void onStop();

    void refresh();

    void release();

    void reset();
}
