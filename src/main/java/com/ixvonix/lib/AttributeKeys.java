/*
 * Declares one shared, typed Boolean AttributeKey constant labelled "ExpectSuccessAttributeKey".
 */
package com.ixvonix.lib;

public final class AttributeKeys {

    public static final AttributeKey<Boolean> EXPECT_SUCCESS_KEY = new AttributeKey<>("ExpectSuccessAttributeKey");
}
