/*
 * Builds a Provider from a string, an event logger and a provider config.
 */
package com.ixvonix.lib;

public interface ProviderFactory2 {
    Provider create(String str, EventLogger eventLogger, ProviderConfig providerConfig);
}
