/*
 * Base activity that keeps the window in immersive fullscreen and does fallback global setup when
 * it is created before the application singleton is set. onCreate runs that setup, stores a weak
 * application-context reference and hides the system UI, and regaining focus hides it again.
 * Stopping syncs remote config, and every touch is reported to a tracking utility before normal
 * dispatch.
 */
package com.ixvonix.lib;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norsalix.art.PaintingApplication;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;
import com.google.android.ump.UserMessagingPlatform;

import kotlin.text.StringsKt;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.SmaatoSdk;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class ImmersiveActivity extends AppCompatActivity {
    public ImmersiveActivity() {
        new LinkedHashMap<>();
    }

    public final void hideSystemUi() {
        View decorView = getWindow().getDecorView();
        Intrinsics.e(decorView, "window.decorView");
        // Sticky immersive fullscreen: hides the status and navigation bars.
        decorView.setSystemUiVisibility(5894);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        PaintingApplication.AppHelper appHelper = PaintingApplication.helper;
        Application application = getApplication();
        Intrinsics.e(application, "this.application");

        // Fallback when the application singleton is null: the application is stored in the shared
        // holder, the state is logged to Crashlytics and reported as non-fatal, consent
        // information is fetched, and the ad SDK may be initialised.
        if (PaintingApplication.instance == null) {
            AppContextHolder.application = application;
            {
                // The log line records the process name, whether the application is the expected
                // subclass (true or false), the application object and the helper.
                if (application instanceof PaintingApplication) {
                    PaintingApplication paintingApplication = (PaintingApplication) application;
                    FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                    String processName = PaintingApplication.AppHelper.getProcessName(application);
                    crashlytics.log(processName + ", true, " + paintingApplication + ", " + appHelper);
                } else {
                    FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                    String processName = PaintingApplication.AppHelper.getProcessName(application);
                    crashlytics.log(processName + ", false, " + application + ", " + appHelper);
                }
                StringBuilder message = new StringBuilder("GlobalContext is null; set ");
                message.append(application.getClass());
                PaintingApplication.AppHelper.reportNonFatal(message.toString());
                UserMessagingPlatform.getConsentInformation(application.getApplicationContext());
                // The ad SDK is initialised only when the publisher id literal is not blank.
                if (!StringsKt.isBlank("YOUR_SMAATO_PUBLISHER_ID")) {
                    ConcurrentHashMap<String, BannerView> banners = BannerCache.banners;
                    SmaatoSdk.init(application, "YOUR_SMAATO_PUBLISHER_ID");
                }
            }
        }
        Context applicationContext = getApplicationContext();
        Intrinsics.e(applicationContext, "this.applicationContext");
        // A WeakReference lets the holder reach the application context without keeping it from
        // being garbage collected; it is replaced on every create.
        ContextRef.contextRef = new WeakReference<>(applicationContext);
        // Applied on every create, possibly before the window has focus; onWindowFocusChanged
        // reapplies it later.
        hideSystemUi();
    }

    /**
     * Syncs remote configuration each time an activity built on this class stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        FirebaseRemoteConfigManager.getInstance().sync();
    }

    @Override
    public final void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        // Only a focus gain reapplies the flags; losing focus leaves the window untouched.
        if (z) {
            hideSystemUi();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The touch is reported first and then dispatched normally, so the report does not change
        // the return value.
        DetectTouchUtils.activityOnTouch("bolts", motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }
}
