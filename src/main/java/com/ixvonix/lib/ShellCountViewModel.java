/*
 * A ViewModel that exposes the shared shell-count LiveData, with a static setter that saves the
 * count to preferences and publishes it.
 */
package com.ixvonix.lib;

import kotlin.Lazy;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public final class ShellCountViewModel extends AndroidViewModel {
    public final MutableLiveData<Integer> shellCount;

    public ShellCountViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "appContext");
        // Resolved through ShellCountSource, so every instance holds the same ShellCounter
        // LiveData.
        this.shellCount = (MutableLiveData) LazyFactory.create(ShellCountSource.INSTANCE).getValue();
    }

    /**
     * Negative counts are ignored. The preference is written only when it differs from the stored
     * value, but the LiveData is always set, so the caller must be on the main thread.
     */
    public static void setShellCount(int count) {
        Lazy lazy = LazyHolder2.instance;
        if (count >= 0) {
            ShellCounter shellCounter = (ShellCounter) LazyHolder2.instance.getValue();
            if (PrefsUtil.getPrefs().getInt("prefShellCount", 0) != count) {
                PrefsUtil.putInt(count, "prefShellCount");
            }
            shellCounter.shellCount.setValue(count);
        }
    }
}
