package com.android.billingclient.api;

/** Stand-in for Play Billing's purchase request: the product to buy and its type (see BillingClient). */
public final class BillingFlowParams {
    final String productId;
    final String productType;

    private BillingFlowParams(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String productId;
        private String productType;

        public Builder setProduct(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
            return this;
        }

        /**
         * Builds with no product set, unlike Play Billing, which throws then.
         */
        public BillingFlowParams build() {
            return new BillingFlowParams(productId, productType);
        }
    }
}
