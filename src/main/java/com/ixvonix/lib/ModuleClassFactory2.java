/*
 * Smaato dependency-injection factory that builds one object by passing the DiConstructor to a
 * static method of a module interface chosen by a fixed id. One class serves many factory slots:
 * ids 0 through 10 each map to their own call, and every other id falls to the last video module
 * call.
 */
package com.ixvonix.lib;

import com.smaato.sdk.banner.injections.BannerModuleInterface;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.core.mvvm.injections.MvvmCommonInterface;
import com.smaato.sdk.core.ub.UbCommonInterface;
import com.smaato.sdk.core.webview.DiWebViewLayer;
import com.smaato.sdk.nativead.injections.NativeModuleInterface;
import com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface;
import com.smaato.sdk.video.framework.VideoModuleInterface;

public final class ModuleClassFactory2 implements ClassFactory {
    /**
     * Set once in the constructor, so an instance always delegates to the same module call.
     */
    public final int moduleId;

    public ModuleClassFactory2(int moduleId) {
        this.moduleId = moduleId;
    }

    @Override // com.smaato.sdk.core.di.ClassFactory
    public final Object get(DiConstructor diConstructor) {
        switch (this.moduleId) {
            case 0:
                return BannerModuleInterface.f(diConstructor);
            case 1:
                return CoreModuleInterface.A(diConstructor);
            case 2:
                return CoreModuleInterface.p(diConstructor);
            case 3:
                return CoreModuleInterface.o(diConstructor);
            case 4:
                return MvvmCommonInterface.g(diConstructor);
            case 5:
                return UbCommonInterface.e(diConstructor);
            case 6:
                return DiWebViewLayer.a(diConstructor);
            case 7:
                return NativeModuleInterface.f(diConstructor);
            case 8:
                return RichMediaLightModuleInterface.t(diConstructor);
            case 9:
                return VideoModuleInterface.i(diConstructor);
            case 10:
                return VideoModuleInterface.d(diConstructor);
            // Covers 11 and any id outside 0 to 10, negative ones included, so an unknown id
            // yields a video module object instead of failing.
            default:
                return VideoModuleInterface.x(diConstructor);
        }
    }
}
