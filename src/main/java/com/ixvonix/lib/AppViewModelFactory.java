/*
 * Supplies ViewModels that need the Application by passing the stored application to each new
 * AppViewModel.
 */
package com.ixvonix.lib;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class AppViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public final Application application;

    public AppViewModelFactory(Application application) {
        this.application = application;
    }

    @Override // androidx.lifecycle.ViewModelProvider.NewInstanceFactory, androidx.lifecycle.ViewModelProvider.Factory
    public final <T extends ViewModel> T create(Class<T> modelClass) {
        // The requested class is only checked for null, and every call builds a new AppViewModel
        // whatever class was asked for.
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        return (T) new AppViewModel(this.application);
    }
}
