package com.ixvonix.lib;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class ViewModelFactory3 extends ViewModelProvider.NewInstanceFactory {

	// Selects which view model this factory creates.
	public final int type;
	public final Application application;

	public ViewModelFactory3(Application application, int type) {
		this.type = type;
		this.application = application;
	}

	/**
	 * Type 1 builds the events' EventListViewModel and any other type the modules'
	 * ModuleListViewModel; the requested class is only null-checked, never used for selection.
	 */
	@Override
	public final ViewModel create(Class cls) {
		switch (type) {
			case 1:
				Intrinsics.checkNotNullParameter(cls, "modelClass");
				return new EventListViewModel(application);
			default:
				Intrinsics.checkNotNullParameter(cls, "modelClass");
				return new ModuleListViewModel(application);
		}
	}
}
