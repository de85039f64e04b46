/*
 * Dependency-injection factory whose type field selects which DiMacros method builds the object: 0
 * calls s and any other value calls r, each given the DiConstructor.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.video.vast.tracking.macro.DiMacros;

public final class MacroClassFactory implements ClassFactory {
    public final int type;

    public MacroClassFactory(int type) {
        this.type = type;
    }

    @Override
    public final Object get(DiConstructor diConstructor) {
        switch (this.type) {
            case 0:
                return DiMacros.s(diConstructor);
            default:
                return DiMacros.r(diConstructor);
        }
    }
}
