/*
 * Handles two clicks on ModuleDetailActivity, chosen by the int given at construction. Action 0
 * buys the module with diamonds: when the diamond view model can afford totalDiamondPrice it opens
 * a confirm dialog, otherwise it may offer the store and reports too few diamonds. Any other
 * action closes the activity.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.norsalix.art.activity.ModuleDetailActivity;
import com.norsalix.art.coloring.color.number.paint.skull.R;

public final class ModuleDiamondClickListener implements View.OnClickListener {
  public final int action;
  public final ModuleDetailActivity activity;

  public ModuleDiamondClickListener(ModuleDetailActivity activity, int i) {
    this.action = i;
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    switch (this.action) {
      case 0: {
        ModuleDetailActivity moduleDetailActivity = this.activity;
        Intrinsics.checkNotNullParameter(moduleDetailActivity, "this$0");
        CollectionViewModel collectionViewModel = moduleDetailActivity.diamondViewModel;
        // A missing view model is handled the same as too few diamonds.
        if (collectionViewModel != null && collectionViewModel.canAfford(moduleDetailActivity.totalDiamondPrice)) {
          // The price is read once and handed to both the dialog and its listener, so both use the
          // same amount.
          int price = moduleDetailActivity.totalDiamondPrice;
          DiamondConfirmDialog diamondPurchaseConfirmDialog = DiamondConfirmDialog.Factory.INSTANCE.newInstance(price);
          diamondPurchaseConfirmDialog.setListener(new ModuleDiamondConfirmListener(moduleDetailActivity, price));
          FragmentManager fragmentManager = moduleDetailActivity.getSupportFragmentManager();
          Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
          diamondPurchaseConfirmDialog.show(fragmentManager, "diamond_confirm");
        } else {
          // The store dialog appears only when in-app diamond purchase is enabled, while the
          // insufficient-diamonds toast below shows in both cases.
          if (PromotionStoreDialogs.StoreDialogHelper.isIabDiamondEnabled(moduleDetailActivity)) {
            FragmentManager fragmentManager = moduleDetailActivity.getSupportFragmentManager();
            PromotionStoreDialogs.StoreDialogHelper.newInstance("theme").show(fragmentManager, "promotion_store_dialog");
          }
          ToastHelper.makeText(moduleDetailActivity, R.string.diamond_insufficient, 1).show();
        }
        return;
      }
      default: {
        Activity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.finish();
        return;
      }
    }
  }
}
