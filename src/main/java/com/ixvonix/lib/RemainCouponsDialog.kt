package com.ixvonix.lib

/**
 * The coupons the player still has, opened from settings (ActionClickListener2 kind 13, shown
 * under the tag "remain_coupons"); it closes only through its own button.
 */
class RemainCouponsDialog : BaseDialogFragment()
