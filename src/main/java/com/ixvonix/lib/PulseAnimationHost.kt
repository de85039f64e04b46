package com.ixvonix.lib

/**
 * A view whose pulse animator PulseAnimatorProvider builds (one run from 0 to 1 after a second);
 * TaggedAnimatorListener kind 3 follows its frames.
 */
interface PulseAnimationHost
