/*
 * Extends the fragment provider base and, in its constructor, assembles its
 * DeserializationComponents. It uses the passed storage manager, built-ins, missing-class store,
 * settings, type checker and SAM resolver, with itself as the class-data source and as the
 * provider.
 */
package com.ixvonix.lib;

public final class ModuleDescriptorImpl extends FragmentProviderBase {
    public ModuleDescriptorImpl(final StorageManager storageManager, final ClassFinder moduleName, final ModuleContext builtIns, final MissingClasses notFoundClasses, final BuiltInsSettings additionalClassPartsProvider, final BuiltInsSettings platformDependentDeclarationFilter, final TypeCheckerProvider typeChecker, final SamResolver samResolver) {
        super(storageManager, moduleName, builtIns);
        Intrinsics.checkNotNullParameter(additionalClassPartsProvider, "additionalClassPartsProvider");
        Intrinsics.checkNotNullParameter(platformDependentDeclarationFilter, "platformDependentDeclarationFilter");
        // A single ProtocolDefinitions instance feeds both the annotation loader and the extension
        // registry, and both class factories share the storage manager and built-ins.
        ProtocolDefinitions protocol;
        this.components = new DeserializationComponents(storageManager, builtIns, new ClassDataFinder(this), new AnnotationLoader(builtIns, notFoundClasses, protocol = ProtocolDefinitions.INSTANCE), this, Resolvers.LOCAL_CLASS_RESOLVER, LookupTracker.NoOp.INSTANCE, KotlinUtil.listOf(new ClassFactory[] { new FunctionClassFactory(storageManager, builtIns), new CloneableClassFactory(storageManager, builtIns) }), notFoundClasses, additionalClassPartsProvider, platformDependentDeclarationFilter, protocol.extensionRegistry, typeChecker, samResolver, 262144);
    }
}
