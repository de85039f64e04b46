/*
 * Loads one badge by key and publishes each stage through badgeLiveData as a Resource: LOADING
 * when a request starts, ERROR on network failure, an empty body or a missing badge, and SUCCESS
 * once the badge has been processed. The constructor starts a load at once. refresh enqueues a
 * Retrofit getBadge call. When the response holds a badge, an RxJava Single runs on the io
 * scheduler, stores the badge in the badge field and reports back on the main thread. The badge
 * field also serves as a cache, so refresh(false) skips the request once it is set.
 */
package com.ixvonix.lib;

import androidx.annotation.UiThread;
import androidx.lifecycle.MutableLiveData;

import com.norsalix.art.model.Badge;
import com.norsalix.art.model.BadgeData;
import com.norsalix.art.request.RequestManager;
import com.norsalix.art.request.ResultData;

import java.util.Objects;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class BadgeLoader {
   public static final int MARKER;
   public Badge badge;
   public final String key;
   public final MutableLiveData<Resource<Badge>> badgeLiveData;

   static {
      MARKER = 0;
   }

   public BadgeLoader(String key) {
      Intrinsics.f(key, "key");
      this.key = key;
      this.badgeLiveData = new MutableLiveData<>();
      // Because refresh calls setValue, the constructor must run on the main thread, and a new
      // loader is already LOADING before any observer attaches.
      this.refresh(true);
   }

   @UiThread
   public final void refresh(boolean force) {
      Resource<Badge> current = this.badgeLiveData.getValue();
      // A load already in progress is left alone, so calls made while LOADING start no second
      // request, even with force true.
      if (current != null && current.isLoading()) {
         return;
      }

      // The observer is built on every call but is subscribed only when a badge arrives.
      // onSubscribe keeps no Disposable, so the background work is not cancelled from here.
      final SingleObserver<Badge> observer = new SingleObserver<Badge>() {
         public final void onError(Throwable error) {
            int marker = BadgeLoader.MARKER;
            BadgeLoader.this.badgeLiveData.setValue(new Resource<>(LoadState.ERROR, null, error.getMessage()));
         }

         public final void onSuccess(Badge result) {
            Badge loaded = result;
            Intrinsics.f(loaded, "badge");
            BadgeLoader.this.badgeLiveData.setValue(new Resource<>(LoadState.SUCCESS, loaded, null));
         }

         public final void onSubscribe(Disposable disposable) {
            Intrinsics.f(disposable, "d");
         }
      };

      // With force false and a badge already stored, nothing is published and badgeLiveData keeps
      // its current value.
      if (force || this.badge == null) {
         this.badgeLiveData.setValue(new Resource<>(LoadState.LOADING, null, null));
         RequestManager.INSTANCE.getApi().getBadge(this.key).enqueue(new Callback<ResultData<BadgeData>>() {
            public final void onFailure(Call<ResultData<BadgeData>> call, Throwable t) {
               Intrinsics.f(call, "call");
               Intrinsics.f(t, "t");
               int marker = BadgeLoader.MARKER;
               BadgeLoader.this.badgeLiveData.setValue(new Resource<>(LoadState.ERROR, null, t.getMessage()));
            }

            public final void onResponse(Call<ResultData<BadgeData>> call, Response<ResultData<BadgeData>> response) {
               Intrinsics.f(call, "call");
               Intrinsics.f(response, "response");
               ResultData result = response.body();
               Badge loaded = null;
               // Retrofit's body() is null for a non-2xx response, so an HTTP error status also
               // ends here as ERROR.
               if (result == null) {
                  int marker = BadgeLoader.MARKER;
                  BadgeLoader.this.badgeLiveData.setValue(new Resource<>(LoadState.ERROR, null, "Null request response"));
                  return;
               }

               int marker = BadgeLoader.MARKER;
               Objects.toString(result.data);
               BadgeData badgeData = (BadgeData)result.data;
               if (badgeData != null) {
                  loaded = badgeData.getBadge();
               }

               // When data or its badge is null, an error is published so that later refresh
               // calls can fetch again.
               if (loaded == null) {
                  BadgeLoader.this.badgeLiveData.setValue(new Resource<>(LoadState.ERROR, null, "Null badge in response"));
               } else {
                  BadgeLoader owner = BadgeLoader.this;
                  final Badge badge = loaded;
                  // The badge is processed on a background scheduler: its pictures get the user's
                  // progress from their stored states, and the loader keeps it. observer receives
                  // the result on the main thread and publishes SUCCESS or ERROR.
                  Single.fromCallable(() -> {
                     CardEventInfoSourceKt.applyExecuteStates(badge.getResList());
                     // The cache field is written on the io thread before the observer publishes
                     // SUCCESS, so a refresh(false) issued after SUCCESS finds it set and skips
                     // the request.
                     owner.badge = badge;
                     return badge;
                  }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
               }
            }
         });
      }
   }
}
