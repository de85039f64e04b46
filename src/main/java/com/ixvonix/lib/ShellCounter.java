/*
 * Holds the shell count as LiveData, seeded from the saved preference, with 0 as the default.
 */
package com.ixvonix.lib;

import androidx.lifecycle.MutableLiveData;

public final class ShellCounter {
    public final MutableLiveData<Integer> shellCount = new MutableLiveData<>();

    {
        shellCount.setValue(PrefsUtil.getPrefs().getInt("prefShellCount", 0));
    }
}
