/*
 * Connects the Play billing data source to the rest of the app. It requests product prices, keeps
 * them in LiveData maps and as JSON in preferences, and turns finished purchases into hints,
 * diamonds, unlocks and database rows. IABRepository is the BillingListener that its
 * BillingDataSource reports to. startDataSourceConnections gives dataSource its billingManager and
 * opens the connection. launchPurchase parks a PurchaseCallback under its SKU, and the purchase,
 * consume or failure path that matches it first removes and fires it, so each registration is
 * answered at most once.
 */
package com.ixvonix.lib

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.norsalix.art.activity.Merchandise
import com.norsalix.art.database.entity.IabInfo
import com.norsalix.art.model.CardEventInfo
import com.norsalix.art.model.PrincessEventInfo
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.random.Random

/**
 * Obtained through getInstance as a single process-wide object; the constructor builds a
 * BillingDataSource that is handed this instance as its listener.
 */
class IABRepository(private val context: Context) : BillingListener {

    /**
     * Posted after a purchase is granted in both handlePurchase and onPurchasesUpdated; outside
     * code reads it only through purchaseLiveData.
     */
    private val purchaseEvent = SingleLiveEvent<Purchase>()
    // 跟踪待处理的 purchase 回调
    private val pendingCallbacks = HashMap<String, PurchaseCallback>()
    /**
     * Maps product id to details and is replaced as a whole on each successful non-empty query of
     * that type; getPriceAmount and getCurrencyCode read it before falling back to preferences.
     */
    val inAppPrices = MutableLiveData<HashMap<String, ProductDetails>>()
    val subsPrices = MutableLiveData<HashMap<String, ProductDetails>>()
    private val inAppSkuDetailsLoading = MutableLiveData<Boolean>().apply { postValue(false) }
    private val subsSkuDetailsLoading = MutableLiveData<Boolean>().apply { postValue(false) }
    private val dataSource: BillingDataSource

    init {
        dataSource = BillingDataSource(this)
    }

    interface PurchaseCallback {
        fun onFailed(sku: String, errorMsg: String?)
        fun onSuccess(sku: String)
    }

    /**
     * Only an OK response with at least one product changes state: the id map is rebuilt and
     * posted, and prices are stored as JSON under a key for the type so they survive restarts. Any
     * type other than "inapp" is treated as subscriptions. Failures are only logged as an
     * analytics event carrying the code and message.
     */
    override fun onSkuDetailsResponse(type: String, billingResult: BillingResult, productDetails: ArrayList<ProductDetails>) {
        val responseCode = billingResult.responseCode
        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // An empty OK result keeps the previous map and cache instead of clearing them.
                if (productDetails.isEmpty()) {
                    return
                }
                val newMap = HashMap<String, ProductDetails>()

                // 用 PriceInfoList 对象存储价格信息
                val priceInfoList = PriceInfoList()

                productDetails.forEach {
                    newMap[it.productId] = it
                    // For example 1990000 micros gives 1.99; a null amount is stored as 0.0.
                    val priceDouble = (it.priceAmountMicros ?: 0L) / 1_000_000.0 // 一般 micros 除以 1,000,000 得到标准货币单位

                    val priceInfo = PriceInfo(it.productId, it.currencyCode, priceDouble)
                    priceInfoList.priceInfos.add(priceInfo)
                }

                when (type) {
                    "inapp" -> {
                        inAppPrices.postValue(newMap)
                        // 将具体的 List 对象转为 JSON
                        PrefsUtil.putString("prefIabInAppPriceInfo", Gson().toJson(priceInfoList))
                    }
                    else -> {
                        subsPrices.postValue(newMap)
                        // 将具体的 List 对象转为 JSON
                        PrefsUtil.putString("prefIabSubsPriceInfo", Gson().toJson(priceInfoList))
                    }
                }
            }
            else -> {
                val params = Bundle().apply {
                    putInt("c", billingResult.responseCode)
                    putString("m", billingResult.debugMessage)
                }
                Analytics.logEvent(params, "iab_gp_on_sku_err")
            }
        }
    }

    /**
     * Each string in the list is looked up as a pendingCallbacks key; strings with no waiting
     * callback are skipped.
     */
    override fun onConsumeFinished(token: ArrayList<String>) {
        for (sku in token) {
            pendingCallbacks.remove(sku)?.onSuccess(sku)
        }
    }

    /**
     * Same lookup as onConsumeFinished, but each matched callback receives the error text.
     */
    override fun onConsumeFailed(error: String, tokens: ArrayList<String>) {
        for (token in tokens) {
            pendingCallbacks.remove(token)?.onFailed(token, error)
        }
    }

    /**
     * Product ids that querySkuDetailsTask accepts for the in-app price query.
     */
    override fun getInAppSkus(): List<String> = listOf(
        "1.99usd_12hints",
        "5.99usd_50hints",
        "9.99usd_unlimitedhints",
        "4.99usd_unlimitedhints",
        "6.99_remove_ads",
        "1.99_unlock_event_pics",
        "1.99_unlock_card_event_pics"
    )

    override fun getPendingSkus(): ArrayList<String> = SkuRepository.SkuStore.getPendingSkus()

    /**
     * All three ids also appear in getInAppSkus, so a request containing one of them is queried
     * under both product types.
     */
    override fun getSubsSkus(): List<String> = listOf(
        "1.99usd_12hints",
        "5.99usd_50hints",
        "1.99_unlock_card_event_pics"
    )

    /**
     * Runs on a new IO coroutine so the database insert stays off the caller's thread, writing one
     * IabInfo row and one BillingPreferences record per SKU; locking on BadgeInfoRepository
     * serialises this with other code that locks the same object.
     */
    override fun disburseNonConsumableEntitlement(purchase: Purchase) {
        CoroutineScope(Job()).launch(Dispatchers.IO) {
            synchronized(BadgeInfoRepository) {
                for (sku in purchase.skus) {
                    val iabInfo = IabInfo(
                        sku,
                        purchase.purchaseToken,
                        if (purchase.isAutoRenewing) 1 else 0,
                        purchase.purchaseState,
                        purchase.orderId
                    )
                    PaintingDataBaseHolder.getInstance().getCategoryDao().insert(iabInfo)
                    BillingPreferences.recordPurchase(sku)

                }
            }
        }
    }

    /**
     * Returns at once; the filtering and the queries run on an IO coroutine.
     */
    override fun querySkuDetails(skuList: ArrayList<String>) {
        CoroutineScope(Job()).launch(Dispatchers.IO) {
            querySkuDetailsTask(skuList)
        }
    }


    /**
     * Grants what each SKU of the purchase buys: it reports revenue to Adjust, credits counters or
     * unlocks by SKU, and syncs changed counters through LoginManager. Only then does it post
     * purchaseEvent and fire the pending success callback, so listeners already see the new
     * balances. Quantity multiplies the grant: quantity 2 of the 600-diamond bundle adds 1200
     * diamonds and 40 hints. SKUs that no branch names still report revenue and fire events.
     */
    override fun handlePurchase(purchase: Purchase) {
        purchase.skus.forEach { sku ->
            // 补发事件
            val price = getPriceAmount(sku)
            val currency = getCurrencyCode(sku)
            val adjEvent = AdjustEvent(StringTable.get(1))
            adjEvent.setRevenue(price, currency)
            val orderId = ""
            if (orderId.isNotBlank()) {
                adjEvent.setOrderId(orderId)
            }
            Adjust.trackEvent(adjEvent)

            SkuRepository.SkuStore.onPurchaseHandled()
            val quantity = purchase.quantity

            // 依次尝试当前持有的 Context、全局 Context，最后使用 Application
            val appContext: Context = ContextRef.contextRef?.get() ?: AppContextHolder.application!!

            when (sku) {
                "2.99usd_600diamonds_20hints" -> {
                    DiamondCounterHolder.add(quantity * 600)
                    HintCounterHolder.add(quantity * 20)

                    LoginManager.syncData(appContext, "type_diamond")
                    LoginManager.syncData(appContext, "type_hint")

                    // The same flag lands in different stores by API level: misc_prefs from API 26
                    // (O) up, PrefsUtil below it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val prefs =
                            appContext.applicationContext.getSharedPreferences(
                                "misc_prefs",
                                Context.MODE_PRIVATE
                            )
                        prefs.edit().putBoolean(
                            "prefAlreadyBuy600Diamonds20Hints",
                            true
                        ).apply()
                    } else {
                        PrefsUtil.putBoolean(
                            "prefAlreadyBuy600Diamonds20Hints",
                            true
                        )
                    }
                }
                "1.99_unlock_event_pics" -> PrincessEventInfo.princessEventInfo.unlockAll()
                "1.99_unlock_card_event_pics" -> {
                    // 获取当前正在处理的 taskId
                    val currentUnlockingTaskId = CardEventDialog2.unlockId

                    val event = if (currentUnlockingTaskId != null) {
                        // 将 taskId 添加到物理存储中 (使用 StringSet)
                        val key = "prefCardEventIabTaskIdSet"
                        // The id is saved before the event is looked up, so it is recorded even
                        // when getEvent returns null.
                        val taskIdSet = PrefsUtil.getStringSet(key)
                        taskIdSet.add(currentUnlockingTaskId)
                        PrefsUtil.putStringSet(key, taskIdSet)
                        CardEventInfo.getEvent(currentUnlockingTaskId)
                    } else {
                        null
                    }

                    if (event != null) {
                        event.unlockAll()
                    } else {
                        // 记录一个错误，因为此时不知道是哪个事件的 IAB 成功了
                        val errorMsg = "Card event unlock iab cannot get event id=$currentUnlockingTaskId"
                        val e = RuntimeException(errorMsg)
                        // 按远程配置的比例上报非致命异常
                        val firebaseRemoteConfigManager = FirebaseRemoteConfigManager.getInstance()
                        // The default is cast to Long, so the remote-config defaults must hold a
                        // Long under this key.
                        val defaultRatio = firebaseRemoteConfigManager.defaults["non_fatal_report_ratio"] as Long
                        val nonFatalReportRatio = firebaseRemoteConfigManager.getLong(defaultRatio, "non_fatal_report_ratio")
                        // Non-positive values fall back to 100. With ratio 30, nextInt(0, 100)
                        // returns 0..99 and 30 of those values report, about 30 percent; 100 or
                        // more always reports.
                        val ratio = if (nonFatalReportRatio > 0L) nonFatalReportRatio else 100L
                        if (ratio.toInt() > Random.nextInt(0, 100)) {
                            FirebaseCrashlytics.getInstance().recordException(e)
                        }
                    }
                }

                // 消耗品
                "5.99usd_50hints", "1.99usd_12hints", "" -> {
                    // The grant size comes from the Merchandise entry; an unknown SKU grants
                    // nothing and skips the sync.
                    val merchandise: Merchandise? = AppMonetizationHelper.getMerchandise(sku)
                    if (merchandise != null) {
                        HintCounterHolder.add(merchandise.count * quantity)
                        LoginManager.syncData(appContext, "type_hint")
                    }
                }

                "0.99usd_100diamonds", "1.99usd_300diamonds",
                "3.99usd_800diamonds", "5.99usd_2000coins",
                "1.99usd_400coins", "3.99usd_1000coins" -> {
                    // Coin SKUs are credited to the diamond counter as well.
                    val merchandise: Merchandise? = AppMonetizationHelper.getMerchandise(sku)
                    if (merchandise != null) {
                        DiamondCounterHolder.add(merchandise.count * quantity)
                        LoginManager.syncData(appContext, "type_diamond")
                    }
                }
            }

            // 在处理逻辑结束后，发射更新事件
            purchaseEvent.postValue(purchase)
            // 所有逻辑处理完毕后，最后触发回调并从 Map 中移除
            pendingCallbacks.remove(sku)?.onSuccess(sku)
        }
    }

    /**
     * On OK it stores the entitlement, reports revenue for each SKU and completes pending
     * callbacks, then posts one purchase event; handlePurchase is not called here, so counters are
     * not credited on this path. On any other code each SKU's callback fails with the debug
     * message.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchase: Purchase) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            disburseNonConsumableEntitlement(purchase)

            purchase.skus.forEach { sku ->
                // 补发事件
                val price = getPriceAmount(sku)
                val currency = getCurrencyCode(sku)
                val adjEvent = AdjustEvent(StringTable.get(1))
                adjEvent.setRevenue(price, currency)
                val orderId = ""
                if (orderId.isNotBlank()) {
                    adjEvent.setOrderId(orderId)
                }
                Adjust.trackEvent(adjEvent)

                // 如果 BillingManager 正在等待这个 SKU，触发成功回调
                pendingCallbacks.remove(sku)?.onSuccess(sku)
            }
            purchaseEvent.postValue(purchase)

        } else {
            purchase.skus.forEach { sku ->
                // 如果 BillingManager 正在等待这个 SKU，触发失败回调
                pendingCallbacks.remove(sku)?.onFailed(sku, billingResult.debugMessage)
            }
        }
    }

    override fun onBillingServiceDisconnected() {

    }

    /** The flow of sku ended without a purchase: its callback fails and the screens are told why. */
    override fun onPurchaseFailed(sku: String, billingResult: BillingResult) {
        pendingCallbacks.remove(sku)?.onFailed(sku, billingResult.debugMessage)
        purchaseError.postValue(billingResult.debugMessage)
    }

    /** Each purchase granted, once. */
    val purchaseLiveData: LiveData<Purchase>
        get() = purchaseEvent

    /** The message of each purchase that failed, once. */
    val purchaseError = SingleLiveEvent<String>()

    /** Prices the products of each type that the list names. */
    private fun querySkuDetailsTask(skuList: ArrayList<String>) {
        // A SKU in neither list is dropped without notice; one in both lists goes into both
        // queries.
        val inApp = skuList.filter { it in getInAppSkus() }
        val subs = skuList.filter { it in getSubsSkus() }
        if (inApp.isNotEmpty()) dataSource.queryProductDetails(BillingClient.ProductType.INAPP, inApp)
        if (subs.isNotEmpty()) dataSource.queryProductDetails(BillingClient.ProductType.SUBS, subs)
    }

    /** Starts the store's purchase of sku; callback hears how it ends. */
    fun launchPurchase(activity: Activity, sku: String, type: String, callback: PurchaseCallback?) {
        // A null callback leaves any earlier callback for this SKU registered.
        if (callback != null) pendingCallbacks[sku] = callback
        dataSource.launchBillingFlow(activity, sku, type)
    }

    // 辅助方法：安全地获取价格
    private fun getPriceAmount(sku: String): Double {
        // 优先从已加载的详细信息中获取
        inAppPrices.value?.get(sku)?.let { it.priceAmountMicros?.toDouble()?.div(1_000_000) }
            ?.let { return it }
        // Reached when the in-app map lacks the SKU or its micros are null; for example 4990000
        // micros gives 4.99.
        subsPrices.value?.get(sku)?.let {
            it.priceAmountMicros?.toDouble()?.div(1_000_000)
        }?.let { return it }

        // 如果内存中没有，尝试从缓存的价格信息中获取
        return getCachedPriceInfo(sku)?.amount ?: 0.0
    }

    // 辅助方法：安全地获取货币
    private fun getCurrencyCode(sku: String): String {
        // 优先从已加载的详细信息中获取
        inAppPrices.value?.get(sku)?.currencyCode?.let { return it }
        // Falls back in the same order as the price, ending at USD when no source knows the SKU.
        subsPrices.value?.get(sku)?.currencyCode?.let { return it }

        // 如果内存中没有，尝试从缓存的价格信息中获取
        return getCachedPriceInfo(sku)?.currencyCode ?: "USD"
    }

    /**
     * The subscription cache is searched before the in-app cache, the reverse of the in-memory
     * order; a null string yields no match, and a string Gson cannot parse is caught so only that
     * source is skipped.
     */
    private fun getCachedPriceInfo(sku: String): PriceInfo? {
        // 尝试从订阅缓存中查找
        try {
            PrefsUtil.getString("prefIabSubsPriceInfo").let { jsonString ->
                Gson().fromJson(jsonString, PriceInfoList::class.java)
                    ?.priceInfos
                    ?.find { it.productId == sku }
                    ?.let { return it }
            }
        } catch (e: Exception) {
            // ignore
        }

        // 尝试从内购缓存中查找
        try {
             PrefsUtil.getString("prefIabInAppPriceInfo").let { jsonString ->
                Gson().fromJson(jsonString, PriceInfoList::class.java)
                    ?.priceInfos
                    ?.find { it.productId == sku }
                    ?.let { return it }
            }
        } catch (e: Exception) {
            // ignore
        }

        return null
    }

    /**
     * 连接 Google Play 结算服务
     */
    fun startDataSourceConnections() {
        // Both callbacks wrap dataSource and are used only if this call creates the manager.
        val purchasesCallback = PurchasesCallback(dataSource)
        val connectionCallback = ConnectionCallback(dataSource)
        // Double-checked creation: the shared BillingClientManager is built once, and later calls
        // reuse it together with the callbacks it was built with.
        val billingManager = BillingClientManager.instance ?: synchronized(BillingClientManager) {
            BillingClientManager.instance
                ?: BillingClientManager(context, purchasesCallback, connectionCallback)
                    .also { BillingClientManager.instance = it }
        }
        dataSource.billingManager = billingManager
        Log.d("BillingRepository", "startDataSourceConnections")
        val billingClient = billingManager.billingClient
        // A client is built and connected only when none exists or it is not ready; on a ready
        // client the call only reassigns billingManager.
        if (billingClient == null || !billingClient.isReady) {
            val applicationContext = billingManager.context.applicationContext
                ?: throw IllegalArgumentException("Please provide a valid Context.")
            billingManager.billingClient = BillingClient.newBuilder(applicationContext)
                .setListener(billingManager).enablePendingPurchases().build()
            billingManager.startConnection()
        }
    }

    companion object {
        // For Singleton instantiation
        @Volatile
        private var INSTANCE: IABRepository? = null
        /**
         * Double-checked locking on the volatile INSTANCE: the first caller's context is kept and
         * later contexts are ignored.
         */
        fun getInstance(context: Context): IABRepository {
            return INSTANCE ?: synchronized(this) {
                INSTANCE
                    ?: IABRepository(context)
                        .also { INSTANCE = it }
            }
        }
    }

}
