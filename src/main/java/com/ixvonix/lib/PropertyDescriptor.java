/*
 * Describes a property declaration: its receivers, getter and setter, whether it is const, and the
 * declarations it overrides. It also gives the unsubstituted original and a copy with types
 * substituted.
 */
package com.ixvonix.lib;

import java.util.ArrayList;
import java.util.Collection;

public interface PropertyDescriptor extends OverridableDescriptor, VariableDescriptor {
    ReceiverParameter getDispatchReceiver();

    ReceiverParameter getExtensionReceiver();

    @Override
    Collection<? extends PropertyDescriptor> getOverridden();

    ArrayList getValueParameters();

    PropertyGetter getGetter();

    PropertySetter getSetter();

    boolean isConst();

    PropertyDescriptor getOriginal();

    SubstitutedProperty substitute(TypeSubstitutor substitutor);
}
