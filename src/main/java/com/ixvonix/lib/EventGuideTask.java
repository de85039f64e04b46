/*
 * Decides whether an event guide dialog should appear and starts showing it. shouldRun clears its
 * stored choice, checks install age and the unlock reward dialog, then picks the most recently
 * started card, puzzle or badge event whose guide is unshown and stores its type and info in the
 * two fields. execute relies on those fields being set first: it hands the chosen event a
 * kind-specific callback that shows the dialog once its image is ready, or calls
 * PopupQueue.showNext when nothing was chosen.
 */
package com.ixvonix.lib;

import androidx.fragment.app.FragmentActivity;

import com.norsalix.art.PaintingApplication;
import com.norsalix.art.model.BadgeEventInfo;
import com.norsalix.art.model.CardEventInfo;
import com.norsalix.art.model.EventType;
import com.norsalix.art.model.PuzzleEventInfo;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;

import java.util.Iterator;

public final class EventGuideTask implements GuideTask {

    public final PaintingTaskListContainerFragment host;
    public final FragmentActivity activity;
    /**
     * Set by shouldRun to the chosen event's EventType value, or reset to 0 when nothing
     * qualifies; eventInfo holds the matching event object.
     */
    public int eventType;
    public Object eventInfo;

    public EventGuideTask(PaintingTaskListContainerFragment host, FragmentActivity activity) {
        this.host = host;
        this.activity = activity;
    }

    /**
     * The comparisons below run in order card, puzzle, badge against the type stored by shouldRun.
     */
    @Override
    public void execute() {
        int eType = eventType;
        if (eType == EventType.CARD.getType()) {
            // If eventInfo is not of the class matching the stored type, nothing is shown but the
            // fields are still cleared at the end.
            final CardEventInfo event = eventInfo instanceof CardEventInfo ? (CardEventInfo) eventInfo : null;
            if (event != null) {
                FragmentActivity ctx = activity;
                PaintingTaskListContainerFragment frag = host;
                String evId = event.getId();
                // A null id, like the disabled guide check below, returns before the reset at the
                // end, so eventType and eventInfo keep their values until shouldRun clears them.
                if (evId == null) return;

                FirebaseRemoteConfigManager.Companion cfg = FirebaseRemoteConfigManager.Companion;
                // The remote config switch is read on every execute, so turning guides off stops
                // the dialog even after shouldRun chose an event.
                if (!cfg.getInstance().isGuideEnabled()) {
                    return;
                }

                // The event decides when its guide image is ready and then calls the callback with
                // true or false; the dialog itself is shown there.
                event.checkGuideDialogImageLoaded(ctx, new CardGuideCallback(frag, evId));
            }
        } else if (eType == EventType.PUZZLE.getType()) {
            final PuzzleEventInfo event = eventInfo instanceof PuzzleEventInfo ? (PuzzleEventInfo) eventInfo : null;
            if (event != null) {
                FragmentActivity ctx = activity;
                PaintingTaskListContainerFragment frag = host;
                String evId = event.getId();
                if (evId == null) return;

                FirebaseRemoteConfigManager.Companion cfg = FirebaseRemoteConfigManager.Companion;
                if (!cfg.getInstance().isGuideEnabled()) {
                    return;
                }

                event.checkGuideDialogImageLoaded(ctx, new PuzzleGuideCallback(frag, evId));
            }
        } else if (eType == EventType.BADGE.getType()) {
            final BadgeEventInfo event = eventInfo instanceof BadgeEventInfo ? (BadgeEventInfo) eventInfo : null;
            if (event != null) {
                FragmentActivity ctx = activity;
                PaintingTaskListContainerFragment frag = host;
                String evId = event.getId();
                if (evId == null) return;

                FirebaseRemoteConfigManager.Companion cfg = FirebaseRemoteConfigManager.Companion;
                if (!cfg.getInstance().isGuideEnabled()) {
                    return;
                }

                event.checkGuideDialogImageLoaded(ctx, new BadgeGuideCallback(frag, evId));
            }
        } else {
            // Reached when no type matched, for example when eventType is still 0, so the next
            // queued popup gets its turn.
            PopupQueue.showNext();
        }

        // Clearing after dispatch means a second execute without a fresh shouldRun falls into the
        // PopupQueue branch.
        eventType = 0;
        eventInfo = null;
    }

    /**
     * Returns true only when an event started after the cutoff; every early return leaves both
     * fields cleared.
     */
    @Override
    public boolean shouldRun() {
        boolean isEnabledApp = false;
        eventType = 0;
        eventInfo = null;

        // Fresh installs and installs under 24 days old never get a guide.
        if (PaintingApplication.isFreshInstall || PaintingApplication.AppHelper.getInstallDays() < 24) {
            return isEnabledApp;
        }
        // No guide while an unlock reward dialog is showing.
        if (UnlockRewardDialog.isShowing) {
            return isEnabledApp;
        }

        // only events started within the last 30 days qualify
        long itemOverdue = System.currentTimeMillis() / 1000 - 2592000L;

        // Each map's values are copied into a list before iterating.
        Iterable cardEvents = kotlin.collections.CollectionsKt.toList(CardEventInfo.Companion.getCardInfoMap().values());

        Object latestCard = null;

        Iterator cardIter = cardEvents.iterator();
        Object worstCard = null;
        while (cardIter.hasNext()) {
            Object item = cardIter.next();
            CardEventInfo card = (CardEventInfo) item;

            // worstCard ends up holding the unshown card with the largest start time, a null start
            // counting as 0; on equal starts the earlier one in iteration order stays because the
            // comparison is strict.
            if (!card.getCardEventSaveInfo().getShownGuideDialog()) {
                if (worstCard == null) {
                    worstCard = item;
                } else {
                    CardEventInfo worst = (CardEventInfo) worstCard;
                    Long worstStart = worst.getStartAt();
                    long worstStartVal = worstStart != null ? worstStart.longValue() : 0L;
                    Long itemStart = card.getStartAt();
                    long itemStartVal = itemStart != null ? itemStart.longValue() : 0L;
                    if (worstStartVal < itemStartVal) {
                        worstCard = item;
                    }
                }
            }
        }
        latestCard = worstCard;

        PuzzleEventInfo latestPuzzle = null;
        Iterable puzzleEvents = kotlin.collections.CollectionsKt.toList(PuzzleEventInfo.Companion.getPuzzleInfoMap().values());
        Iterator puzzleIter = puzzleEvents.iterator();
        Object worstPuzzle = null;
        while (puzzleIter.hasNext()) {
            Object item = puzzleIter.next();
            PuzzleEventInfo puzzle = (PuzzleEventInfo) item;

            // Puzzles must also report isFromServer as true to be considered.
            if (puzzle.isFromServer() && !puzzle.getPuzzleEventSaveInfo().getShownGuideDialog()) {
                if (worstPuzzle == null) {
                    worstPuzzle = item;
                } else {
                    PuzzleEventInfo worst = (PuzzleEventInfo) worstPuzzle;
                    Long worstStart = worst.getStartAt();
                    long worstStartVal = worstStart != null ? worstStart.longValue() : 0L;
                    Long itemStart = puzzle.getStartAt();
                    long itemStartVal = itemStart != null ? itemStart.longValue() : 0L;
                    if (worstStartVal < itemStartVal) {
                        worstPuzzle = item;
                    }
                }
            }
        }
        latestPuzzle = (PuzzleEventInfo) worstPuzzle;

        BadgeEventInfo latestBadge = null;
        Iterable badgeEvents = kotlin.collections.CollectionsKt.toList(BadgeEventInfo.Companion.getBadgeInfoMap().values());
        Iterator badgeIter = badgeEvents.iterator();
        Object worstBadge = null;
        while (badgeIter.hasNext()) {
            Object item = badgeIter.next();
            BadgeEventInfo badge = (BadgeEventInfo) item;

            if (!badge.getBadgeEventSaveInfo().getShownGuideDialog()) {
                if (worstBadge == null) {
                    worstBadge = item;
                } else {
                    BadgeEventInfo worst = (BadgeEventInfo) worstBadge;
                    Long worstStart = worst.getStartAt();
                    long worstStartVal = worstStart != null ? worstStart.longValue() : 0L;
                    Long itemStart = badge.getStartAt();
                    long itemStartVal = itemStart != null ? itemStart.longValue() : 0L;
                    if (worstStartVal < itemStartVal) {
                        worstBadge = item;
                    }
                }
            }
        }
        latestBadge = (BadgeEventInfo) worstBadge;

        // Card, then puzzle, then badge must each start strictly after the best so far, which
        // begins at the cutoff. With cutoff 1000, card 1500, puzzle 1500 and badge 1400, the card
        // wins since the puzzle only ties.
        long bestStart = itemOverdue;

        if (latestCard != null) {
            CardEventInfo card = (CardEventInfo) latestCard;
            Long cardStart = card.getStartAt();
            long cardStartVal = cardStart != null ? cardStart.longValue() : 0L;
            if (cardStartVal > bestStart) {
                eventInfo = latestCard;
                eventType = EventType.CARD.getType();
                Long cs = card.getStartAt();
                bestStart = cs != null ? cs.longValue() : 0L;
            }
        }

        if (latestPuzzle != null) {
            PuzzleEventInfo puzzle = (PuzzleEventInfo) latestPuzzle;
            Long ps = puzzle.getStartAt();
            long psVal = ps != null ? ps.longValue() : 0L;
            // Comparing with bestStart rather than the cutoff lets a puzzle replace a chosen card
            // only when it started later.
            if (psVal > bestStart) {
                eventInfo = latestPuzzle;
                eventType = EventType.PUZZLE.getType();
                Long ts = puzzle.getStartAt();
                bestStart = ts != null ? ts.longValue() : 0L;
            }
        }

        if (latestBadge != null) {
            BadgeEventInfo badge = (BadgeEventInfo) latestBadge;
            Long bs = badge.getStartAt();
            long bsVal = bs != null ? bs.longValue() : 0L;
            if (bsVal > bestStart) {
                eventInfo = latestBadge;
                eventType = EventType.BADGE.getType();
                Long ts = badge.getStartAt();
                bestStart = ts != null ? ts.longValue() : 0L;
            }
        }

        // If no candidate beat the cutoff, the fields stay at 0 and null and false is returned.
        if (bestStart > itemOverdue) {
            isEnabledApp = true;
        }
        return isEnabledApp;
    }

    @Override
    public int getPriority() {
        return 4;
    }
}
