package com.ixvonix.lib

/** The card event's unlock offer; its close button (ActionClickListener kind 13) dismisses it. */
class CardEventUnlockDialog : BaseDialogFragment()
