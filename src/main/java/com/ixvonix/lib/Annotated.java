package com.ixvonix.lib;

/**
 * Something that carries annotations.
 */
public interface Annotated {
    /**
     * Returns this element's annotations; MetadataList is one such AnnotationCollection.
     */
    AnnotationCollection getAnnotations();
}
