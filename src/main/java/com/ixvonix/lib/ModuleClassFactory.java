/*
 * A Smaato ClassFactory that builds objects for four module interfaces, where kind picks which
 * module's static factory method receives the stored module and the DI constructor.
 */
package com.ixvonix.lib;

import com.smaato.sdk.banner.injections.BannerModuleInterface;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.framework.SimpleModuleInterface;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.rewarded.injections.RewardedAdsModuleInterface;
import com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface;

public final class ModuleClassFactory implements ClassFactory {
    public final int kind;
    public final SimpleModuleInterface module;

    public ModuleClassFactory(SimpleModuleInterface module, int i) {
        this.kind = i;
        this.module = module;
    }

    @Override
    public final Object get(DiConstructor diConstructor) {
        // Kind 0 is banner, 1 is core, 2 is rewarded ads, and any other value is rich media light;
        // the module must implement the interface for its kind, or the cast throws
        // ClassCastException.
        switch (kind) {
            case 0:
                return BannerModuleInterface.c((BannerModuleInterface) module, diConstructor);
            case 1:
                return CoreModuleInterface.u((CoreModuleInterface) module, diConstructor);
            case 2:
                return RewardedAdsModuleInterface.b((RewardedAdsModuleInterface) module, diConstructor);
            default:
                return RichMediaLightModuleInterface.k((RichMediaLightModuleInterface) module, diConstructor);
        }
    }
}
