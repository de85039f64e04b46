/*
 * Lifecycle Observer with two behaviours, chosen by the constructor that built it. Built with a
 * PaintingTaskListContainerFragment (type 0), it receives a Resource holding a BannerInfoList; on
 * success it turns the banner infos into sorted banner items, gives them to the fragment's banner
 * adapter and sets up the pager, and on error or an empty result it hides the banner pager. Built
 * with a RankingFragment (type 1), it receives the list of unlocked tasks, stores it on the
 * fragment and its adapter, and then opens any pending task.
 */
package com.ixvonix.lib;

import kotlin.collections.CollectionsKt;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.viewpager2.widget.ViewPager2;

import com.norsalix.art.activity.fragment.RankingFragment;
import com.norsalix.art.common.domain.entities.BannerInfo;
import com.norsalix.art.common.domain.entities.BannerInfoList;
import com.norsalix.art.model.PaintingTaskBrief;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ObserverTask implements Observer {
    /**
     * 0 selects the banner handling and 1 the unlock-task handling; only the constructors set it.
     */
    public final int type;

    public final FragmentActivity parentActivity;
    public final Fragment fragment;

    /**
     * The two constructors take their arguments in opposite orders. Each one fixes type, and
     * onChanged later casts the shared fragment field back to the matching class.
     */
    public ObserverTask(FragmentActivity parentActivity, PaintingTaskListContainerFragment fragment) {
        this.type = 0;
        this.parentActivity = parentActivity;
        this.fragment = fragment;
    }

    public ObserverTask(RankingFragment fragment, FragmentActivity parentActivity) {
        this.type = 1;
        this.fragment = fragment;
        this.parentActivity = parentActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                final FragmentActivity frgActivity = this.parentActivity;
                // The cast holds because only the type-0 constructor stores a
                // PaintingTaskListContainerFragment.
                final PaintingTaskListContainerFragment fragment = (PaintingTaskListContainerFragment) this.fragment;
                Resource resource = (Resource) obj;
                Intrinsics.f(frgActivity, "$parentActivity");
                Intrinsics.f(fragment, "this$0");
                Objects.toString(resource != null ? resource.status : null);
                if (resource != null) {
                    BannerInfoList loadedList = (BannerInfoList) resource.data;
                    if (loadedList != null) {
                        List<BannerInfo> loadedInfos = loadedList.items;
                        if (loadedInfos != null) {
                            loadedInfos.size();
                        }
                    }
                }
                if (resource != null) {
                    LoadState status = resource.status;
                    if (status != null) {
                        // Only SUCCESS and ERROR change the view. A null resource, a null status
                        // or any other status leaves the banners as they were.
                        if (status == LoadState.SUCCESS) {
                            List<BannerInfo> bannerInfos = null;
                            ArrayList arrayList = null;
                            BannerInfoList bannerInfoList = (BannerInfoList) resource.data;
                            if (bannerInfoList != null) {
                                bannerInfos = bannerInfoList.items;
                            }
                            if (bannerInfos != null) {
                                arrayList = new ArrayList();
                                for (BannerInfo info : bannerInfos) {
                                    // The banner type decides the item. Types -1, 1 to 5, 10, 11
                                    // and 13 to 16 become a BannerItem, and type 0 becomes a
                                    // CategoryBannerItem carrying the info's payload. Type 12 and
                                    // every other type, such as 6, are skipped.
                                    int type = info.type;
                                    if (type == -1) {
                                        BannerItem bannerItem = new BannerItem(info);
                                        arrayList.add(bannerItem);
                                    } else if (type != 0) {
                                        switch (type) {
                                            case 1:
                                            case 2:
                                            case 3:
                                            case 4:
                                            case 5:
                                                break;
                                            default:
                                                switch (type) {
                                                    case 10:
                                                    case 11:
                                                        break;
                                                    case 12:
                                                        // continue moves on to the next info and bypasses
                                                        // the add below; a break instead falls through to
                                                        // that add.
                                                        continue;
                                                    case 13:
                                                    case 14:
                                                    case 15:
                                                    case 16:
                                                        break;
                                                    default:
                                                        continue;
                                                }
                                        }
                                        BannerItem bannerItem2 = new BannerItem(info);
                                        arrayList.add(bannerItem2);
                                    } else {
                                        CategoryBannerItem payloadItem = new CategoryBannerItem(info);
                                        payloadItem.payload = info.payload;
                                        arrayList.add(payloadItem);
                                    }
                                }
                                // A single item needs no sorting; BannerComparator decides the
                                // order of two or more.
                                if (arrayList.size() > 1) {
                                    CollectionsKt.sortWith(arrayList, new BannerComparator<>());
                                }
                            }
                            // A null list (no data), or one where every info was skipped, hides
                            // the pager just as ERROR does.
                            if (arrayList != null && !arrayList.isEmpty()) {
                                // Looper.myQueue is the queue of the current thread, so
                                // BannerIdleHandler runs when that queue next goes idle, after
                                // this update has finished.
                                Looper.myQueue().addIdleHandler(new BannerIdleHandler(arrayList, fragment));
                                BannerAdapter adapter = fragment.bannerPagerAdapter;
                                // Each of these null checks on the adapter or pager field ends in
                                // throw null, so onChanged fails with an exception while any of
                                // those fields is still null.
                                if (adapter == null) {
                                    Intrinsics.n("bannerPagerAdapter");
                                    throw null;
                                }
                                adapter.updateBanners(arrayList);
                                // The pager goes back to the static lastBannerPosition shared by
                                // all fragments, and only then is the fragment's banner timer
                                // started.
                                fragment.setBannerPosition(PaintingTaskListContainerFragment.lastBannerPosition, false);
                                fragment.startBannerTimer();
                                BannerAdapter adapter2 = fragment.bannerPagerAdapter;
                                if (adapter2 == null) {
                                    Intrinsics.n("bannerPagerAdapter");
                                    throw null;
                                }
                                int bannerCount = adapter2.getBannerCount();
                                BannerAdapter adapter3 = fragment.bannerPagerAdapter;
                                if (adapter3 == null) {
                                    Intrinsics.n("bannerPagerAdapter");
                                    throw null;
                                }
                                // With more than one banner a CircleIndicatorDecoration is added
                                // and swiping is enabled. With exactly one banner, swiping is
                                // disabled and no indicator is added.
                                if (bannerCount > 1) {
                                    ViewPager2 pager = fragment.bannerPager;
                                    if (pager == null) {
                                        Intrinsics.n("bannerPager");
                                        throw null;
                                    }
                                    pager.addItemDecoration(new CircleIndicatorDecoration(frgActivity));
                                    ViewPager2 pager2 = fragment.bannerPager;
                                    if (pager2 == null) {
                                        Intrinsics.n("bannerPager");
                                        throw null;
                                    }
                                    pager2.setUserInputEnabled(true);
                                } else {
                                    ViewPager2 pager3 = fragment.bannerPager;
                                    if (pager3 == null) {
                                        Intrinsics.n("bannerPager");
                                        throw null;
                                    }
                                    pager3.setUserInputEnabled(false);
                                }
                            } else {
                                fragment.hideBannerPager();
                            }
                        } else if (status == LoadState.ERROR) {
                            fragment.hideBannerPager();
                        }
                    }
                }
                break;
            default:
                // In this branch the observed value is the list of unlocked tasks, and the
                // fragment is the RankingFragment from the type-1 constructor.
                RankingFragment fragment2 = (RankingFragment) this.fragment;
                FragmentActivity activity = this.parentActivity;
                List list = (List) obj;
                Intrinsics.f(fragment2, "this$0");
                Intrinsics.f(activity, "$parentActivity");
                Intrinsics.e(list, "it");
                // The list is stored on the fragment before the adapter null check, so it is kept
                // even when the missing adapter makes the call throw.
                fragment2.unlockTasks = list;
                BaseTaskAdapter baseTaskAdapter = fragment2.rankingContentAdapter;
                if (baseTaskAdapter != null) {
                    baseTaskAdapter.setUnlockTasks(list);
                    // The adapter gets the unlock list first, and then a pending task is opened
                    // and cleared so that a later update does not open it again. A jigsaw task
                    // throws a RuntimeException instead of opening.
                    PaintingTaskBrief paintingTaskBrief = fragment2.pendingTask;
                    if (paintingTaskBrief != null) {
                        if (paintingTaskBrief.isJigsaw()) {
                            Intrinsics.e(activity.getSupportFragmentManager(), "parentActivity.supportFragmentManager");
                            throw new RuntimeException("Should not be here");
                        }
                        fragment2.openTaskPainting(0, paintingTaskBrief, null);
                        fragment2.pendingTask = null;
                        break;
                    }
                } else {
                    Intrinsics.n("rankingContentAdapter");
                    throw null;
                }
                break;
        }
    }
}
