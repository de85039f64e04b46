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
	 * Type 0 builds PrimaryAppViewModel and every other type builds SecondaryAppViewModel; the
	 * requested class is only null-checked, never used for selection.
	 */
	@Override
	public final ViewModel create(Class cls) {
		switch (type) {
			case 0:
				Intrinsics.checkNotNullParameter(cls, "modelClass");
				return new PrimaryAppViewModel(application);
			default:
				Intrinsics.checkNotNullParameter(cls, "modelClass");
				return new SecondaryAppViewModel(application);
		}
	}
}
