/*
 * Two kinds of intent for going to a theme: Direct and Process.
 */
package com.norsalix.art.model

enum class GoToThemeIntentType {
    Direct, Process
}
