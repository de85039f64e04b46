/*
 * On each call, supplies a fixed-size list of the holder's four tabs in the order one, two, three,
 * four. The tabs are looked up again on every call.
 */
package com.ixvonix.lib;

import java.util.Arrays;

public final class TabListSupplier implements Function0 {

    public final ResourceHolder holder;

    public TabListSupplier(ResourceHolder holder) {
        this.holder = holder;
    }

    @Override
    public final Object invoke() {
        return Arrays.asList(this.holder.getTabs().getTab(TabKeys.TAB_ONE), this.holder.getTabs().getTab(TabKeys.TAB_TWO), this.holder.getTabs().getTab(TabKeys.TAB_THREE), this.holder.getTabs().getTab(TabKeys.TAB_FOUR));
    }
}
