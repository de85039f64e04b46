/*
 * Joins Lottie's KeyPathElement with ContentElement into one type and adds no members.
 */
package com.ixvonix.lib;

import com.airbnb.lottie.model.KeyPathElement;

public interface KeyPathBridge extends KeyPathElement, ContentElement {
}
