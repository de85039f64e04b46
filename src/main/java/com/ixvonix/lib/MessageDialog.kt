package com.ixvonix.lib

/** A message with one button that closes it (ClickListenerDispatcher kind 20, ActionClickListener2 kind 22). */
class MessageDialog : BaseDialogFragment()
