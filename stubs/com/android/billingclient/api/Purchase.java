package com.android.billingclient.api;

import java.util.ArrayList;

/** Stand-in for Play Billing's purchase of one product (see BillingClient: made only in paid test mode). */
public final class Purchase {

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    final String type;
    private final ArrayList<String> skus = new ArrayList<>();
    private final String orderId;
    private final String purchaseToken;
    private final long purchaseTime;
    boolean acknowledged;

    Purchase(String productId, String type, String orderId, String purchaseToken, long purchaseTime) {
        this.type = type;
        this.skus.add(productId);
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(skus);
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    /**
     * Always PURCHASED here, whereas Play Billing's Purchase can also report PENDING.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    /**
     * Fixed at 1, where Play Billing reports the quantity bought.
     */
    public int getQuantity() {
        return 1;
    }

    /** Only subscriptions renew. */
    public boolean isAutoRenewing() {
        return BillingClient.ProductType.SUBS.equals(type);
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
