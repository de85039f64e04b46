package com.ixvonix.lib

import kotlinx.serialization.json.JsonElement

// Reads one element by its next token; objects are read through the deep-recursive scope.
internal fun JsonTreeReader.readDeepRecursive(): DeepRecursiveFunction<Unit, JsonElement> =
    DeepRecursiveFunction {
        // Any token code other than the four listed reports an error through a.p.
        when (a.t().toInt()) {
            1 -> d(true)
            0 -> d(false)
            6 -> a()
            8 -> c()
            else -> a.p("Can't begin reading element, unexpected token")
        }
    }
