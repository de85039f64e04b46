package com.ixvonix.lib

/** A tip whose close button closes it (ActionClickListener2 kind 18, ClickDispatcher2 kind 18). */
class TipsDialog : BaseDialogFragment()
