/*
 * Contract for a declaration node. It can be asked for its members and overridden declarations,
 * tested for overriding, visited and substituted by name, and implementations supply all of the
 * behavior.
 */
package com.ixvonix.lib;

import java.util.Collection;
import java.util.List;

public interface Declaration extends DeclarationDescriptor {
    Collection<Name> getContributedMembers(Name name, Callback2<? super MemberDescriptor, Boolean> callback2);

    List<Declaration> getOverriddenDeclarations();

    ResourceHolder getType();

    boolean overrides(Declaration declaration);

    <T> T accept(Visitor visitor);

    TypeSubstitutor substitute(Name name);
}
