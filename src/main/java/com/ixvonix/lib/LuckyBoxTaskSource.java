/*
 * When subscribed, picks up to limit painting tasks whose execute status is None, skipping
 * duplicate ids, and emits them once. Tasks come first from notUnlockedList, in order. If fewer
 * than limit are found, the rest come in random order from the first cached pager with a loaded
 * list, skipping ids in unlockedIdList. Each chosen task then has its badge updated, and all
 * chosen ids are saved under "lucky_box" before the list is emitted.
 */
package com.ixvonix.lib;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import androidx.paging.PagedList;

import com.norsalix.art.database.entity.ExecuteState;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class LuckyBoxTaskSource implements ObservableOnSubscribe<List<PaintingTaskBrief>> {
  public final List notUnlockedList;
  public final int limit;
  public final UnlockTaskViewModel unlockTaskViewModel;
  /**
   * These ids are excluded only in the pager fallback, not from notUnlockedList.
   */
  public final List unlockedIdList;

  public LuckyBoxTaskSource(List list, int i, UnlockTaskViewModel unlockTaskViewModel, List list2) {
    this.notUnlockedList = list;
    this.limit = i;
    this.unlockTaskViewModel = unlockTaskViewModel;
    this.unlockedIdList = list2;
  }

  @Override
  public final void subscribe(ObservableEmitter<List<PaintingTaskBrief>> observableEmitter) {
    Iterable notUnlocked = this.notUnlockedList;
    int i = this.limit;
    UnlockTaskViewModel unlockTaskViewModel = this.unlockTaskViewModel;
    List unlockedIds = this.unlockedIdList;
    Intrinsics.f(notUnlocked, "$notUnlockedList");
    Intrinsics.f(unlockTaskViewModel, "$unlockTaskViewModel");
    Intrinsics.f(unlockedIds, "$unlockedIdList");
    ArrayList<PaintingTaskBrief> list = new ArrayList<>();
    for (Object next : notUnlocked) {
      PaintingTaskBrief paintingTaskBrief = (PaintingTaskBrief) next;
      ExecuteState executeState = BadgeInfoRepository.getExecuteState(paintingTaskBrief.getId());
      Object executeStatus;
      // A task with no stored state, or a state without a status, counts as None and is eligible.
      if (executeState == null || (executeStatus = executeState.status) == null) {
        executeStatus = ExecuteStatus.None;
      }
      // Once limit tasks are held, the remaining items are checked but not added. A limit of zero
      // or less leaves the list empty, and that empty list is still saved and emitted.
      if (executeStatus == ExecuteStatus.None && list.size() < i) {
        boolean z = false;
        // Duplicates are found by a linear scan of the ids already picked.
        if (!list.isEmpty()) {
          Iterator<PaintingTaskBrief> it = list.iterator();
          while (it.hasNext()) {
            if (Intrinsics.areEqual(it.next().getId(), paintingTaskBrief.getId())) {
              z = true;
              break;
            }
          }
        }
        if (!z) {
          list.add(paintingTaskBrief);
        }
      }
    }
    // For example, a limit of 3 with one eligible task from notUnlockedList leaves 2 to fill here.
    if (i - list.size() > 0) {
      Iterator it2 = AdListenerHolder.pagedListCaches.entrySet().iterator();
      Object value;
      // Only the first pager that already holds a loaded list is used.
      do {
        if (!it2.hasNext()) {
          break;
        }
        // A pager whose state or data is null leaves value null, which moves the loop on to the
        // next entry.
        Resource value2 = ((PaintingTaskPager) ((Map.Entry) it2.next()).getValue()).state.getValue();
        Iterable items;
        if (value2 != null) {
          items = (PagedList) value2.data;
        } else {
          items = null;
        }
        if (items != null) {
          ArrayList arrayList = new ArrayList<>();
          for (Object next2 : items) {
            PaintingTaskBrief paintingTaskBrief2 = (PaintingTaskBrief) next2;
            if (!unlockedIds.contains(paintingTaskBrief2.getId())) {
              arrayList.add(next2);
            }
          }
          // Shuffling makes the fallback choice random on each subscription.
          for (PaintingTaskBrief paintingTaskBrief3 : (List<PaintingTaskBrief>) CollectionsKt.shuffled(arrayList)) {
            ExecuteState executeState2 = BadgeInfoRepository.getExecuteState(paintingTaskBrief3.getId());
            Object executeStatus2;
            if (executeState2 == null || (executeStatus2 = executeState2.status) == null) {
              executeStatus2 = ExecuteStatus.None;
            }
            if (executeStatus2 == ExecuteStatus.None && list.size() < i) {
              boolean z2 = false;
              if (!list.isEmpty()) {
                Iterator<PaintingTaskBrief> it3 = list.iterator();
                while (it3.hasNext()) {
                  if (Intrinsics.areEqual(it3.next().getId(), paintingTaskBrief3.getId())) {
                    z2 = true;
                    break;
                  }
                }
              }
              if (!z2) {
                list.add(paintingTaskBrief3);
              }
            }
          }
          value = Unit.INSTANCE;
        } else {
          value = null;
        }
      } while (value == null);
    }
    int i3 = 0;
    for (PaintingTaskBrief paintingTaskBrief5 : list) {
      int i4 = i3 + 1;
      if (i3 < 0) {
        CollectionsKt.throwIndexOverflow();
        throw null;
      }
      BadgeInfoRepository.updateBadge(paintingTaskBrief5);
      i3 = i4;
    }
    ArrayList ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
    for (PaintingTaskBrief paintingTaskBrief6 : list) {
      ids.add(paintingTaskBrief6.getId());
    }
    // The saved ids follow the order of the emitted list.
    UnlockTaskViewModel.saveUnlockedIds("lucky_box", ids);
    observableEmitter.onNext(list);
  }
}
