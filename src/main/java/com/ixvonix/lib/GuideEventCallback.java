/*
 * Handles the guide action of a badge dialog by finding the event with the stored id in the
 * fragment's item list and opening its dialog with the source tag "guide".
 */
package com.ixvonix.lib;

import com.norsalix.art.model.EventItem;

import java.util.ArrayList;
import java.util.Iterator;

public final class GuideEventCallback implements BadgeEventDialog.Callback2 {
    public final EventListFragment model;
    public final String eventId;

    public GuideEventCallback(EventListFragment model, String eventId) {
        this.model = model;
        this.eventId = eventId;
    }

    @Override
    public final void onAction() {
        ArrayList<EventItem> events = model.items;
        Iterator iterator = events.iterator();

        EventItem ev;
        // Linear search for the first id match; when the list runs out, ev is set to null, so an
        // unknown id opens nothing.
        do {
            if (!iterator.hasNext()) {
                ev = null;
                break;
            }

            Object next = iterator.next();
            ev = (EventItem) next;
        } while (!Intrinsics.areEqual(ev.getId(), eventId));

        if (ev != null) {
            model.openEventDialog(ev, "guide");
        }
    }
}
