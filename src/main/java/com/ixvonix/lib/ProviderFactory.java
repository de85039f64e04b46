/*
 * Supplies a new ServiceClient on each get call. Each one is built from the stored context, the
 * module's options and the ServiceLocator looked up in the module's container.
 */
package com.ixvonix.lib;

import android.content.Context;

public final class ProviderFactory implements ObjectProvider {

	public final ProviderModule owner;
	public final Context context;

	public ProviderFactory(ProviderModule providerModule, Context context) {
		owner = providerModule;
		this.context = context;
	}

	@Override
	public final Object get() {
		final ProviderModule providerModule = owner;
		return new ServiceClient(context, providerModule.getOptions(), (ServiceLocator) providerModule.container.get(ServiceLocator.class));
	}

}
