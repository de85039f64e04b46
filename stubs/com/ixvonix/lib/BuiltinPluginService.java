// Stand-in for kotlinx.coroutines' Android main-dispatcher factory, which the recovered build
// renamed into this package: the one built-in service.
package com.ixvonix.lib;

public final class BuiltinPluginService implements PluginService {
}
