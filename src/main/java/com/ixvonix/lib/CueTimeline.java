/*
 * Holds a fixed list of timed cues and answers two questions: which cues are active at a given
 * time, and at which times the active set can change. The constructor stores each cue's start and
 * end side by side, plus a separately sorted copy of all those times. getCues scans the unsorted
 * pairs, while the three event-time methods read only the sorted copy.
 */
package com.ixvonix.lib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class CueTimeline implements Subtitle {
    public final List<TimedCue> cues;
    /**
     * Pair layout: index 2i holds cue i's start and 2i+1 its end, so two cues give start0, end0,
     * start1, end1.
     */
    public final long[] cueStartEndTimes;
    /**
     * Keeps duplicates, so two cues sharing a boundary time count as two separate event times.
     */
    public final long[] sortedEventTimes;

    public CueTimeline(ArrayList cueEntries) {
        this.cues = Collections.unmodifiableList(new ArrayList<>(cueEntries));
        this.cueStartEndTimes = new long[cueEntries.size() * 2];
        for (int i = 0; i < cueEntries.size(); i++) {
            TimedCue entry = (TimedCue) cueEntries.get(i);
            int i2 = i * 2;
            long[] startEndTimes = this.cueStartEndTimes;
            startEndTimes[i2] = entry.startTime;
            startEndTimes[i2 + 1] = entry.endTime;
        }
        long[] startEndTimes = this.cueStartEndTimes;
        this.sortedEventTimes = Arrays.copyOf(startEndTimes, startEndTimes.length);
        Arrays.sort(this.sortedEventTimes);
    }

    @Override
    public final List<Cue> getCues(long timeUs) {
        ArrayList<Cue> result = new ArrayList<>();
        ArrayList unsetLineCues = new ArrayList<>();
        int i = 0;
        for (int i1 = 0; i1 < this.cues.size(); i1++) {
            long[] startEndTimes = this.cueStartEndTimes;
            int i2 = i1 * 2;
            // A cue is active on the half-open range start <= time < end, so at exactly its end
            // time it is no longer returned.
            if (startEndTimes[i2] <= timeUs) {
                i2++;
                if (timeUs < startEndTimes[i2]) {
                    TimedCue entry = this.cues.get(i1);
                    Cue cue = entry.value;
                    // Cues whose line holds this marker value are set aside to be placed
                    // afterwards; all other active cues are added as they are.
                    if (cue.line == -3.4028235E38F) {
                        unsetLineCues.add(entry);
                    } else {
                        result.add(cue);
                    }
                }
            }
        }
        // The comparator's ordering decides which set-aside cue receives which line number in the
        // loop below.
        Collections.sort(unsetLineCues, new ModeComparator(2));
        // Cues without a line get consecutive line numbers counted from the bottom.
        for (; i < unsetLineCues.size(); i++) {
            Cue cue = ((TimedCue) unsetLineCues.get(i)).value;
            cue.getClass();
            // The i-th sorted cue gets line -1 - i with line type 1, so three such cues get -1, -2
            // and -3; every other field is copied from the original cue.
            result.add(new Cue(cue.text, cue.textAlignment, cue.multiRowAlignment, cue.bitmap, -1 - i, 1, cue.lineAnchor,
                    cue.position, cue.positionAnchor, cue.textSizeType, cue.textSize, cue.size, cue.bitmapHeight,
                    cue.windowColorSet, cue.windowColor, cue.verticalType, cue.shearDegrees));
        }
        return result;
    }

    @Override
    public final long getEventTime(int index) {
        // The index must lie between 0 and getEventTimeCount() minus 1; the two checks reject
        // anything outside that.
        Checks.checkArgument(index >= 0);
        Checks.checkArgument(index < this.sortedEventTimes.length);
        return this.sortedEventTimes[index];
    }

    @Override
    public final int getEventTimeCount() {
        return this.sortedEventTimes.length;
    }

    @Override
    public final int getNextEventTimeIndex(long timeUs) {
        // A search result at or beyond the array length means no later event time exists, which is
        // reported as -1.
        int i = TimeUtils.binarySearchCeil(this.sortedEventTimes, timeUs, false);
        return i >= this.sortedEventTimes.length ? -1 : i;
    }
}
