package com.ixvonix.lib

/** The prize wheel's reward animation; its cancel button (ActionClickListener kind 19) dismisses it. */
class PrizeWheelRewardDialog : BaseDialogFragment()
