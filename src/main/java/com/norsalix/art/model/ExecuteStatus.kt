/*
 * A painting's progress: None at first, Processing while regions remain, Done once all are
 * painted.
 */
package com.norsalix.art.model

enum class ExecuteStatus {
    None, Processing, Done
}
