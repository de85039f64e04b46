/*
 * A Consumer whose type, fixed at construction, decides what accept does with the value. Cases 0
 * to 5 cast the value to a specific callback type and either call a method on it or pass it to a
 * static helper. Any other type runs the value as a Runnable. The value must fit the cast for that
 * type, or accept throws ClassCastException.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository;
import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.rewarded.view.RewardedAdDelegate;
import com.smaato.sdk.richmedia.mraid.bridge.MraidJsMethods;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;

public final class ConsumerDispatcher implements Consumer {
    public final int type;

    public ConsumerDispatcher(int type) {
        this.type = type;
    }

    @Override
    public final void accept(Object value) {
        switch (this.type) {
            case 0:
                // Cases 0 and 1 need a Consumer, case 2 a BiConsumer, cases 3 and 4 a
                // MraidInteractor.Callback, and case 5 a VastElementPresenter.Listener.
                SmaatoSdkRepository.c((Consumer) value);
                break;
            case 1:
                RewardedAdDelegate.q((Consumer) value);
                break;
            case 2:
                MraidJsMethods.h((BiConsumer) value);
                break;
            case 3:
                ((MraidInteractor.Callback) value).processLoadCompleted();
                break;
            case 4:
                MraidInteractor.r((MraidInteractor.Callback) value);
                break;
            case 5:
                ((VastElementPresenter.Listener) value).onVastElementRendered();
                break;
            // Reached for every type above 5 and every negative type.
            default:
                ((Runnable) value).run();
        }

    }
}
