/*
 * Narrows the member lookups of a wrapped selector so that only the most specific member in each
 * overridable group is returned. The companion builds a selector from a set of types and wraps it
 * only when more than one member scope has to be chained.
 */
package com.ixvonix.lib

class MostSpecificMemberScope(
    @JvmField val delegate: MostSpecificSelector
) : DelegatingMemberScope() {

    // 在每个可覆盖分组中只保留最具体的成员
    override fun lookupMembers(name: Name, location: Location): Collection<Any> =
        super.lookupMembers(name, location).selectMostSpecificInEachOverridableGroup { this }

    override fun lookupOtherMembers(name: Name, location: Location): Collection<Any> =
        super.lookupOtherMembers(name, location).selectMostSpecificInEachOverridableGroup { this }

    override fun lookupDeclarations(kindFilter: KindFilter, nameFilter: (Name) -> Boolean): Collection<DeclarationMember> {
        val explicitFunctions = mutableListOf<CallableMember>()
        val others = mutableListOf<DeclarationMember>()

        for (descriptor in super.lookupDeclarations(kindFilter, nameFilter)) {
            // Only callable members are filtered. Other declarations come first in the result,
            // unchanged, followed by the filtered callables.
            if (descriptor is CallableMember) explicitFunctions.add(descriptor) else others.add(descriptor)
        }
        return others + explicitFunctions.selectMostSpecificInEachOverridableGroup { this }
    }

    override fun underlyingScope(): MostSpecificSelector = delegate

    companion object MemberScopeFactory {
        fun create(message: String, types: Collection<AbstractKotlinType>): MostSpecificSelector {
            val scopes = types.map { it.memberScope() }.toCompactList()

            // No types give Empty, and one type gives its own scope unwrapped. Three types give a
            // ChainedScope over their three member scopes, which is then wrapped.
            val scope = when (scopes.count) {
                0 -> MostSpecificSelector.Empty
                1 -> scopes[0]
                else -> ChainedScope(message, *scopes.toTypedArray())
            }
            if (scopes.count <= 1) {
                return scope
            }
            return MostSpecificMemberScope(scope)
        }
    }
}
