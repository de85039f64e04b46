package com.ixvonix.lib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.android.billingclient.api.Purchase;

import java.util.HashMap;
import java.util.Set;

/**
 * The screens' view of billing: what the user owns (subscription, no ads, unlimited hints,
 * premium), the store's prices, each purchase granted or failed, and the purchase flow.
 */
public class BillingViewModel extends AndroidViewModel {

    public final IABRepository billingRepository;

    /** The owned products; changes with every purchase recorded. */
    public final LiveData<Set<String>> billingState;
    public final MediatorLiveData<Boolean> isSubscribed = new MediatorLiveData<>();
    public final MediatorLiveData<Boolean> isRemoveAd = new MediatorLiveData<>();
    /** Each purchase granted, once. */
    public final LiveData<Purchase> purchaseLiveData;
    /** The message of each failed purchase, once. */
    public final LiveData<String> purchaseErrorData;
    /** In-app and subscription prices by product id. */
    public final MediatorLiveData<HashMap<String, ProductDetails>> productDetailsMap = new MediatorLiveData<>();

    public BillingViewModel(@NonNull Application application) {
        super(application);
        billingRepository = IABRepository.Companion.getInstance(application);
        billingRepository.startDataSourceConnections();
        billingState = BillingPreferences.getOwnedSkus();
        isSubscribed.addSource(billingState, skus -> isSubscribed.setValue(BillingPreferences.isSubscribed()));
        isRemoveAd.addSource(billingState, skus -> isRemoveAd.setValue(BillingPreferences.isRemoveAd()));
        purchaseLiveData = billingRepository.getPurchaseLiveData();
        purchaseErrorData = billingRepository.getPurchaseError();
        productDetailsMap.addSource(billingRepository.getInAppPrices(), this::addPrices);
        productDetailsMap.addSource(billingRepository.getSubsPrices(), this::addPrices);
    }

    private void addPrices(HashMap<String, ProductDetails> prices) {
        HashMap<String, ProductDetails> all = new HashMap<>();
        if (productDetailsMap.getValue() != null) {
            all.putAll(productDetailsMap.getValue());
        }
        if (prices != null) {
            all.putAll(prices);
        }
        productDetailsMap.setValue(all);
    }

    public boolean isSubscribed() {
        return BillingPreferences.isSubscribed();
    }

    public boolean hasUnlimitedHints() {
        return BillingPreferences.hasUnlimitedHints();
    }

    public boolean isPremium() {
        return BillingPreferences.isPremium();
    }

    public static boolean hasPremium(Context context) {
        return BillingPreferences.isPremium();
    }

    /** Starts the store's purchase of sku (type "inapp" or "subs"). */
    public void launchPurchase(Activity activity, String sku, String type) {
        billingRepository.launchPurchase(activity, sku, type, null);
    }
}
