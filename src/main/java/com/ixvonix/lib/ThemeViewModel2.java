/*
 * ViewModel that exposes one theme's loading state as LiveData of a Resource. The constructor
 * resolves that LiveData once by looking up a YieldingDownloadHelper for themeId in the shared
 * helperCaches map. A cached helper is refreshed without forcing; otherwise a new helper is
 * created and cached. The view model keeps that helper's liveData, so view models for the same id
 * share one helper and one LiveData.
 */
package com.ixvonix.lib;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.norsalix.art.model.ThemeInfo;

import java.util.LinkedHashMap;

public final class ThemeViewModel2 extends ViewModel {
   public final String themeId;
   public final LiveData<Resource<ThemeInfo>> themeLiveData;

   public ThemeViewModel2(Application appContext, String themeId) {
      super();
      Intrinsics.f(appContext, "appContext");
      Intrinsics.f(themeId, "themeId");
      this.themeId = themeId;

      final class ThemeDataLoader extends KotlinLambda implements Function0 {
         public final Object invoke() {
            LinkedHashMap lockMap = AdListenerHolder.lock;
            String id = ThemeViewModel2.this.themeId;
            Intrinsics.f(id, "themeId");
            LinkedHashMap caches = AdListenerHolder.helperCaches;
            YieldingDownloadHelper helper = (YieldingDownloadHelper)caches.get(id);
            MutableLiveData<Resource<ThemeInfo>> liveData;
            if (helper != null) {
               helper.refresh(false);
               liveData = helper.liveData;
            } else {
               YieldingDownloadHelper created = new YieldingDownloadHelper(id);
               caches.put(id, created);
               liveData = created.liveData;
            }

            return liveData;
         }

         public ThemeDataLoader() {
            super(0);
         }
      }

      // getValue is called immediately, so the lazy wrapper runs the lookup during construction
      // rather than on first access.
      this.themeLiveData = (LiveData)LazyFactory.lazy(new ThemeDataLoader()).getValue();
   }
}
