/*
 * Runs Dispatcher.dispatch unless CrashShield flags this object as crashing, handing any throwable
 * to CrashShield instead of letting it propagate.
 */
package com.ixvonix.lib;

public final class GuardedRunnable implements Runnable {
    
    @Override
    public final void run() {
        if (CrashShield.isObjectCrashing(this)) {
            return;
        }
        
        try {
            Dispatcher.dispatch();
        } catch (Throwable throwable) {
            CrashShield.handleThrowable(this, throwable);
        }
    }
}
