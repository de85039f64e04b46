package com.ixvonix.lib

/** The Black Friday sale's benefit notice; its button closes it and logs BFSale_BenefitClaimDialog_onClick (ClickListenerDispatcher kind 14, ClickDispatcher2 kind 13). */
class BenefitClaimDialog : BaseDialogFragment()
