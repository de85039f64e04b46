package com.ixvonix.lib;

import kotlin.Triple;

import io.reactivex.SingleEmitter;

import io.reactivex.SingleOnSubscribe;

import kotlin.text.StringsKt;

import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.paging.PagedList;

import com.norsalix.art.PaintingApplication;
import com.norsalix.art.database.entity.ExecuteState;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.ServerData;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Single source whose kind picks one of two jobs. Kind 0 merges saved execute states into each
 * brief of a paged list, saves the snapshot's ids under the pager's list cache key, and then emits
 * the list, or an error if the list is null or empty. Any other kind posts whether the server data
 * is dated today, but only while the check preference is on, and then emits that data.
 */
public final class PagedSubscriber implements SingleOnSubscribe {

	/**
	 * Zero selects the paged-list path; every other value selects the server data path, which
	 * reads source and argument as different types.
	 */
	public final int kind;
	public final Object source;
	public final Object argument;

	public PagedSubscriber(int kind, Object source, Object argument) {
		this.kind = kind;
		this.source = source;
		this.argument = argument;
	}

	@Override
	public final void subscribe(SingleEmitter emitter) {
		int kind = this.kind;
		switch (kind) {
			case 0:
				PagedList<PaintingTaskBrief> list = (PagedList) this.source;
				PaintingTaskPager pager = (PaintingTaskPager) this.argument;
				Intrinsics.checkNotNullParameter(pager, "this$0");
				List oldItems = BadgeInfoRepository.getExecuteStates();
				// Keep only the first state recorded for each task id.
				HashSet<Object> seenIds = new HashSet<>();
				List<ExecuteState> uniqueOldItems = new ArrayList<>();
				for (Object element : oldItems) {
					ExecuteState executeState = (ExecuteState) element;
					// HashSet.add returns false for an id already seen, so later duplicates are
					// dropped.
					if (seenIds.add(executeState.taskId)) {
						uniqueOldItems.add(executeState);
					}
				}
				// The jigsaw list here is always empty, so the jigsaw branch below never finds a
				// match.
				List<ExecuteState> jigsawItems = Collections.emptyList();
				Intrinsics.checkNotNullExpressionValue(jigsawItems, "emptyList()");
				HashSet<Object> seenJigsawIds = new HashSet<>();
				List<ExecuteState> uniqueJigsawItems = new ArrayList<>();
				for (ExecuteState executeState : jigsawItems) {
					if (seenJigsawIds.add(executeState.taskId)) {
						uniqueJigsawItems.add(executeState);
					}
				}
				long lastUpdateTime;
				int percent;
				int state;
				if (list != null) {
					Iterator<PaintingTaskBrief> it = list.iterator();
					if (it != null) {
						while (it.hasNext()) {
							PaintingTaskBrief item = it.next();
							// Defaults are reset for each brief, so a brief with no saved state
							// ends as None, with zero time and zero percent.
							lastUpdateTime = 0L;
							state = ExecuteStatus.None.ordinal();
							percent = 0;
							if (!item.isJigsaw()) {
								Iterator<ExecuteState> it2 = uniqueOldItems.iterator();
								while (true) {
									if (it2.hasNext()) {
										ExecuteState next = it2.next();
										if (Intrinsics.areEqual(next.taskId, item.getId())) {
											// The stored status string must name an ExecuteStatus
											// constant, otherwise valueOf throws.
											state = ExecuteStatus.valueOf(next.status).ordinal();
											if (state == ExecuteStatus.Processing.ordinal() && next.progress.length() > 0) {
												// Progress holds comma-separated part ids. For
												// example, five ids with totalCount 20 give 5*100/20
												// = 25 percent.
												List<String> partIds = StringsKt.split(next.progress, new String[]{","}, false, 0);
												// Skips the percent when the total is zero, which
												// would divide by zero, or when more parts than the
												// total are recorded.
												if (next.totalCount > 0 && partIds.size() <= next.totalCount) {
													// Integer division truncates, so 1 part of 300 gives
													// 0, which is then raised to 1.
													percent = (partIds.size() * 100) / next.totalCount;
													// A started task shows at least one percent.
													if (percent == 0) {
														percent = 1;
													}
												}
											}
											lastUpdateTime = next.lastUpdateTime;
											break;
										}
									} else {
										break;
									}
								}
							} else {
								Iterator<ExecuteState> iterator = uniqueJigsawItems.iterator();
								while (iterator.hasNext()) {
									if (Intrinsics.areEqual(iterator.next().taskId, item.getId())) {
										throw new RuntimeException("Should not be here");
									}
								}
							}
							item.setJigsawPiecesResId(0);
							item.setJigsawIsRotate(false);
							item.setJigsawIsLandscape(false);
							item.setExecuteStatus(ExecuteStatus.values()[state]);
							item.setLastUpdateTime(lastUpdateTime);
							item.setPercentage(percent);
						}
					}
				}
				if (list != null) {
					List<PaintingTaskBrief> briefs2 = list.snapshot();
					if (briefs2 != null) {
						ListCache cache = ListCache.Factory.find(pager.taskListKey);
						// Ids are saved only when a ListCache exists for the pager's key.
						if (cache != null) {
							Reference contextRef = ContextRef.contextRef;
							Context applicationContext;
							// The context falls back in order: the referenced context, then the
							// stored application, then the application instance, which must not be
							// null.
							if (contextRef == null || (applicationContext = (Context) contextRef.get()) == null) {
								applicationContext = AppContextHolder.application;
							}
							if (applicationContext == null) {
								applicationContext = PaintingApplication.instance;
								Intrinsics.checkNotNull(applicationContext);
							}
							// The id list keeps snapshot order; the set written to preferences
							// drops both order and duplicates.
							List<String> idList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(briefs2, 10));
							for (PaintingTaskBrief briefs3 : briefs2) {
								idList.add(briefs3.getId());
							}
							String key = (String) cache.cacheKey.getValue();
							Set<String> idSet = CollectionsKt.toSet(idList);
							Intrinsics.checkNotNullParameter(key, "key");
							int i = Build.VERSION.SDK_INT;
							// Below API 26 the set goes through PrefsUtil. From API 26 it goes to
							// the private misc_prefs file via apply, which writes asynchronously.
							if (i < 26) {
								PrefsUtil.putStringSet(idSet, key);
							} else {
								SharedPreferences prefs = applicationContext.getApplicationContext().getSharedPreferences("misc_prefs", 0);
								Intrinsics.checkNotNullExpressionValue(prefs, "context.applicationConte\u2026ME, Context.MODE_PRIVATE)");
								prefs.edit().putStringSet(key, idSet).apply();
							}
							// The in-memory ids are replaced, not merged, and keep the order and
							// duplicates that the saved set loses.
							cache.ids.clear();
							cache.ids.addAll(idList);
						}
					}
				}
				if (list != null && !list.isEmpty()) {
					emitter.onSuccess(list);
				} else {
					emitter.onError(new Throwable("list is empty"));
				}
				return;
			default:
				ServerDataRepository repo = (ServerDataRepository) this.source;
				ServerData serverData = (ServerData) this.argument;
				Intrinsics.checkNotNullParameter(repo, "this$0");
				Intrinsics.checkNotNullParameter(serverData, "$data");
				// The preference defaults to true, so the date check runs unless it was set to
				// false.
				if (PrefsUtil.getPrefs().getBoolean("prefCheckServerData", true)) {
					Triple<Integer, Integer, Integer> date = serverData.getDate();
					Calendar calendar = Calendar.getInstance();
					// Calendar fields 1, 2 and 5 are year, zero-based month and day of month; the
					// month is shifted by one to match the one-based date triple.
					int year = calendar.get(1);
					int month = calendar.get(2) + 1;
					int day = calendar.get(5);
					// Posts whether the server data is dated today.
					repo.liveData.postValue(date.getFirst().intValue() == year && date.getSecond().intValue() == month && date.getThird().intValue() == day);
				}
				emitter.onSuccess(serverData);
				return;
		}
	}

}
