/*
 * Creates one of three view models from an Application, chosen by the type given at construction.
 * Type 0 yields BadgeInfoViewModel, 1 yields AppViewModel and any other value yields
 * UnlockTaskViewModel. The requested modelClass is only null-checked, never compared, so callers
 * must request the class that matches the type.
 */
package com.ixvonix.lib;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class ViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public final int type;
    public final Application application;

    public ViewModelFactory(Application application, int i) {
        this.type = i;
        this.application = application;
    }

    @Override
    public final ViewModel create(Class modelClass) {
        switch (this.type) {
            case 0:
                Intrinsics.checkNotNullParameter(modelClass, "modelClass");
                return new BadgeInfoViewModel(this.application);
            case 1:
                Intrinsics.checkNotNullParameter(modelClass, "modelClass");
                return new AppViewModel(this.application);
            default:
                Intrinsics.checkNotNullParameter(modelClass, "modelClass");
                return new UnlockTaskViewModel(this.application);
        }
    }
}
