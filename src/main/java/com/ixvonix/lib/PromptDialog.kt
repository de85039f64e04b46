package com.ixvonix.lib

/** A prompt whose button closes it (ClickListenerDispatcher's default kind, ActionClickListener2 kind 28). */
class PromptDialog : BaseDialogFragment()
