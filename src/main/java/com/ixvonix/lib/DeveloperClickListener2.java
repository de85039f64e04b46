/*
 * Serves four developer-screen buttons with one click listener, each instance fixed to one action
 * code. Code 0 takes the badge event key typed into the screen, or the active event's id when the
 * field is empty. It loads that event through a new EventLiveDataHolder and opens its page once
 * the load succeeds. Code 1 opens the Mobile Ads ad inspector. Code 2 calls
 * DeveloperActivity.sendStylePush with 5. Any other code shows a network error dialog that can
 * only be closed through its own buttons.
 */
package com.ixvonix.lib;

import android.text.Editable;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;

import com.google.android.gms.ads.MobileAds;
import com.norsalix.art.activity.DeveloperActivity;
import com.norsalix.art.model.BadgeEventInfo;

public final class DeveloperClickListener2 implements View.OnClickListener {

    // region Fields.Instance
    public final int action;
    public final DeveloperActivity activity;
    // endregion

    // region Constructors
    public DeveloperClickListener2(final DeveloperActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    // endregion

    /** Once the badge event of [key] has loaded, its page opens. */
    public static Function1<Object, kotlin.Unit> openBadgeEvent(DeveloperActivity activity, String key) {
        // The returned callback acts only on a SUCCESS resource; null, loading and failed states
        // are passed over, so the page opens once the data is there. The page gets the key as "id"
        // and "developer" as "extra_from".
        return value -> {
            Resource resource = (Resource) value;
            if (resource != null && resource.status == LoadState.SUCCESS) {
                activity.startActivity(new android.content.Intent(activity, com.norsalix.art.activity.BadgeEventActivity.class)
                        .putExtra("id", key).putExtra("extra_from", "developer"));
            }
            return kotlin.Unit.INSTANCE;
        };
    }

    @Override
    public final void onClick(final View view) {
        switch (action) {
            case 0:
                DeveloperActivity developerActivity = activity;
                Intrinsics.f(developerActivity, "this$0");

                AppCompatEditText etBadgeEventKey = developerActivity.etBadgeEventKey;
                if (etBadgeEventKey == null) {
                    Intrinsics.n("etBadgeEventKey");
                    throw null;
                }
                Editable editableName = etBadgeEventKey.getText();
                String editable = editableName != null ? editableName.toString() : null;

                // Despite its name, isEditable is true when the field is null or empty, and it is
                // what triggers the fallback to the active badge event.
                boolean isEditable = editable == null || editable.length() == 0;
                String key = editable;

                if (isEditable) {
                    BadgeEventInfo badgeEventInfo = BadgeEventInfo.Companion.getActivateEvent();
                    key = badgeEventInfo != null ? badgeEventInfo.getId() : null;
                }
                // With an empty field and no active event the key stays null, and the click does
                // nothing.
                if (key != null) {
                    EventLiveDataHolder eventLiveDataHolder = new EventLiveDataHolder(key);
                    LiveData once = eventLiveDataHolder.getLiveData();

                    // The activity is the lifecycle owner, so LiveData stops calling back once the
                    // activity is destroyed. Each click makes a new holder and adds a new
                    // observer.
                    once.observe(developerActivity, new TaggedCallbackObserver(2, openBadgeEvent(developerActivity, key)));
                    break;
                }

                break;
            case 1:
                DeveloperActivity developerActivity1 = activity;
                Intrinsics.f(developerActivity1, "this$0");
                // The inspector's error, if any, is only dropped.
                MobileAds.openAdInspector(developerActivity1, error -> { });
                break;

            case 2:
                DeveloperActivity developerActivity2 = activity;
                Intrinsics.f(developerActivity2, "this$0");
                DeveloperActivity.sendStylePush(5);
                break;
            default:

                FragmentActivity fragmentActivity = activity;
                Intrinsics.f(fragmentActivity, "this$0");

                NetworkErrorDialog showNetworkErrorDialog = new NetworkErrorDialog();
                // With cancel turned off, back presses and outside touches leave the dialog open;
                // only the listener callbacks below close it.
                showNetworkErrorDialog.setCancelable(false);
                showNetworkErrorDialog.setListener(new NetworkErrorDialog.Listener() {
                    @Override
                    public void onRetry() {
                        // Retry does not reload anything; like cancel, it only closes the dialog.
                        // dismissAllowingStateLoss does not throw if the activity has already
                        // saved its state.
                        showNetworkErrorDialog.dismissAllowingStateLoss();
                    }

                    @Override
                    public void onCancel() {
                        showNetworkErrorDialog.dismissAllowingStateLoss();
                    }
                });

                FragmentManager location9 = fragmentActivity.getSupportFragmentManager();
                Intrinsics.e(location9, "supportFragmentManager");

                showNetworkErrorDialog.show(location9, "network_error_dialog");
                break;
        }
    }
}
