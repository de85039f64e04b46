package com.ixvonix.lib

/** Content that shows while it is active (ChangeObserver kind 7 turns it off with setActive). */
class ContentModel {

    var isActive = true
}
