package com.ixvonix.lib

/** A notice whose close button closes it (ClickListenerDispatcher kind 15). */
class DismissibleDialog : BaseDialogFragment()
