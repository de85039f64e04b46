/*
 * Ignores the requested class and builds a view model from the application, chosen by the which
 * value fixed at construction. 0 gives an achievement list model; any other value gives a
 * collection model.
 */
package com.ixvonix.lib;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class ViewModelFactory2 extends ViewModelProvider.NewInstanceFactory {
    public final Application application;
    public final int which;

    public ViewModelFactory2(Application application, int which) {
        this.which = which;
        this.application = application;
    }

    @Override
    public final ViewModel create(Class modelClass) {
        switch(this.which) {
            case 0: {
                Intrinsics.checkNotNullParameter(modelClass, "modelClass");
                return new AchievementListViewModel(this.application);
            }
            // Any non-zero which, negative values included, takes this branch.
            default: {
                Intrinsics.checkNotNullParameter(modelClass, "modelClass");
                return new CollectionViewModel(this.application);
            }
        }
    }
}
