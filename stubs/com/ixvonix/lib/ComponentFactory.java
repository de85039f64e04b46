// Stand-in for Firebase components (ComponentFactory), renamed into this package (ComponentFactory) by the recovered
// build: only the members that the app's merged dispatchers call or implement. No Firebase component runs here.
package com.ixvonix.lib;

public interface ComponentFactory {
    Object createComponent(ComponentContainer container);
}
