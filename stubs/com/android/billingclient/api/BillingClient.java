package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Google Play Billing's client. There is no Play store here: the connection comes up,
 * each product asked for is offered plainly (priced as its id names it), the account owns nothing,
 * and a purchase fails with BILLING_UNAVAILABLE. Only test code may switch it to paid
 * ({@link #setPaidForTests}); then a purchase succeeds and is owned until it is consumed.
 * Every answer is delivered on the main thread, as Play does.
 */
public final class BillingClient {

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    /** Paid mode; only tests set it. */
    private static volatile boolean paid;
    /** The account's purchases (only ever made in paid mode). */
    private static final List<Purchase> owned = new ArrayList<>();
    private static int orders;

    /** Test code only: lets purchases succeed (true) or fail as unpaid (false, the default). */
    public static void setPaidForTests(boolean value) {
        paid = value;
        if (!value) {
            synchronized (owned) {
                owned.clear();
            }
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        ready = false;
    }

    /** A plain product for each id asked, priced in US dollars at the figure its id begins with ("1.99usd_12hints": $1.99; none: $0.00). */
    public void queryProductDetailsAsync(String productType, List<String> productIds, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> products = new ArrayList<>();
        for (String id : productIds) {
            Matcher figure = Pattern.compile("^\\d+\\.\\d\\d").matcher(id);
            BigDecimal price = figure.find() ? new BigDecimal(figure.group()) : BigDecimal.ZERO.setScale(2);
            products.add(new ProductDetails(id, productType, "$" + price, price.movePointRight(6).longValue(), "USD"));
        }
        main.post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), products));
    }

    /** The account's purchases of the type. */
    public void queryPurchasesAsync(String productType, PurchasesResponseListener responseListener) {
        List<Purchase> result = new ArrayList<>();
        synchronized (owned) {
            for (Purchase purchase : owned) {
                if (purchase.type.equals(productType)) {
                    result.add(purchase);
                }
            }
        }
        main.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), result));
    }

    /**
     * Unpaid: BILLING_UNAVAILABLE, told to the purchases listener with no purchase. Paid: the
     * product is bought once and told to the listener; an owned product answers ITEM_ALREADY_OWNED.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final BillingResult result;
        final List<Purchase> bought;
        if (!ready) {
            result = new BillingResult(BillingResponseCode.SERVICE_UNAVAILABLE, "Billing service is not connected");
            bought = null;
        } else if (!paid) {
            result = new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "Billing is unavailable on this device");
            bought = null;
        } else {
            synchronized (owned) {
                Purchase existing = null;
                for (Purchase purchase : owned) {
                    if (purchase.getSkus().contains(params.productId)) {
                        existing = purchase;
                    }
                }
                if (existing != null) {
                    result = new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned");
                    bought = null;
                } else {
                    orders++;
                    Purchase purchase = new Purchase(params.productId, params.productType,
                            "GPA.test-" + orders, "token-" + orders, System.currentTimeMillis());
                    owned.add(purchase);
                    result = new BillingResult(BillingResponseCode.OK, "");
                    bought = new ArrayList<>();
                    bought.add(purchase);
                }
            }
        }
        main.post(() -> listener.onPurchasesUpdated(result, bought));
        return result;
    }

    /** Uses up an owned purchase, so that it can be bought again. */
    public void consumeAsync(String purchaseToken, ConsumeResponseListener responseListener) {
        boolean removed = false;
        synchronized (owned) {
            for (int i = 0; i < owned.size(); i++) {
                if (owned.get(i).getPurchaseToken().equals(purchaseToken)) {
                    owned.remove(i);
                    removed = true;
                    break;
                }
            }
        }
        BillingResult result = removed ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned");
        main.post(() -> responseListener.onConsumeResponse(result, purchaseToken));
    }

    public void acknowledgePurchase(String purchaseToken, AcknowledgePurchaseResponseListener responseListener) {
        BillingResult result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned");
        synchronized (owned) {
            for (Purchase purchase : owned) {
                if (purchase.getPurchaseToken().equals(purchaseToken)) {
                    purchase.acknowledged = true;
                    result = new BillingResult(BillingResponseCode.OK, "");
                }
            }
        }
        BillingResult answer = result;
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(answer));
    }
}
