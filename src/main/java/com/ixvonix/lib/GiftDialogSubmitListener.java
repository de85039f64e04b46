/*
 * Handles the gift dialog's submit button. The typed email is read, and a valid one is handed with
 * the dialog views to the fragment's submitEmail; otherwise an invalid-input toast is shown. The
 * submit click is logged to analytics in both cases.
 */
package com.ixvonix.lib;

import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.norsalix.art.coloring.color.number.paint.skull.R;

public final class GiftDialogSubmitListener implements View.OnClickListener {
   public final View dialogView;
   public final AppCompatEditText emailInput;
   public final AppCompatTextView messageView;
   public final XmasSubmitFragment owner;
   public final FragmentActivity parentActivity;

   public GiftDialogSubmitListener(AppCompatEditText emailInput, XmasSubmitFragment owner, FragmentActivity parentActivity, AppCompatTextView messageView, View dialogView) {
      this.emailInput = emailInput;
      this.owner = owner;
      this.parentActivity = parentActivity;
      this.messageView = messageView;
      this.dialogView = dialogView;
   }

   @Override
   public final void onClick(View view) {
      AppCompatEditText emailInput = this.emailInput;
      XmasSubmitFragment owner = this.owner;
      FragmentActivity parentActivity = this.parentActivity;
      AppCompatTextView messageView = this.messageView;
      View dialogView = this.dialogView;
      Intrinsics.checkNotNullParameter(owner, "this$0");
      Intrinsics.checkNotNullParameter(parentActivity, "$parentActivity");
      // String.valueOf turns a null Editable into the text "null", which has no @ and so fails the
      // check below.
      String email = String.valueOf(emailInput.getText());
      boolean isValidEmail;
      if(!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
         isValidEmail = true;
      } else {
         isValidEmail = false;
      }

      if(isValidEmail) {
         // The request runs in the fragment's lifecycle scope, so it is tied to its lifecycle.
         owner.submitEmail(email, emailInput, messageView, dialogView);
      } else {
         ToastHelper.makeText(parentActivity, R.string.toast_message_fail_invalid_input, 0).show();
      }

      Analytics.logEvent(BundleUtils.bundleOf("button", "submit"), "ChristmasTree_GiftDialog_show");
   }
}
