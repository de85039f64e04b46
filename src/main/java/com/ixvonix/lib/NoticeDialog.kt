package com.ixvonix.lib

/** A notice whose close button closes it (ActionClickListener2 kind 15). */
class NoticeDialog : BaseDialogFragment()
