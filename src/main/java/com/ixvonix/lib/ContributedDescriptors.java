/*
 * Scope that lists declarations filtered by kind and name, and looks up a classifier by name;
 * Defaults fills in omitted arguments.
 */
package com.ixvonix.lib;

import java.util.Collection;

public interface ContributedDescriptors {

    Collection<DeclarationRef> getContributedDescriptors(KindFilter kindFilter, Function1<? super DeclName, Boolean> nameFilter);

    ClassifierRef getMemberScope(DeclName name, LookupSite location);

    public static final class Defaults {
        /**
         * Bit 0 of i replaces kindFilter with KindFilter.ALL, and bit 1 passes ALL_NAMES as the
         * name filter. Example: i = 3 sets both, while i = 1 passes a null name filter.
         */
        public static Collection getContributedDescriptors(ContributedDescriptors p, KindFilter kindFilter, int i) {
            if ((i & 1) != 0) {
                kindFilter = KindFilter.ALL;
            }
            AllNamesFilter predicate = null;
            if ((i & 2) != 0) {
                MemberScopeDefaults.COMPANION.getClass();
                predicate = MemberScopeDefaults.Companion.ALL_NAMES;
            }
            return p.getContributedDescriptors(kindFilter, predicate);
        }
    }
}
