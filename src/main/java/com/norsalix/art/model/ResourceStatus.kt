/*
 * Four states a resource moves through: None, Downloading, Downloaded and Ready.
 */
package com.norsalix.art.model

enum class ResourceStatus {
    None, Downloading, Downloaded, Ready
}
