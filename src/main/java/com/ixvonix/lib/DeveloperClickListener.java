/*
 * Handles clicks on a developer screen, with the int given at construction picking one of four
 * actions. Action 0 opens a puzzle event dialog, 1 turns on a static admin switch, 2 shows a
 * reward unlock dialog, and any other value finishes a card event. Action 0 and the default look
 * up an id the same way: text typed into the activity's key field wins, and an empty field falls
 * back to the id of the active event.
 */
package com.ixvonix.lib;

import android.text.Editable;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.norsalix.art.activity.DeveloperActivity;
import com.norsalix.art.model.CardEventInfo;
import com.norsalix.art.model.PuzzleEventInfo;

public final class DeveloperClickListener implements View.OnClickListener {
  /**
   * Set once per listener; every value other than 0, 1 and 2 reaches the card event branch.
   */
  public final int action;
  public final DeveloperActivity activity;

  public DeveloperClickListener(DeveloperActivity developerActivity, int action) {
    this.action = action;
    this.activity = developerActivity;
  }

  @Override
  public final void onClick(View view) {
    String eventId = null;
    switch (this.action) {
      case 0: {
        DeveloperActivity developerActivity = this.activity;
        Intrinsics.checkNotNullParameter(developerActivity, "this$0");
        AppCompatEditText editText = developerActivity.etPuzzleEventKey;
        // A null field means the activity has not assigned it yet; the branch then ends by
        // throwing instead of reading text.
        if (editText == null) {
          Intrinsics.throwUninitializedPropertyAccessException("etPuzzleEventKey");
          throw null;
        }
        Editable editable = editText.getText();
        String input;
        if (editable != null) {
          input = editable.toString();
        } else {
          input = null;
        }
        // A null Editable and an empty string both count as no input, so an empty field with an
        // active event whose id is "e1" opens the dialog for "e1".
        if (!(input == null || input.length() == 0)) {
          eventId = input;
        } else {
          PuzzleEventInfo activateEvent = PuzzleEventInfo.Companion.getActivateEvent();
          if (activateEvent != null) {
            eventId = activateEvent.getId();
          }
        }
        // With no typed key and no active event there is no id, so the click does nothing.
        if (eventId != null) {
          BaseDialogFragment dialog = new PuzzleEventDialog();
          dialog.setArguments(BundleUtils.bundleOf("id", eventId));
          FragmentManager fragmentManager = developerActivity.getSupportFragmentManager();
          Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
          dialog.show(fragmentManager, "test_puzzle_event");
        }
        return;
      }
      case 1: {
        DeveloperActivity developerActivity = this.activity;
        Intrinsics.checkNotNullParameter(developerActivity, "this$0");
        // Static, so the switch is shared by every DeveloperActivity instance; nothing here sets
        // it back to false.
        DeveloperActivity.isAdminEnabled = true;
        ToastHelper.Companion.makeText(developerActivity, "Enable Auto Accomplish", 0).show();
        return;
      }
      case 2: {
        FragmentActivity fragmentActivity = this.activity;
        Intrinsics.checkNotNullParameter(fragmentActivity, "this$0");
        // Shown for a look only: no listener answers its buttons.
        UnlockRewardDialog unlockDialog = UnlockRewardDialog.UnlockDialogHelper.newInstance("unlock_pics");
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
        unlockDialog.show(fragmentManager, "unlock");
        return;
      }
      default: {
        DeveloperActivity developerActivity = this.activity;
        Intrinsics.checkNotNullParameter(developerActivity, "this$0");
        AppCompatEditText editText = developerActivity.etCardEventKey;
        if (editText == null) {
          Intrinsics.throwUninitializedPropertyAccessException("etCardEventKey");
          throw null;
        }
        Editable editable = editText.getText();
        String input;
        if (editable != null) {
          input = editable.toString();
        } else {
          input = null;
        }
        if (!(input == null || input.length() == 0)) {
          eventId = input;
        } else {
          CardEventInfo activateEvent = CardEventInfo.Companion.getActivateEvent();
          if (activateEvent != null) {
            eventId = activateEvent.getId();
          }
        }
        // The lookup runs even when eventId is null; the check below then treats that like a
        // missing event.
        CardEventInfo event = CardEventInfo.Companion.getEvent(eventId);
        // Three outcomes: a missing event or id gives the no-active-event toast, finishAll
        // returning false asks to open the card event page first, and true reports the finished
        // event's id.
        if (event != null && eventId != null) {
          if (event.finishAll()) {
            ToastHelper.Companion.makeText(developerActivity, new StringBuilder("Finish all for event ").append(event.getId()).toString(), 1).show();
          } else {
            ToastHelper.Companion.makeText(developerActivity, "Enter card event page first", 1).show();
          }
        } else {
          ToastHelper.Companion.makeText(developerActivity, "No activate event. Enter card event page first", 1).show();
        }
        return;
      }
    }
  }
}
