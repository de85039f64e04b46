/*
 * Wraps a ClassInfo as a SourceDescriptor whose description quotes the class's fully qualified
 * name; validate does nothing.
 */
package com.ixvonix.lib;

public final class ClassDescriptorDiagnostic implements SourceDescriptor {
    public final ClassInfo classInfo;

    public ClassDescriptorDiagnostic(ClassInfo classDescriptor, int abiStability) {
        // abiStability is only passed to the check and is not kept.
        BundleBuilder.checkNotNull(abiStability, "abiStability");
        this.classInfo = classDescriptor;
    }

    @Override // com.ixvonix.lib.SourceDescriptor
    public final String getDescription() {
        // A class id whose fq name is a.b.C gives the text Class 'a.b.C'.
        return "Class '" + this.classInfo.getClassId().toFqName().asString() + '\'';
    }

    @Override
    public final String toString() {
        return ClassDescriptorDiagnostic.class.getSimpleName() + ": " + this.classInfo;
    }

    @Override // com.ixvonix.lib.SourceDescriptor
    public final void validate() {
    }
}
