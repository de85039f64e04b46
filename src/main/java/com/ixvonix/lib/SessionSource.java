/*
 * A source that reports whether it is ready and exposes a Session and its list of SessionItem
 * entries.
 */
package com.ixvonix.lib;

import java.util.List;

public interface SessionSource extends BaseSource {
    boolean isReady();

    Session getSession();

    List<SessionItem> getItems();
}
