package com.ixvonix.lib

/** The guide of a theme; its cancel button (ClickListenerPair kind 3) logs Theme_GuideDialog_onClick and closes. */
class ThemeGuideDialog : BaseDialogFragment()
