package com.ixvonix.lib

/**
 * The features this build of the app has switched on.
 */
object ModuleFlags {
    /** Modules (themed picture collections) on the home screen. */
    @JvmField
    val enableModule = true

    /** Unlocking pictures with ad tickets (earned by watching ads or from diamonds). */
    @JvmField
    val enableAdTicket = true

    /** Picture search. */
    @JvmField
    val enableSearch = true

    /** Ads in this build (the ad layer's own switch, AdSettings.adEnabled, starts from it). */
    @JvmField
    val ad_enable = true

    /** Show each ad's unit id in a toast (a developer build's option). */
    @JvmField
    val showAdIdToast = false

    /** Every achievement in the achievements list, the hidden one (id 3) too (a developer build's option). */
    @JvmField
    val showAllAchievements = false

    /** Events (the events tab and their entrances). */
    @JvmField
    val enableEvent = true

    /** The St Patrick's Day event, while its remote duration runs. */
    @JvmField
    val enableSpdEvent = true

    /** The Christmas store as the first page after the splash. */
    @JvmField
    val showSplashStore = false

    /** In-app purchases; when set, every shop entrance is hidden. */
    @JvmField
    val disableIAB = false

    /** The diamond store entrance of the home page. */
    @JvmField
    val enableDiamondStore = true

    /** Diamonds and coins for sale in the store dialog. */
    @JvmField
    val iabDiamond = true

    /** The Halloween pack (600 diamonds and 20 hints) in the store dialog. */
    @JvmField
    val halloweenEnabled = true

    /** The Halloween store is this build's hint store. */
    @JvmField
    val halloweenStore = true

    /** Signing in to save games to the cloud. */
    @JvmField
    val enableLogIn = true

    /** Achievements (badges) in My Works and their screen. */
    @JvmField
    val enableAchievement = true

    /** Collecting (favouriting) pictures. */
    @JvmField
    val enableCollect = true

    /** The banner pager on top of the home page. */
    @JvmField
    val enableBanner = true

    /** The badge quest entrance of the home page. */
    @JvmField
    val enableBadgeQuest = true

    /** The daily quest: finishing 3, 5 and 10 pictures a day earns a reward on the finish screen. */
    @JvmField
    val enableDailyQuest = true

    /** A new install starts with the fill animation of pictures' thumbnails on. */
    @JvmField
    val paintAnimEffect = true

    /** A new install starts with vibration on finishing a picture. */
    @JvmField
    val vibrateDefaultValue = true

    /** Picture content comes as encrypted packs; this build reads plain zips. */
    @JvmField
    val encryptedPack = false

    /** The pictures whose enter ad was shown are recorded, so it shows once per picture. */
    @JvmField
    val enterAdRecordEnabled = true

    /** The voting event. */
    @JvmField
    val enableVoting = true

    /** Settings switches: automatic next colour, double hints, the stars animation, skins. */
    @JvmField
    val switchAutoChangeColor = true

    @JvmField
    val doubleHints = true

    @JvmField
    val enableTreasureChest = true

    @JvmField
    val skinEnabled = true

    /** The "video" label on pictures that open with a video ad. */
    @JvmField
    val showVideoAdLabel = true

    /** The ad before a new picture. */
    @JvmField
    val newCardAdEnabled = true

    /** The premium promotions from the pictures' badges. */
    @JvmField
    val isPromoDisabled = false

    /** A debug build (test switches and remote-config overrides). */
    @JvmField
    val isDebug = false

    /** The finish screen lists recommended pictures (for users past their first day). */
    @JvmField
    val showRecommendListInFinishActivity = true
}
