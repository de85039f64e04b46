// Stand-in for kotlinx.coroutines' main-dispatcher factory service, which the recovered build
// renamed into this package: the type its service loading yields.
package com.ixvonix.lib;

public interface PluginService {
}
