package com.ixvonix.lib

/**
 * A paged list's position: the last page asked for ([key]), so a rebuilt list reloads to that
 * depth, and whether ad cells are put into it ([hasPadding]).
 */
class AtomicReference2(@Volatile var key: Int, val hasPadding: Boolean)
