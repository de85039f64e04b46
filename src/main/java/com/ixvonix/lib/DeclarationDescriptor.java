/*
 * Contract for named, annotated declarations that a visitor can walk while passing along caller
 * data.
 */
package com.ixvonix.lib;

public interface DeclarationDescriptor extends Annotated {
    DescriptorName getName();

    DeclarationDescriptor b_4();

    DeclarationDescriptor a();

    <R, D> R accept(DescriptorVisitor<R, D> visitor, D data);
}
